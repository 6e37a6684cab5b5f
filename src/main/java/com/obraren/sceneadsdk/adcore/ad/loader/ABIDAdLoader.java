/*
 * Adds bid-price handling to AdLoader for loaders that take part in bidding. After a price
 * comparison, biddingECPMLoss or biddingECPMWin records the other side's loader and computes a
 * price in hundredths with a configured offset. It then calls the subclass's notify hook, and the
 * loss path also records a failed load. For server-side bidding, loadAfterInitS2S stores the
 * token, price and notify URLs, and loadADWhenS2SSuccess later restarts timing and runs the
 * subclass's real load.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import androidx.annotation.Keep;

import sdk.text.decoding.StringDecoder;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 广告加载器基类 - ABID支持
 *
 */
@Keep
public abstract class ABIDAdLoader extends AdLoader {

    /**
     * 比价后是否竞价成功
     */
    @Deprecated
    protected boolean isBiddingSuccess;

    // ---------------竞价相关属性 START-------------------

    /**
     * 服务端竞价时的相关字段
     */
    protected String s2sToken;
    /**
     * Boxed, so it stays null until loadAfterInitS2S stores a server-side price; the two URL
     * fields below are set in that same call.
     */
    protected Double s2sEcpm;
    protected String winNotifyUrl;
    protected String lossNotifyUrl;

    /**
     * 竞价结束后，记录竞价成功的广告源和竞价失败的广告源
     */
    protected AdLoader lossAdLoader;
    /**
     * biddingECPMLoss sets this field and biddingECPMWin sets lossAdLoader; neither clears the
     * other, so after opposite outcomes on the same loader both may be non-null.
     */
    protected AdLoader winEcpmAdLoader;
    /**
     * 竞价结果对应的价格（分）
     */
    protected int winAdLoaderEcpmFen;
    protected int lossAdLoaderEcpmFen;

    protected AdLoader compareGroupAdLoader;
    // ---------------竞价相关属性 END-------------------

    @Keep
    public ABIDAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, source, positionConfigItem, listener, adWorkerParams, sceneAdId);
    }

    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    @Keep
    @Override
    protected void biddingECPMLoss(AdLoader optimumAdLoader) {
        super.biddingECPMLoss(optimumAdLoader);

        if (isBiddingMode()) {
            isBiddingSuccess = false;
            addLoadMode(8);
            removeLoadMode(4);

            // Stored first because the price calculation on the next line reads the winner through
            // this field.
            this.winEcpmAdLoader = optimumAdLoader;
            winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(winEcpmAdLoader.getEcpmByProperty());
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + winEcpmAdLoader.getEcpmByProperty() + StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode(""));

            // 上报竞败结果给服务端
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode(""));
            biddingLossNotifyServer();

            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winAdLoaderEcpmFen);
            loadFailStat(StringDecoder.decode(""));
        }
    }

    @Keep
    @Override
    protected void biddingECPMWin(AdLoader loser) {
        super.biddingECPMWin(loser);

        if (isBiddingMode()) {
            isBiddingSuccess = true;
            addLoadMode(4);
            removeLoadMode(8);

            // Must be set before calculateWinEcpmFenWhenWin, which uses the loser's price only
            // when this field is non-null.
            this.lossAdLoader = loser;
            lossAdLoaderEcpmFen = calculateWinEcpmFenWhenWin();

            // 上报竞胜结果给服务端
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + lossAdLoaderEcpmFen + StringDecoder.decode(""));
            biddingWinNotifyServer();

            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + lossAdLoaderEcpmFen);
        }
    }

    /**
     * 调用广告源的竞价通知（竞败）
     */
    @Keep
    protected abstract void biddingLossNotifyServer();

    /**
     * 调用广告源的竞价通知（竞胜）
     */
    @Keep
    protected abstract void biddingWinNotifyServer();

    /**
     * Adds the configured loss offset to the winner's price, scales by 100 and truncates toward
     * zero; for example 12.345 plus an offset of 0.5 gives 12.845, then 1284.5, then 1284.
     */
    @Keep
    protected int calculateWinEcpmFenWhenLoss(double ecpmItem) {
        BigDecimal lossEcpmOffset = BiddingConfig.getInstance().getLossOffset();
        return BigDecimal.valueOf(ecpmItem)
                .add(lossEcpmOffset)
                .multiply(BigDecimal.valueOf(100))
                .setScale(0, RoundingMode.DOWN)
                .intValue();
    }

    /**
     * Takes the lower of this loader's price minus a random buffer and the loser's price plus the
     * configured win offset, then scales by 100 and drops the fraction; with no loser, this
     * loader's own price is used in place of the loser's. Example: own 20.0, buffer 0.03, loser
     * 15.0, offset 1.0 gives min(19.97, 16.0) = 16.0, so 1600.
     */
    @Keep
    protected int calculateWinEcpmFenWhenWin() {
        BigDecimal winEcpmOffset = BiddingConfig.getInstance().getWinOffset();
        // Math.random is in [0, 1), so the floor yields an integer from 1 to 5, giving a buffer of
        // 0.01 to 0.05.
        double randomEcpmBuffer = Math.floor(1 + Math.random() * 5) * BigDecimal.valueOf(0.01).doubleValue();
        double lossMinLowestEcpm;
        if (lossAdLoader != null) {
            lossMinLowestEcpm = lossAdLoader.getEcpmByProperty();
        } else {
            lossMinLowestEcpm = getEcpmByProperty();
        }
        return BigDecimal.valueOf(Math.min(getEcpmByProperty() - randomEcpmBuffer, lossMinLowestEcpm + winEcpmOffset.doubleValue())).multiply(BigDecimal.valueOf(100)).intValue();
    }


    @Keep
    @Override
    protected boolean isBiddingModeS2s() {
        return true;
    }

    /**
     * 服务端竞价下，成功获取当前广告源被调起竞价的价格
     */
    @Keep
    protected void loadAfterInitS2S(String s2sToken, Double ecpm, String winUrl, String lossUrl) {
        // The token, price and URLs are stored before the success callback at the end, so code
        // reached from that callback sees the new values; the price also becomes the current
        // source price and the load timeout is reset first.
        this.s2sToken = s2sToken;
        this.s2sEcpm = ecpm;
        this.winNotifyUrl = winUrl;
        this.lossNotifyUrl = lossUrl;

        // 设置当前广告调起竞价时的ecpm
        setCurADSourceEcpmPrice(ecpm);
        resetLoadAdTimeOutHandler();

        biddingS2SGetPriceSuccess();
    }

    protected abstract void loadAfterInitNormalOrS2S();

    protected void loadADWhenS2SSuccess() {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode(""));
        // 重新开始计时
        startCountTime();
        loadAfterInitNormalOrS2S();
    }
}
