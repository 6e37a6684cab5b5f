/*
 * Shared loading logic for KsAdSDK ad loaders. loadAfterInit either goes straight to a subclass's
 * loadAfterInitNormalOrS2S or, in bidding mode, first gets a bid token from the SDK, asks
 * AdConfigRequest for a bid, and passes the first bid's JSON, price and win URL to
 * loadAfterInitS2S. The stored bidResponse then flows into every scene that buildSceneBuilder
 * creates. Failures end in loadNext plus a failure stat, and biddingWinNotifyServer reports the
 * win price to the bid's notify URL.
 */
package com.obraren.sceneadsdk.kuaishoucore.loader;

import android.content.Context;
import android.text.TextUtils;

import text.codec.util.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.kuaishoucore.net.AdConfigRequest;
import com.obraren.sceneadsdk.kuaishoucore.net.BidResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseKsAdLoader extends ABIDAdLoader {

    /**
     * Serialized bid data set by the bidding success path; while null or empty, buildSceneBuilder
     * adds no bid response to the scene.
     */
    protected String bidResponse;

    // 构造函数
    public BaseKsAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }


    /**
     * 通过线程工具处理加载失败
     */
    private void postLoadFailure(String code, String msg) {
        // Reposted so that handleLoadFailure runs on the main thread, whichever thread the bid
        // callback arrives on.
        ThreadUtils.postToMain(() -> handleLoadFailure(code, msg));
    }


    /**
     * Null when the SDK load manager is missing; otherwise the token is requested for the same
     * scene that buildSceneBuilder produces.
     */
    private String getBidToken() {
        if (KsAdSDK.getLoadManager() == null) return null;
        return KsAdSDK.getLoadManager().getBidRequestToken(buildSceneBuilder().build());
    }

    private void logWinNotifyResponse(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }

    private void logWinNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }

    private void handleLoadFailure(String code, String msg) {
        // Once isTimeOut is set, a late failure is dropped with no loadNext and no stat; otherwise
        // the next source is tried and code and message are recorded together.
        if (isTimeOut) return;
        loadNext();
        loadFailStat(code + StringDecoder.decrypt("") + msg);
        biddingLossNotifyServer();
    }

    @Override
    protected void biddingWinNotifyServer() {
        // Without a win URL nothing is sent; the placeholder is replaced with the current eCPM,
        // and the response or error is only logged.
        if (winNotifyUrl == null) return;
        String notifyUrl = winNotifyUrl.replace(StringDecoder.decrypt(""), String.valueOf(getEcpmByProperty()));
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decrypt(""), StringDecoder.decrypt("") + notifyUrl);
        NetRequest.requestBuilder(AdJumpHelper.getApplication())
                .url(notifyUrl)
                .success(this::logWinNotifyResponse)
                .fail(this::logWinNotifyError)
                .build()
                .request();
    }

    @Override
    protected void biddingLossNotifyServer() {
        // 暂无通知服务端
    }

    /**
     * If the SDK load manager is missing, the runnable is skipped and the loader falls through to
     * the next source with a failure stat.
     */
    protected void runIfLoaderReady(Runnable runnable) {
        // 检查是否初始化成功
        if (KsAdSDK.getLoadManager() == null) {
            loadNext();
            loadFailStat(StringDecoder.decrypt(""));
        } else {
            runnable.run();
        }
    }

    /**
     * 封装一些可重用的配置或参数
     */
    protected KsScene.Builder buildSceneBuilder() {
        // positionId must be numeric, or Long.parseLong throws NumberFormatException out of this
        // method.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(positionId));
        Map<String, String> rewardExtraData = new HashMap<>();
        rewardExtraData.put(StringDecoder.decrypt(""), makeRewardCallbackUserid());
        rewardExtraData.put(StringDecoder.decrypt(""), makeRewardCallbackExtraData());
        builder.rewardCallbackExtraData(rewardExtraData);
        // 如果是s2s
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }


    @Override
    public boolean isSupportCalculateECPM() {
        // ECPM calculation is offered only in bidding mode; both subclasses override this to
        // return true.
        return isBiddingMode();
    }

    @Override
    protected void loadAfterInit() {
        if (isBiddingMode()) {
            String bidToken = getBidToken();
            // An empty token fails with code 504 before any network call.
            if (TextUtils.isEmpty(bidToken)) {
                postLoadFailure(String.valueOf(504), StringDecoder.decrypt(""));
                return;
            }
            AdConfigRequest.getInstance().requestConfig(bidToken, positionId, new ConfigCallback<BidResponse>() {
                @Override
                public void onSuccess(BidResponse bidResponse) {
                    // Only the first bid item is used, and only if its price string is non-empty;
                    // any other shape falls through to the 504 failure below.
                    if (bidResponse.data != null && bidResponse.data.items != null && !bidResponse.data.items.isEmpty()) {
                        BidResponse.BidData.BidItem item = bidResponse.data.items.get(0);
                        if (!TextUtils.isEmpty(item.price)) {
                            // 用ecpm替换价格及通知地址中的占位
                            try {
                                // Example: an item with ecpm "1500" gets price "1500", its win URL
                                // placeholder becomes "1500", and the price passed on is 1500 /
                                // 100 = 15.0.
                                item.price = item.ecpm;
                                if (item.winUrl != null)
                                    item.winUrl = item.winUrl.replace(StringDecoder.decrypt(""), item.price);
                                // A non-numeric ecpm makes parseDouble throw; the catch swallows
                                // the exception and control reaches the 504 failure.
                                Double price = Double.parseDouble(item.ecpm) / 100D;
                                // The whole bid data, not just the chosen item, is kept so that
                                // later scenes built by buildSceneBuilder carry it.
                                BaseKsAdLoader.this.bidResponse = JSON.toJSONString(bidResponse.data);
                                loadAfterInitS2S(BaseKsAdLoader.this.bidResponse, price, item.winUrl, null);
                                return;
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    postLoadFailure(String.valueOf(504), StringDecoder.decrypt(""));
                }

                @Override
                public void onFail(String msg) {
                    postLoadFailure(String.valueOf(504), msg);
                }
            });
        } else {
            loadAfterInitNormalOrS2S();
        }
    }

    @Override
    protected void setAdvertisersEvent() {
        // 获取广告描述
        AdInfo adInfo;
        try {
            // Both subclasses read the ad info by reflection, so any error is caught and logged,
            // and then no statistics are set.
            adInfo = (AdInfo) getAdvertisersInformation();
            if (adInfo == null) return;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtils.loge(null, StringDecoder.decrypt(""));
            return;
        }

        AdInfo.AdBaseInfo baseInfo = adInfo.adBaseInfo;
        if (baseInfo != null) {
            // With an app name, the ad's developer and package are recorded as well; otherwise the
            // product name stands in as the app name. The description is recorded in both cases.
            if (!TextUtils.isEmpty(baseInfo.appName)) {
                mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.appName);
                mStatisticsAdBean.setAdAppDeveloperName(adInfo.adBaseInfo.corporationName);
                mStatisticsAdBean.setAdAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                mStatisticsAdBean.setAdAppName(adInfo.adBaseInfo.productName);
            }
            mStatisticsAdBean.setAdDesc(adInfo.adBaseInfo.adDescription);
        }
    }


}
