/*
 * Collects ad events such as shows, clicks, video, download and pre-download into one JSON object
 * per event. Each event method fixes a numeric stat type and goes through sendStatWithExtras. That
 * method adds the fixed fields, the tag pair, caller extras, a common-data object with the
 * configured city, and positive show and click counts from ISdkConfigService. uploadStat maps the
 * stat type to an event name, drops unmapped types, flattens a nested object and hands the result
 * to the third-party uploader.
 */
package com.obraren.sceneadsdk.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import strings.runtime.codec.StringDecoder;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.common.parcel.TaggedNameValuePair;
import com.obraren.sceneadsdk.base.services.ISdkConfigService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.statistics.third_party.ThirdPartyFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告数据统计类
 */

public class AdStatisticController {

    /**
     * The instance is created lazily; volatile lets the double-checked locking in getInstance
     * publish a fully built instance to other threads.
     */
    private volatile static AdStatisticController instance;

    private AdErrorRequest errorStatRequest;
    private Context context;

    private AdStatisticController(Context context) {
        // Keeps the application context so the singleton never holds on to an Activity, and the
        // error request gets the same context.
        this.context = context.getApplicationContext();
        errorStatRequest = new AdErrorRequest(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used; later calls ignore their argument.
     */
    public static AdStatisticController getInstance(Context context) {
        if (instance == null) {
            synchronized (AdStatisticController.class) {
                if (instance == null) {
                    instance = new AdStatisticController(context);
                }
            }
        }
        return instance;
    }


    /**
     * @param taggedNameValuePair tag ,从广告信息中获取,必须存在
     * @param adType              广告类型
     * @param pageId              场景id
     * @param adSize              adsize
     * @param extras              额外数据
     */
    public void adShowed(TaggedNameValuePair taggedNameValuePair, String adType, String pageId, int adSize,
                          Map<String, Object> extras) {
        // Stat type 0 (show). The tag key becomes adTypeId, and a null tag pair throws
        // NullPointerException here.
        sendStat(taggedNameValuePair.getTagKey(), adType, pageId, adSize, 0, taggedNameValuePair, extras);
    }


    /**
     * @param extras     额外数据
     * @param commonData 公共数据，上报前展开到顶层
     */
    public void adShowed(TaggedNameValuePair taggedNameValuePair, String adType, String pageId, int adSize,
                          Map<String, Object> extras, Map<String, Object> commonData) {
        // Same as the show overload, but commonData is passed through and is changed in place when
        // the city entry is added.
        sendStatWithExtras(taggedNameValuePair.getTagKey(), adType, pageId, adSize, 0, taggedNameValuePair, extras, commonData);
    }


    /**
     * @param taggedNameValuePair tag ,从广告信息中获取
     * @param extras              额外数据
     */
    public void adClicked(TaggedNameValuePair taggedNameValuePair, String adType, String pageId, int adSize,
                          Map<String, Object> extras) {
        sendStat(taggedNameValuePair.getTagKey(), adType, pageId, adSize, 1, taggedNameValuePair, extras);
    }


    /**
     * @param extras     额外数据
     * @param commonData 公共数据，上报前展开到顶层
     */
    public void adClicked(TaggedNameValuePair taggedNameValuePair, String adType, String pageId, int adSize,
                          Map<String, Object> extras, Map<String, Object> commonData) {
        sendStatWithExtras(taggedNameValuePair.getTagKey(), adType, pageId, adSize, 1, taggedNameValuePair, extras, commonData);
    }


    /**
     * 广告安装统计（statType 2 没有对应事件名，不会上报）
     */
    public void adInstall(String adType, String pageId, String pkg, int adSize, Map<String, Object> extra) {
        // Arguments shift one slot here: adType fills adTypeId, pageId fills adType and pkg fills
        // pageId, and no tag pair is sent.
        sendStat(adType, pageId, pkg, adSize, 2, null, extra);
    }


    /**
     * 广告视频数据上报
     */
    public void adVideo(String adType, String pageId, String pkg, int adSize, Map<String, Object> extra) {
        // Stat type 3, with the same argument shift as adInstall.
        sendStat(adType, pageId, pkg, adSize, 3, null, extra);
    }


    /**
     * 上报广告下载
     */
    public void adDownload(String adType, String pageId, String pkg, int adSize, Map<String, Object> extra) {
        sendStat(adType, pageId, pkg, adSize, 4, null, extra);
    }


    /**
     * 广告预下载数据上报
     */
    public void adPreDownload(String adType, String pkg, int adSize, Map<String, Object> extra) {
        // Stat type 5; adType fills adTypeId, a fixed decoded string fills adType and pkg fills
        // pageId.
        sendStat(adType, StringDecoder.decode(""), pkg, adSize,5, null, extra);
    }


    /**
     * 广告错误统计，交由 AdErrorRequest 处理
     */
    public void adErrorStat(int adPlatformId, String errCode, String errMsg, String adType, String pageId) {
        // The response and error callbacks only write log lines, through logDebug and logError.
        errorStatRequest.sendErrorStat(adPlatformId, errCode, errMsg, adType, pageId, response -> logDebug(response), error -> logError(error));
    }


    /**
     * 统计数据上报
     *
     * @param statType     0:展示 1:点击 2:安装 3:视频 4:下载 5:预下载
     */
    private void sendStat(String adTypeId, String adType, String pageId, int adSize, int statType, TaggedNameValuePair taggedNameValuePair,
                          Map<String, Object> extras) {
        // Passes no commonData, so a fresh map holding only the city is created.
        sendStatWithExtras(adTypeId, adType, pageId, adSize, statType, taggedNameValuePair, extras, null);
    }


    /**
     * 统计数据上报
     *
     * @param statType     0:展示 1:点击 2:安装 3:视频 4:下载 5:预下载
     * @param commonData   公共数据，上报前展开到顶层
     */
    private void sendStatWithExtras(String adTypeId, String adType, String pageId, int adSize, int statType,
                                    TaggedNameValuePair taggedNameValuePair, Map<String, Object> extras, Map<String, Object> commonData) {

        JSONObject jsonObject = new JSONObject();
        // Falls back to -1 when adTypeId is not an integer: "3" gives 3, while "abc" or null gives
        // -1 because the parse exception is swallowed.
        int adTypeInt = -1;
        try {
            adTypeInt = Integer.parseInt(adTypeId);
        } catch (Exception ignore) {

        }
        try {
            jsonObject.put(StringDecoder.decode(""), adTypeInt);
            jsonObject.put(StringDecoder.decode(""), adType);
            jsonObject.put(StringDecoder.decode(""), statType);
            jsonObject.put(StringDecoder.decode(""), pageId);
            // Sizes of zero or less become an empty string, so 0 gives "" and 320 gives "320".
            jsonObject.put(StringDecoder.decode(""), adSize <= 0 ? "" : String.valueOf(adSize));

            // Picks one of two constant values by whether adType equals a fixed string;
            // TextUtils.equals treats two nulls as equal.
            jsonObject.put(StringDecoder.decode(""), TextUtils.equals(adType, StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""));

            // Only the show and click paths pass a tag pair, so only they get these two fields.
            if (taggedNameValuePair != null) {
                jsonObject.put(StringDecoder.decode(""), taggedNameValuePair.getName());
                jsonObject.put(StringDecoder.decode(""), taggedNameValuePair.getValue());
            }
            if (extras != null) {
                // Extras are written after the fixed fields, so an extra with the same key
                // replaces that field's value.
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            // When the caller supplies a map, the city put below mutates that map.
            if (commonData == null) {
                commonData = new HashMap<>();
            }
            ISdkConfigService configService = ServiceLocator.getService(ISdkConfigService.class);
            commonData.put(StringDecoder.decode(""), configService.getCity());
            JSONObject commonDataJson = new JSONObject(commonData);
            jsonObject.put(StringDecoder.decode(""), commonDataJson);

            int adShowCount = configService.getAdShowTimes(context);
            // Counts of zero or less are left out rather than sent as 0.
            if(adShowCount>0) {
                jsonObject.put(StringDecoder.decode(""), adShowCount);
            }
            int adClickCount = configService.getAdClickTimes(context);
            if(adClickCount>0) {
                jsonObject.put(StringDecoder.decode(""), adClickCount);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        uploadStat(jsonObject, statType);
    }

    /**
     * Only types 0, 1, 3, 4 and 5 map to an event name. Any other value, such as 6 or -1, leaves
     * it empty, and nothing is uploaded.
     */
    private void uploadStat(@NonNull JSONObject jsonObject, int statType) {
        String eventName = "";
        switch (statType) {
            case 0:
                eventName = StringDecoder.decode("");
                break;
            case 1:
                eventName = StringDecoder.decode("");
                break;
            case 3:
                eventName = StringDecoder.decode("");
                break;
            case 4:
                eventName = StringDecoder.decode("");
                break;
            case 5:
                eventName = StringDecoder.decode("");
                break;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        // If a nested object sits under this key, it is removed and each of its entries is copied
        // to the top level, overwriting same-named keys.
        JSONObject commonDataJson = jsonObject.optJSONObject(StringDecoder.decode(""));
        if (commonDataJson != null) {
            jsonObject.remove(StringDecoder.decode(""));
            try {
                Iterator<String> keys = commonDataJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = commonDataJson.opt(key);
                    jsonObject.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The flattened object and the event name go to whatever statistics backend
        // ThirdPartyFactory returns.
        ThirdPartyFactory.getStatistics().execUpload(context, eventName, jsonObject);
    }

    private static void logError(VolleyError error) {
        // Failure callback for the error-report request; logs a fixed prefix plus the Volley
        // message.
        LogUtils.loge(null, StringDecoder.decode("") + error.getMessage());
    }

    private static void logDebug(JSONObject response) {
        LogUtils.logd(null, StringDecoder.decode(""));
    }
}
