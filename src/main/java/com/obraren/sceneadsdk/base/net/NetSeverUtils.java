/*
 * Supplies the server host and the common request fields. The host comes from a JVM system
 * property with trailing slashes removed, buildUrl joins host, segment and path with single
 * slashes, and getRequestHeader collects app and device fields into a JSONObject.
 */
package com.obraren.sceneadsdk.base.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器地址与公共请求参数。
 * 服务器地址只来自一个设置：系统属性 {@link #HOST_PROPERTY}，例如 http://127.0.0.1:8080
 */
public final class NetSeverUtils {

    public static final String HOST_PROPERTY = "sceneadsdk.server";

    private NetSeverUtils() {
    }

    public static String getBaseHost() {
        // An unset property gives an empty host, so URLs built from it become relative, for
        // example user/addCoin.
        String host = System.getProperty(HOST_PROPERTY, "");
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    public static String getHostCommerceNew() {
        return getBaseHost();
    }

    public static String getBaseUrl() {
        return getBaseHost() + "/";
    }

    /**
     * host/segment/path，空的部分跳过
     */
    public static String buildUrl(String host, String segment, String path) {
        StringBuilder url = new StringBuilder(host == null ? "" : host);
        for (String part : new String[]{segment, path}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            // A slash is added only after non-empty text, so an empty host gets no leading slash.
            if (url.length() > 0 && url.charAt(url.length() - 1) != '/') {
                url.append('/');
            }
            // One leading slash is dropped to avoid doubling; for example, host h, segment /user
            // and path addCoin give h/user/addCoin.
            url.append(part.startsWith("/") ? part.substring(1) : part);
        }
        return url.toString();
    }

    public static String joinUrl(String host, String segment, String path) {
        return buildUrl(host, segment, path);
    }

    /**
     * 公共请求参数：应用包名、版本、系统版本、机型
     */
    public static JSONObject getRequestHeader(Context context) {
        JSONObject header = new JSONObject();
        try {
            header.put("pkg", context.getPackageName());
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            header.put("versionName", info.versionName);
            header.put("versionCode", info.versionCode);
            header.put("sysVersion", Build.VERSION.SDK_INT);
            header.put("model", Build.MODEL);
        } catch (JSONException | android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return header;
    }
}
