/*
 * Loads one unified native ad from the GDT SDK, wraps it for the shared native renderer, and
 * reports bidding results back to that SDK. loadAfterInitNormalOrS2S builds the SDK request,
 * adding the S2S token when one is set. Its load callback keeps the first ad in adData, records
 * its eCPM and builds nativeAdData before telling adListener. Showing, win and loss notices,
 * resume, destroy and app-info rendering all act on that stored adData later.
 */
package com.obraren.sceneadsdk.gdt;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import strings.encoded.decoder.StringDecoder;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 优量汇信息流广告
 *
 */

public class TencentNativeAdapter extends GdtBiddingAdLoader {

    public TencentNativeAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }

    /**
     * The single ad kept from the last successful load; it stays null until onADLoaded stores the
     * first element of the returned list.
     */
    private NativeUnifiedADData adData;

    @Override
    protected JSONObject getAdvertisersInformation() throws Throwable {
        // Follows two nested objects by reflection, each looked up on its runtime class, down to a
        // JSON object; the last field is declared on the superclass of the second object, hence
        // getSuperclass().
        Object gdtNativeUnifiedADDataConverter = ReflectUtils.getFieldValue(adData, adData.getClass(), StringDecoder.decode(""));
        Object gdtEcpmAdapter = ReflectUtils.getFieldValue(gdtNativeUnifiedADDataConverter, gdtNativeUnifiedADDataConverter.getClass(), StringDecoder.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(gdtEcpmAdapter, gdtEcpmAdapter.getClass().getSuperclass(), StringDecoder.decode(""));
    }

    @Override
    protected void doShow(Activity activity) {
        // nativeAdData exists only after a successful load; without it the listener hookup is
        // skipped but renderNativeView() still runs.
        if (nativeAdData != null) {
            nativeAdData.setAdListener(new AdListenerAdapter(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        renderNativeView();
    }

    @Override
    protected void sendWinNotice() {
        if (adData != null) {
            // The win notice carries the inherited lossAdLoaderEcpmFen, a price in fen set by the
            // shared bidding logic, rather than this ad's own eCPM.
            adData.sendWinNotification(lossAdLoaderEcpmFen);
        }
    }

    @Override
    protected void sendLossNotice(String winnerSourceType, int winnerEcpmFen) {
        if (adData != null) {
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winnerSourceType + StringDecoder.decode("") + winnerEcpmFen);
            // Passes the winner's price and source type with reason code 1 to the SDK.
            adData.sendLossNotification(winnerEcpmFen, 1, winnerSourceType);
        }
    }

    @Override
    protected void loadAfterInitNormalOrS2S() {

        // 广告监听
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                // A null or empty list is treated as a failed load: control moves to the next
                // source through loadNext() and adListener is not told anything.
                if (adList == null || adList.isEmpty()) {
                    loadNext();
                    return;
                }
                // Only the first ad is used, which matches the single ad asked for by loadData(1)
                // below.
                adData = adList.get(0);
                // 更新ECPM价格，便于竞价使用
                updateEcpmPrice(adData.getECPM(), adData.getECPMLevel());
                // 转成转通用的广告数据
                nativeAdData = new NativeAdWrapper(adData, sceneAdId, getSource().getSourceType(), positionId, adListener);
                // loadSucceed is set before onAdLoaded() fires, so a listener that inspects the
                // loader during that callback already sees success.
                loadSucceed = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // Before moving on, a loss is reported with an empty winner, a zero price and
                // reason code 3.
                notifyLoss("", 0, 3);
                LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                loadNext();
                // The failure stat joins the SDK error code and message with a decoded separator.
                loadFailStat(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
            }
        };

        NativeUnifiedAD nativeUnifiedAD;
        // With no S2S token this is a plain client request; with one, the token is handed to the
        // SDK so it returns the server-bid ad.
        if (TextUtils.isEmpty(s2sToken)) {
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, listener);
        } else {
            nativeUnifiedAD = new NativeUnifiedAD(application, positionId, listener, s2sToken);
        }
        // Asks for exactly one ad.
        nativeUnifiedAD.loadData(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The SDK ad is released after the parent's own cleanup has run.
        if (adData != null) {
            adData.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adData != null) {
            adData.resume();
        }
    }

    @Override
    protected INativeAdRender wrapperRender(INativeAdRender adRender) {
        // Only the style-29 renderer gets app details filled in; every renderer, filled or not,
        // then goes through the parent's wrapping.
        if (adRender instanceof NativeAdStyle29) {
            fillAppInfo((NativeAdStyle29) adRender);
        }
        return super.wrapperRender(adRender);
    }

    /**
     * 渲染时填充AppInfo
     */
    public void fillAppInfo(NativeAdStyle29 adRender) {
        // Fills nothing when no ad has loaded or the ad carries no app info, so all four setters
        // sit behind this one check.
        if (adData != null && adData.getAppMiitInfo() != null) {
            adRender.setAdAppVersionName(adData.getAppMiitInfo().getVersionName());
            adRender.setAdAppAuthorName(adData.getAppMiitInfo().getAuthorName());
            adRender.setAdAppPrivacyAgreement(adData.getAppMiitInfo().getPrivacyAgreement());
            adRender.setAdAppPermissions(adData.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    public boolean isSupportCache() {
        // Caching and eCPM calculation are both enabled for this loader.
        return true;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }
}
