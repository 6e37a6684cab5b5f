/*
 * Base for GDT loaders that adds bidding on top of ABIDAdLoader. At load time it takes the S2S
 * path when the position property is 5 and biddingType is 1: BiddingRequester is asked for a
 * price, token and notice URLs, and then loadAfterInitS2S runs. Otherwise it clears the S2S fields
 * and calls the subclass's loadAfterInitNormalOrS2S. After a price comparison it either tells the
 * GDT SDK through the subclass's sendWinNotice/sendLossNotice (bidding without S2S), or fills
 * placeholders in the server's notice URLs and requests them (S2S). It also sets the source ECPM,
 * builds reward video ads with mute and reward-callback options, and copies advertiser details
 * read by subclasses into the statistics bean.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import strings.codec.core.StringDecoder;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.ABIDAdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeOldDataManagement;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.gdtcore.GDTSource;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 广点通的部分ad使用新的S2S竞价逻辑
 */
public abstract class GdtBiddingAdLoader extends ABIDAdLoader {

    /**
     * These three tokens are searched for in the win/loss notice URLs and replaced with the price,
     * the winner's source type and the loss reason.
     */
    private static final String ecpmPlaceholder = StringDecoder.decode("");
    private static final String sourceTypePlaceholder = StringDecoder.decode("");
    private static final String lossReasonPlaceholder = StringDecoder.decode("");

    /**
     * 竞价方式，1 为 s2s 竞价
     */
    protected final int biddingType;
    protected Activity activity;

    public GdtBiddingAdLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
        // Read once from global config when the loader is built. A value of 1 means S2S bidding,
        // as isBiddingModeS2s shows.
        biddingType = BiddingConfig.getInstance().getBiddingType();
        // Falls back to the top activity when the context is not an activity. It can still be
        // null, which makes isSupportCache false and makes a banner load fail.
        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    protected void biddingECPMLoss(AdLoader winner) {
        super.biddingECPMLoss(winner);
        // Only bidding without S2S reports straight to the SDK here. S2S results go out through
        // notifyLoss and biddingWinNotifyServer.
        if (isBiddingMode() && !isBiddingModeS2s()) {
            String sourceType = StringDecoder.decode(winner.getSource()
                    .getSourceType()
                    .equals(StringDecoder.decode("")) ? "" : "");
            sendLossNotice(sourceType, winAdLoaderEcpmFen);
        }
    }

    @Override
    protected void biddingECPMWin(AdLoader loser) {
        super.biddingECPMWin(loser);
        if (isBiddingMode() && !isBiddingModeS2s()) {
            sendWinNotice();
        }
    }

    @Override
    protected void biddingLossNotifyServer() {
        // 上报竞败信息给后台
        String winSourceType = winEcpmAdLoader.getSource().getSourceType();
        int lossReason = 1;
        notifyLoss(DeviceUtils.convertSourceType(winSourceType), winAdLoaderEcpmFen, lossReason);
    }

    @Override
    protected void biddingWinNotifyServer() {
        // A win URL is needed, and the S2S path must be active. A loser price of 0 becomes an
        // empty string, while 250 becomes "250". Because winNotifyUrl is replaced in place, a
        // second call finds no placeholder left to fill.
        if (winNotifyUrl != null && property == 5 && biddingType == 1) {
            winNotifyUrl = winNotifyUrl.replace(ecpmPlaceholder,
                    lossAdLoaderEcpmFen == 0 ? "" : String.valueOf(lossAdLoaderEcpmFen));
            NetRequest.requestBuilder(AdJumpHelper.getApplication())
                    .url(winNotifyUrl)
                    .success(this::onWinNotifySuccess)
                    .fail(this::onWinNotifyError)
                    .build()
                    .request();
        }
    }

    /**
     * Subclasses send the SDK-level win and loss notices for their own ad object. These are used
     * only in bidding mode without S2S.
     */
    protected abstract void sendWinNotice();

    protected abstract void sendLossNotice(String sourceType, int ecpm);

