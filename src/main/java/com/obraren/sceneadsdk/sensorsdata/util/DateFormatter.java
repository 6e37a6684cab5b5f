/*
 * Formats millisecond timestamps as text with SimpleDateFormat. It keeps one formatter per pattern
 * per thread because a SimpleDateFormat must not be shared across threads. formatTime uses
 * DEFAULT_PATTERN when the pattern is null or empty and gets its formatter through the
 * synchronized getFormatter. It returns an empty string when no formatter can be built or when
 * formatting throws IllegalArgumentException.
 */
package com.obraren.sceneadsdk.sensorsdata.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import strings.codec.core.StringDecoder;

/**
 * 时间格式化工具类，按pattern缓存每个线程的SimpleDateFormat
 */
public class DateFormatter {
    public static final String PATTERN = StringDecoder.decode("");
    public static final String DEFAULT_PATTERN = StringDecoder.decode("");
    /**
     * Keyed by pattern string. Each ThreadLocal builds the calling thread's formatter lazily, and
     * the map is only touched under getFormatter's class-level lock.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<>();


    public static String formatTime(long timestamp, String pattern) {
        String sDateString = "";

        if (TextUtils.isEmpty(pattern)) {
            pattern = DEFAULT_PATTERN;
        }

        Locale locale = Locale.getDefault();
        SimpleDateFormat dateFormat = getFormatter(pattern, locale);

        if (dateFormat == null)
            return sDateString;

        try {
            sDateString = dateFormat.format(Long.valueOf(timestamp));
        } catch (IllegalArgumentException e) {
        }

        return sDateString;
    }


    /**
     * The locale is captured by the ThreadLocal created on the first successful call for a
     * pattern. Later calls with a different locale reuse that first locale for the same pattern,
     * on every thread.
     */
    private static synchronized SimpleDateFormat getFormatter(final String pattern, final Locale locale) {
        ThreadLocal<SimpleDateFormat> formatterRef = formatCache.get(pattern);
        if (formatterRef == null) {
            formatterRef = new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    SimpleDateFormat formatter = null;
                    try {
                        // A null locale falls back to the default locale. An invalid pattern is
                        // caught and leaves formatter null instead of throwing to the caller.
                        formatter = locale == null ? new SimpleDateFormat(pattern,
                                Locale.getDefault())
                                : new SimpleDateFormat(pattern, locale);
                    } catch (Exception e) {

                    }
                    return formatter;
                }
            };

            // Only patterns that yield a working formatter are put in the cache. A bad pattern is
            // rebuilt and fails again on every call, so formatTime returns an empty string each
            // time.
            if (formatterRef.get() != null)
                formatCache.put(pattern, formatterRef);
        }
        return formatterRef.get();
    }


}
