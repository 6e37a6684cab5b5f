/*
 * Loads Toutiao ads through the shared ABIDAdLoader flow and adds server-side bidding with win and
 * loss reporting on top. loadAfterInit goes straight to loadAfterInitNormalOrS2S outside bidding
 * mode. In bidding mode it sends the subclass's bidding token through ToutiaoBiddingHelper, and a
 * priced result continues in loadAfterInitS2S with the bid id and the notify URLs. Failures are
 * posted to the main thread; unless the loader has timed out, they start the next loader, record a
 * failure statistic and send loss notices. Subclasses call createAdSlot, createAdNative and
 * applyMediaExtraInfo while loading, and bidId set here later feeds both createAdSlot and
 * loadADWhenS2SSuccess.
 */
package com.obraren.sceneadsdk.toutiao;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import b.h.a.a_2;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：头条ad loader
 */
public abstract class ToutiaoBaseAdLoader extends ABIDAdLoader {

    /**
     * Set from the bidding result in handleConfig. When it is non-empty, createAdSlot attaches it
     * with withBid, and loadADWhenS2SSuccess replaces a placeholder inside it with the price.
     */
    protected String bidId;
    /**
     * When true, createAdSlot asks the SDK for render control support.
     */
    protected boolean renderControlEnabled;

    protected ToutiaoBaseAdLoader(
            Context context,
            AdSource adSource,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            IAdListener adListener,
            AdWorkerParams params,
            String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    /**
     * Subclasses derive the token from their own slot; an empty token makes loadAfterInit fail
     * with code 504 before any bidding request is sent.
     */
    protected abstract String getBiddingToken();

    /**
     * Runs only when a loss URL list exists and the loader is in bidding mode. The winning
     * loader's source type is matched against a chain of equals checks to pick a label; no winner
     * or no match leaves the label empty.
     */
    @Override
    protected void biddingLossNotifyServer() {
        if (lossNotifyUrl != null && isBiddingMode()) {
            String winSource = "";
            if (winEcpmAdLoader != null) {
                String sourceType = winEcpmAdLoader.getSource().getSourceType();
                if (sourceType.equals(a_2.a(""))) {
                    winSource = a_2.a("");
                } else if (sourceType.equals(a_2.a(""))) {
                    winSource = a_2.a("");
                } else if (sourceType.equals(a_2.a(""))) {
                    winSource = a_2.a("");
                } else if (sourceType.equals(a_2.a(""))) {
                    winSource = a_2.a("");
                } else if (sourceType.equals(a_2.a(""))) {
                    winSource = a_2.a("");
                } else if (sourceType.equals(a_2.a(""))) {
                    winSource = a_2.a("");
                }
            }
            // lossNotifyUrl holds a JSON array of URL strings; a null parse result sends nothing.
            List<String> urlList = JSON.parseArray(lossNotifyUrl, String.class);
            if (urlList != null) {
                for (String url : urlList) {
                    // Three placeholders are filled in turn: a fixed value, the winner's eCPM in
                    // fen, and the winner label. Each URL then goes out as its own request.
                    url = url.replace(a_2.a(""), a_2.a(""));
                    url = url.replace(a_2.a(""), String.valueOf(winAdLoaderEcpmFen));
                    url = url.replace(a_2.a(""), winSource);
                    LogUtils.logd(AD_LOG_TAG + a_2.a(""),
                            a_2.a("") + String.valueOf(winAdLoaderEcpmFen)
                                    + a_2.a("") + winSource
                    );
                    NetRequest.Builder requestBuilder = NetRequest.requestBuilder(AdJumpHelper.getContext()).url(url);
                    requestBuilder.onSuccess(this::onLossNotifySuccess);
                    requestBuilder.onError(this::onLossNotifyError);
                    NetRequest request = requestBuilder.build();
                    request.execute();
                }
            }
        }
    }

    /**
     * After the parent's handling, each loss URL is sent with only one placeholder filled and no
     * price or winner label. It runs without the null and bidding-mode checks that
     * biddingLossNotifyServer makes first.
     */
    @Override
    protected void biddingS2sHadLoadGetNoAD() {
        super.biddingS2sHadLoadGetNoAD();
        List<String> urlList = JSON.parseArray(lossNotifyUrl, String.class);
        if (urlList != null) {
            for (String url : urlList) {
                url = url.replace(a_2.a(""), a_2.a(""));
                LogUtils.logd(AD_LOG_TAG + a_2.a(""),
                        a_2.a("") + url
                );
                NetRequest.Builder requestBuilder = NetRequest.requestBuilder(AdJumpHelper.getContext()).url(url);
                requestBuilder.onSuccess(this::onLossNotifyS2sSuccess);
                requestBuilder.onError(this::onLossNotifyS2sError);
                NetRequest request = requestBuilder.build();
                request.execute();
            }
        }
    }

    /**
     * These notify callbacks only log. A failed notice is not retried and does not affect the load
     * flow.
     */
    private void onLossNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a(""));
    }

    private void onLossNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a(""));
    }

    private void onLossNotifyS2sSuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a(""));
    }

    private void onLossNotifyS2sError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG + a_2.a(""), a_2.a(""));
    }

    /**
     * Win URLs are sent exactly as received, with no placeholder substitution, under the same
     * guards as the loss notice.
     */
    @Override
    protected void biddingWinNotifyServer() {
        if (winNotifyUrl != null && isBiddingMode()) {
            List<String> urlList = JSON.parseArray(winNotifyUrl, String.class);
            if (urlList != null) {
                for (String url : urlList) {
                    NetRequest.Builder requestBuilder = NetRequest.requestBuilder(AdJumpHelper.getContext()).url(url);
                    requestBuilder.onSuccess(this::onWinNotifySuccess);
                    requestBuilder.onError(this::onWinNotifyError);
                    NetRequest request = requestBuilder.build();
                    request.execute();
                }
            }
        }
    }

    private void onWinNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG, a_2.a(""));
    }

    private void onWinNotifyError(VolleyError volleyError) {
        LogUtils.logd(AD_LOG_TAG, a_2.a(""));
    }

    /**
     * Requests one ad for this placement, sized to the app screen, with the reward callback user
     * id and extra data, deep link support and vertical orientation.
     */
    protected AdSlot createAdSlot() {
        final int screenWidth = ScreenUtils.getAppScreenWidth();
        final int screenHeight = ScreenUtils.getAppScreenHeight();

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setUserID(makeRewardCallbackUserid())
                .setMediaExtra(makeRewardCallbackExtraData())
                .setOrientation(TTAdConstant.VERTICAL);
        if (renderControlEnabled) {
            builder.supportRenderControl();
        }
        if (!TextUtils.isEmpty(bidId)) {
            builder.withBid(bidId);
        }

        // For splash, a laid-out container overrides the image size: a 1080x600 container requests
        // 1080x600. A container with a zero dimension falls back to the screen size. A null params
        // or container keeps the screen size set above.
        if (getAdSourceType() == AdSourceType.SPLASH) {
            if (params != null) {
                ViewGroup bannerContainer = params.getBannerContainer();
                if (bannerContainer != null) {
                    int width = bannerContainer.getWidth();
                    int height = bannerContainer.getHeight();
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(width, height);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
        }
        return builder.build();
    }

    /**
     * Takes one entry from the SDK's media extra map and copies it into both request id fields of
     * the statistics bean. A null map, or a value that is not a String, leaves both fields
     * unchanged.
     */
    protected void applyMediaExtraInfo(Map<String, Object> extraInfo) {
        if (extraInfo != null) {
            Object requestId = extraInfo.get(a_2.a(""));
            if (requestId instanceof String) {
                mStatisticsAdBean.setCsjRequestId((String) requestId);
                mStatisticsAdBean.setPlacementRequestId((String) requestId);
            }
        }
    }

    /**
     * Creates a new TTAdNative bound to this loader's context on each call.
     */
    protected TTAdNative createAdNative() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Override
    protected void loadAfterInit() {
        if (!isBiddingMode()) {
            loadAfterInitNormalOrS2S();
            return;
        }

        // The token is built twice, once for this emptiness check and once for the request below.
        if (TextUtils.isEmpty(getBiddingToken())) {
            failLoadOnMainThread(String.valueOf(504), a_2.a(""));
            return;
        }
        // 这里的竞价
        ToutiaoBiddingHelper.getInstance().requestBidding(getBiddingToken(), sceneAdId, positionId, new ConfigCallback<BiddingResult>() {
            @Override
            public void onSuccess(BiddingResult data) {
                // Handling is posted to the main thread, so the bid state and the load hand-off
                // change only there.
                ThreadUtils.postToMain(() -> handleConfig(data));
            }

            private void handleConfig(BiddingResult data) {
                // A result that arrives after the timeout is dropped, because the loader has
                // already given up.
                if (isTimeOut) {
                    return;
                }
                bidId = data.bidId;
                if (!TextUtils.isEmpty(bidId)) {
                    try {
                        // For example, a price of "12.5" parses to 12.5. A null or non-numeric
                        // price throws, and the code falls through to the failure path with the
                        // result's own code and message.
                        Double bid = Double.parseDouble(data.price);
                        // The URL lists are serialized back into JSON strings, the form the notify
                        // methods read with JSON.parseArray.
                        String lossNotifyUrlStr = JSON.toJSONString(data.lossNotifyUrls);
                        String winNotifyUrlStr = JSON.toJSONString(data.winNotifyUrls);
                        loadAfterInitS2S(bidId, bid, winNotifyUrlStr, lossNotifyUrlStr);
                        return;
                    } catch (Exception ignored) {
                        // 价格解析失败时按加载失败处理
                    }
                }

                String code = data.code;
                String message = data.message;
                // An empty message is replaced with a default before the failure is reported.
                if (TextUtils.isEmpty(message)) {
                    message = a_2.a("");
                }

                failLoadOnMainThread(code, message);
            }

            @Override
            public void onFail(String message) {
                // Network-level bidding failures use code 504 and are also routed through the main
                // thread.
                failLoadOnMainThread(String.valueOf(504), message);
            }
        });
    }

    private void failLoadOnMainThread(String code, String message) {
        ThreadUtils.postToMain(() -> handleLoadFailure(code, message));
    }

    /**
     * After a timeout nothing happens. Otherwise loadNext runs first so the next source starts,
     * then the failure statistic is recorded, then the loss notice is sent.
     */
    private void handleLoadFailure(String code, String message) {
        if (isTimeOut) {
            return;
        }
        loadNext();
        loadFailStat(code + a_2.a("") + message);
        biddingLossNotifyServer();
    }

    @Override
    protected void loadADWhenS2SSuccess() {
        // The fen value is divided by 1000 and then by 100, so 150000 becomes 1.5. That value
        // replaces a placeholder in bidId before the parent continues the load; bidId must already
        // be non-null here.
        double sourceEcpm = lossAdLoaderEcpmFen / 1000.0 / 100.0;
        bidId = bidId.replace(a_2.a(""), String.valueOf(sourceEcpm));
        super.loadADWhenS2SSuccess();
    }

    @Override
    protected void setAdvertisersEvent() {
        // Advertiser data comes from the subclass's getAdvertisersInformation. If the data
        // contains a certain key, that entry's string is parsed as JSON, and two more top-level
        // values are copied into it.
        JSONObject jsonObject = null;
        try {
            JSONObject advertisersInformation = (JSONObject) getAdvertisersInformation();
            if (advertisersInformation != null && advertisersInformation.has(a_2.a(""))) {
                jsonObject = new JSONObject(advertisersInformation.optString(a_2.a(""),
                        a_2.a("")));
                jsonObject.put(a_2.a(""), advertisersInformation.optString(a_2.a(""), null));
                jsonObject.put(a_2.a(""), advertisersInformation.optString(a_2.a(""), null));
            }
        } catch (Throwable e) {
            LogUtils.loge(null, a_2.a(""));
            if (getAdNativeObject() != null) {
                mStatisticsAdBean.setAdReflectionAbnormalClassName(getAdNativeObject().getClass().getName());
            }
        } finally {
            // Because this runs in finally, an object parsed before a later failure still fills
            // the five statistics fields.
            if (jsonObject != null) {
                mStatisticsAdBean.setAdAppName(jsonObject.optString(a_2.a(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(jsonObject.optString(a_2.a(""), null));
                mStatisticsAdBean.setAdAppPackageName(jsonObject.optString(a_2.a(""), null));
                mStatisticsAdBean.setAdDesc(jsonObject.optString(a_2.a(""), null));
                mStatisticsAdBean.setAdTitle(jsonObject.optString(a_2.a(""), null));
            }
        }
    }

    /**
     * The default is null, so no class name is recorded unless a subclass overrides this.
     */
    protected Object getAdNativeObject() {
        return null;
    }

}