    /**
     * The notice-request callbacks only write to the log. Their result does not change any loader
     * state.
     */
    private void onWinNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    private void onWinNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode(""));
    }

    private void onLossNotifyError(VolleyError error) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void onLossNotifySuccess(String response) {
        LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * 更新ECPM
     */
    protected void updateEcpmPrice(int gdtPrice, String ecpmLevel) {
        // With property 5 and S2S, the price already parsed from the bid response is used. With
        // property 5 without S2S, the SDK ECPM is divided by 100, so 1250 becomes 12.5, and -1 is
        // skipped. With any other property, ecpmLevel is parsed as a number, and a parse failure
        // leaves the price unset.
        if (property == 5) {
            if (biddingType == 1) {
                if (s2sEcpm != null) {
                    setCurADSourceEcpmPrice(s2sEcpm);
                }
            } else {
                if (gdtPrice != -1) {
                    setCurADSourceEcpmPrice(gdtPrice / 100D);
                }
            }
        } else {
            try {
                setCurADSourceEcpmPrice(Double.valueOf(ecpmLevel));
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 封装RewardVideoAd对象 设置奖励回调信息
     */
    protected RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener videoADListener, String token) {
        // A mutedConfig of 0 leaves volume to the SDK (null), 1 mutes it, and any other value
        // turns it on.
        Boolean volumeOn = null;
        if (mutedConfig != 0) {
            volumeOn = mutedConfig != 1;
        }

        RewardVideoAD rewardVideoAD;
        if (TextUtils.isEmpty(token)) {
            if (volumeOn == null) {
                rewardVideoAD = new RewardVideoAD(context, posId, videoADListener);
            } else {
                rewardVideoAD = new RewardVideoAD(context, posId, videoADListener, volumeOn);
            }
        } else {
            if (volumeOn != null) {
                rewardVideoAD = new RewardVideoAD(context, posId, videoADListener, volumeOn, token);
            } else {
                // The token constructor needs a volume value, so sound is turned on when no mute
                // config is set.
                rewardVideoAD = new RewardVideoAD(context, posId, videoADListener, true, token);
            }
        }
        // Adds the reward callback user id and extra data, used for server-side reward
        // verification.
        rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(makeRewardCallbackUserid())
                .setCustomData(makeRewardCallbackExtraData())
                .build());
        return rewardVideoAD;
    }

    @Override
    public boolean isSupportCache() {
        // 必须有activity
        return activity != null;
    }

    protected void notifyLoss(String sourceType, int winnerEcpmFen, int lossReason) {
        // Callers pass reason 1 after losing a comparison, 3 from the banner's no-ad callback, and
        // 4 when the S2S bid request fails. A winner ECPM of 0 becomes an empty string, the same
        // as in the win URL.
        if (lossNotifyUrl != null && property == 5 && biddingType == 1) {
            lossNotifyUrl = lossNotifyUrl.replace(ecpmPlaceholder,
                    winnerEcpmFen == 0 ? "" : String.valueOf(winnerEcpmFen))
                    .replace(sourceTypePlaceholder, sourceType)
                    .replace(lossReasonPlaceholder, String.valueOf(lossReason));
            LogUtils.logd(AD_LOG_TAG + StringDecoder.decode(""), StringDecoder.decode("") + lossNotifyUrl);
            NetRequest.requestBuilder(AdJumpHelper.getApplication())
                    .url(lossNotifyUrl)
                    .success(this::onLossNotifySuccess)
                    .fail(this::onLossNotifyError)
                    .build()
                    .request();
        }
    }

    @Override
    protected AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    @Override
    protected boolean isBiddingModeS2s() {
        return biddingType == 1;
    }

    @Override
    protected void loadAfterInit() {
        if (property == 5) {
            if (biddingType == 1) {
                // The buyer id from the GDT SDK is sent with the app id and position id, and the
                // server answers with a token and a price.
                String token = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                BiddingRequester.getInstance()
                        .requestBidding(getAppId(), positionId, token, new ConfigCallback<BiddingResponse>() {

                            private void failLater(String errorCode, String errorMsg) {
                                // Moves failure handling onto the main thread, the same as
                                // handleResponse.
                                ThreadUtils.postToMain(() -> failNow(errorCode, errorMsg));
                            }

                            private void failNow(String errorCode, String errorMsg) {
                                // Once the base class has marked a timeout, late results are
                                // dropped so that loadNext and the failure stat do not run again.
                                if (isTimeOut) {
                                    return;
                                }
                                loadNext();
                                loadFailStat(errorCode + StringDecoder.decode("") + errorMsg);
                                notifyLoss("", 0, 4);
                            }

                            @Override
                            public void onSuccess(BiddingResponse responseBean) {
                                ThreadUtils.postToMain(() -> handleResponse(responseBean));
                            }

                            private void handleResponse(BiddingResponse responseBean) {
                                if (isTimeOut) {
                                    return;
                                }

                                // Only the first bid of the first group is used. A price of "1500"
                                // becomes an ECPM of 15.0, which is passed with the token and
                                // notice URLs to loadAfterInitS2S. A missing list, a null price or
                                // a price that cannot be parsed falls through to failLater with
                                // the response code.
                                List<BiddingResponse.BidGroup> bidGroups = responseBean.bidGroups;
                                if (bidGroups != null && !bidGroups.isEmpty()) {
                                    List<BiddingResponse.BidGroup.BidItem> bids = bidGroups.get(0).bids;
                                    if (bids != null && !bids.isEmpty()) {
                                        BiddingResponse.BidGroup.BidItem bid = bids.get(0);
                                        String priceStr = bid.price;
                                        if (priceStr != null) {
                                            try {
                                                Double s2sEcpm = Double.parseDouble(priceStr) / 100;
                                                loadAfterInitS2S(responseBean.token, s2sEcpm, bid.winNoticeUrl, bid.lossNoticeUrl);
                                                return;
                                            } catch (Exception ignore) {
                                            }
                                        }
                                    }
                                }
                                failLater(responseBean.code, StringDecoder.decode(""));
                            }

                            @Override
                            public void onFail(String msg) {
                                // A request-level failure is reported with error code 504.
                                failLater(String.valueOf(504), msg);
                            }
                        });
            } else {
                // Clearing the S2S token and price makes the subclass take its normal constructor.
                // updateEcpmPrice then uses the SDK price or level and not a stale S2S value.
                s2sToken = null;
                s2sEcpm = null;
                loadAfterInitNormalOrS2S();
            }
        } else {
            s2sToken = null;
            s2sEcpm = null;
            loadAfterInitNormalOrS2S();
        }
    }

    /**
     * 获取应用appId
     */
    public String getAppId() {
        // The cast assumes the ad source for these loaders is a GDTSource.
        GDTSource source = (GDTSource) getSource();
        return source.getAppId();
    }

    @Override
    protected void setAdvertisersEvent() {
        // Builds five fields: three from the top-level advertiser JSON, and two from a nested JSON
        // string that is parsed from one of its fields. A null result returns early and the
        // finally block finds nothing to copy. A failure part way through still copies any fields
        // already collected, and missing keys become null through optString.
        JSONObject informationJSON = null;
        try {
            JSONObject adInformation = (JSONObject) getAdvertisersInformation();
            if (adInformation == null) {
                return;
            }
            informationJSON = new JSONObject();
            informationJSON.put(StringDecoder.decode(""), adInformation.optString(StringDecoder.decode(""), null));
            informationJSON.put(StringDecoder.decode(""), adInformation.optString(StringDecoder.decode(""), null));
            informationJSON.put(StringDecoder.decode(""), adInformation.optString(StringDecoder.decode(""), null));
            adInformation = new JSONObject(adInformation.optString(StringDecoder.decode(""), StringDecoder.decode("")));
            informationJSON.put(StringDecoder.decode(""), adInformation.optString(StringDecoder.decode(""), null));
            informationJSON.put(StringDecoder.decode(""), adInformation.optString(StringDecoder.decode(""), null));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.loge(null, StringDecoder.decode(""));
        } finally {
            if (informationJSON != null) {
                mStatisticsAdBean.setAdAppName(informationJSON.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppDeveloperName(informationJSON.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdAppPackageName(informationJSON.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdDesc(informationJSON.optString(StringDecoder.decode(""), null));
                mStatisticsAdBean.setAdTitle(informationJSON.optString(StringDecoder.decode(""), null));
            }
        }
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        // Both overloads wrap the caller's render in a GDT-specific wrapper before the base class
        // uses it.
        return new NativeAdRenderWrapper(render);
    }

    @Override
    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return new InteractionAdRenderWrapper(render);
    }
}
