/*
 * Drives one config entry's ad through load, success or failure, and show. load() initialises the
 * source if needed, arms a timeout on the main thread, then calls the subclass's loadAfterInit.
 * Subclass callbacks pass through LoaderListener, whose onAdLoaded routes into onLoadSucceed.
 * Success, failure and timeout each check and set loadFinished, so the first one to arrive wins
 * and later ones are ignored. The result goes to the stratify group if one is set, otherwise
 * straight to the outer listener. show() marks the loader shown and wraps doShow so that an
 * exception becomes a show-failure report.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.obraren.sceneadsdk.AdStatisticsReporter;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.listener.AdListenerAdapter;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.parcel.TaggedNameValuePair;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

/**
 * 广告加载器基类：一个广告平台的一个广告位（一条配置）。
 * 子类在 loadAfterInit 里向平台请求广告，成功调用 adListener.onAdLoaded()，失败调用 loadFailStat + loadNext；
 * 在 doShow 里展示广告。
 */
public abstract class AdLoader {
    public static final String AD_LOG_TAG = "SceneAdSdk.AdLoader";
    /**
     * 加载超时（毫秒）
     */
    private static final long LOAD_TIME_OUT = 15000;

    protected Context context;
    protected Context contextWrapper;
    protected Application application;
    protected AdSource source;
    protected PositionConfigBean.PositionConfigItem positionConfigItem;
    protected IAdListener adListener;
    protected AdWorkerParams params;
    /**
     * 广告平台的代码位 id
     */
    protected String positionId;
    /**
     * 接入方的广告位
     */
    protected String sceneAdId;
    /**
     * Set by subclasses; renderNativeView and renderNativeInteraction need it non-null, and
     * destroy clears it.
     */
    protected NativeAd<?> nativeAdData;
    protected StatisticsAdBean mStatisticsAdBean;
    /**
     * 0 平台默认，1 静音，其它 有声
     */
    protected int mutedConfig;
    /**
     * 5 为 ecpm 竞价
     */
    protected int property;
    protected int adStyle;
    /**
     * isTimeOut is set only by onLoadTimeOut and loadSucceed only by onLoadSucceed; load() resets
     * both.
     */
    protected boolean isTimeOut;
    protected boolean loadSucceed;
    protected boolean mIsClick;
    protected boolean mIsNotifyShowEvent;

    public String targetCSJPrimeId;
    public int randomCsjSeqId;

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread whichever thread
     * called load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so that removeCallbacks cancels exactly the timeout that was
     * posted.
     */
    private final Runnable timeOutRunnable = this::onLoadTimeOut;
    private StratifyGroupNode stratifyGroup;
    private AdLoader nextLoader;
    private AdWorker targetWorker;
    private String sessionId;
    private Double curADSourceEcpmPrice;
    private int loadMode;
    /**
     * Guards the load outcome: once true, any later success, failure or timeout for this load is
     * ignored until load() resets it.
     */
    private boolean loadFinished;
    private boolean isShow;
    private int cacheExpireTime;
    private long cacheTime;
    private boolean hasTransferShow;
    private int cacheQuoteCount;
    private int impressionOrder;
    private boolean vAdPosIdRequest;
    private boolean highEcpmPoolCache;
    private boolean adCodeSharePoolCache;
    private boolean needRecordShowCount;
    private PositionConfigBean limitConfig;
    private TaggedNameValuePair sceneAdRequest;
    private long requestConfigTimeCost;

    public AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        this.contextWrapper = context;
        // Prefers the application held by AdJumpHelper and otherwise falls back to the context's
        // application context, which the cast requires to be an Application.
        this.application = AdJumpHelper.getApplication() != null ? AdJumpHelper.getApplication() : (Application) context.getApplicationContext();
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.params = params;
        this.sceneAdId = sceneAdId;
        // positionConfigItem must be non-null, since its id, muted and property values are read
        // here.
        this.positionId = positionConfigItem.getAdId();
        this.mutedConfig = positionConfigItem.getMuted();
        this.property = positionConfigItem.getProperty();
        // Wraps the caller's listener so load, show and click events pass through this loader
        // first; subclasses must report through adListener.
        this.adListener = new LoaderListener(listener);
        mStatisticsAdBean = new StatisticsAdBean();
        // A null source leaves the statistics source type null.
        mStatisticsAdBean.sourceType = source != null ? source.getSourceType() : null;
        mStatisticsAdBean.positionId = positionId;
        mStatisticsAdBean.sceneAdId = sceneAdId;
    }

    /**
     * 拦截子类发出的回调：加载成功交给分层节点，展示时记录展示次数
     */
    private final class LoaderListener extends AdListenerAdapter {
        /**
         * Passes this loader to the adapter as the loader that sends the callbacks.
         */
        LoaderListener(IAdListener listener) {
            super(listener, AdLoader.this);
        }

        @Override
        public void onAdLoaded() {
            // Does not forward; onLoadSucceed decides whether the outer listener hears onAdLoaded
            // and when.
            onLoadSucceed();
        }

        void notifyLoaded() {
            // The one place that forwards onAdLoaded to the outer listener, used when no stratify
            // group is set.
            super.onAdLoaded();
        }

        void setDelegate(IAdListener delegate) {
            // Swaps the forward target so that later callbacks reach the new listener;
            // setTargetWorker relies on this.
            listener = delegate;
        }

        @Override
        public void onAdShowed() {
            // The show is recorded before the outer listener hears of it, and needRecordShowCount
            // is passed on for the recorder to act on.
            AdShowStatistics.getInstance().recordShow(AdLoader.this, needRecordShowCount);
            super.onAdShowed();
        }

        @Override
        public void onAdClicked() {
            // The clicked flag is set before forwarding, so it is set even when the outer listener
            // is null.
            mIsClick = true;
            super.onAdClicked();
        }
    }

    // ---------------- 加载 ----------------

    /**
     * 开始加载
     */
    public void load() {
        // Resetting these flags lets the same loader load again after an earlier success, failure
        // or timeout.
        loadFinished = false;
        isTimeOut = false;
        loadSucceed = false;
        // A null source skips init; otherwise init runs only when the source reports that it is
        // not ready.
        if (source != null && !source.isReady()) {
            source.init(application, AdJumpHelper.getParams());
        }
        // The timeout is armed before loadAfterInit, so a subclass that never calls back still
        // ends through onLoadTimeOut.
        startCountTime();
        try {
            loadAfterInit();
        } catch (Throwable e) {
            // A synchronous throw counts as a load failure: it is reported with code -1 and the
            // chain moves on at once.
            LogUtils.loge(AD_LOG_TAG, e);
            loadFailStat(e.toString());
            loadNext();
        }
    }

    protected abstract void loadAfterInit();

    private void onLoadSucceed() {
        // A late success, for example a platform reply that arrives after the timeout has already
        // called loadNext, is logged and dropped.
        if (loadFinished) {
            LogUtils.logw(AD_LOG_TAG, getSourceName() + " " + positionId + " loaded after finish, ignored");
            return;
        }
        loadFinished = true;
        loadSucceed = true;
        // Cancels the pending timeout so it cannot later report a failure for an ad that loaded.
        resetLoadAdTimeOutHandler();
        // Errors from the advertiser event are only logged and never turn a load success into a
        // failure.
        try {
            setAdvertisersEvent();
        } catch (Throwable e) {
            LogUtils.loge(AD_LOG_TAG, e);
        }
        LogUtils.logi(AD_LOG_TAG, getSourceName() + " " + positionId + " loaded, ecpm " + getEcpm());
        // With a group, the group handles the result; without one, onAdLoaded goes straight to the
        // outer listener.
        if (stratifyGroup != null) {
            stratifyGroup.onLoaderSucceed(this);
        } else {
            ((LoaderListener) adListener).notifyLoaded();
        }
    }

    /**
     * 当前加载器失败，交给分层节点加载下一个
     */
    protected void loadNext() {
        // Only the first call per load takes effect; repeated calls from a subclass, the timeout
        // or load's catch block do nothing.
        if (loadFinished) {
            return;
        }
        loadFinished = true;
        resetLoadAdTimeOutHandler();
        // Without a group, the outer listener gets onAdFailed naming the source type and position
        // id; a null source prints as "null".
        if (stratifyGroup != null) {
            stratifyGroup.onLoaderFailed(this);
        } else if (adListener != null) {
            adListener.onAdFailed(getSourceName() + " " + positionId + " load failed");
        }
    }

    protected void startCountTime() {
        // Removing the old runnable first means a repeated call restarts the 15-second window
        // instead of stacking a second timeout.
        resetLoadAdTimeOutHandler();
        handler.postDelayed(timeOutRunnable, LOAD_TIME_OUT);
    }

    protected void resetLoadAdTimeOutHandler() {
        handler.removeCallbacks(timeOutRunnable);
    }

    private void onLoadTimeOut() {
        // Skips when the load has already finished, which covers a success or failure that raced
        // the posted runnable.
        if (loadFinished) {
            return;
        }
        isTimeOut = true;
        // In the statistics report, code -2 marks timeouts, -1 other load failures and -3 show
        // failures.
        loadFailStat(-2, "time out");
        loadNext();
    }

    protected void loadFailStat(String msg) {
        loadFailStat(-1, msg);
    }

    protected void loadFailStat(int code, String msg) {
        LogUtils.loge(AD_LOG_TAG, getSourceName() + " " + positionId + " load fail " + code + " " + msg);
        AdStatisticsReporter.report(mStatisticsAdBean, code, msg);
    }

    protected void showFailStat(String msg) {
        LogUtils.loge(AD_LOG_TAG, getSourceName() + " " + positionId + " show fail " + msg);
        AdStatisticsReporter.report(mStatisticsAdBean, -3, msg);
    }

    protected void debugToast(String msg) {
        LogUtils.logd(AD_LOG_TAG, msg);
        // The log line is always written; the toast appears only in debug mode and when an
        // application exists.
        if (AdJumpHelper.isDebug() && application != null) {
            ToastUtils.makeText(application, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // ---------------- 展示 ----------------

    /**
     * 展示已加载的广告
     */
    public void show(Activity activity) {
        // Set before doShow, so the loader counts as shown even if doShow throws.
        isShow = true;
        // Marks a transferred show when the worker's chosen loader is a different one, for example
        // when this loader is shown in place of the worker's own winner.
        if (getTargetWorker() != null && getTargetWorker().getSucceedLoader() != this) {
            hasTransferShow = true;
        }
        try {
            doShow(activity);
        } catch (Throwable e) {
            // Any throw is reported with code -3 and turned into onAdShowFailed, so the caller
            // never sees the exception.
            LogUtils.loge(AD_LOG_TAG, e);
            showFailStat(e.toString());
            adListener.onAdShowFailed();
        }
    }

    protected abstract void doShow(Activity activity);

    public boolean isShow() {
        return isShow;
    }

    /**
     * 用默认样式把自渲染广告渲染进 bannerContainer
     */
    protected void renderNativeView() {
        // Needs both nativeAdData and the params' banner container; if either is missing, a show
        // failure is reported and nothing is added.
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        if (nativeAdData == null || container == null) {
            showFailStat("no native ad data or container");
            adListener.onAdShowFailed();
            return;
        }
        // wrapperRender lets a subclass decorate the default render before it is used.
        INativeAdRender render = wrapperRender(new NativeAdStyle29(container.getContext()));
        render.setNativeDate(nativeAdData);
        // Old views are removed first so that repeated calls leave one ad view in the container.
        container.removeAllViews();
        container.addView(render.getAdContainer());
    }

    /**
     * 用弹窗展示自渲染插屏广告
     */
    protected void renderNativeInteraction(Activity activity) {
        if (nativeAdData == null || activity == null) {
            showFailStat("no native ad data or activity");
            adListener.onAdShowFailed();
            return;
        }
        // The default interaction render shows the style inside a dialog, and dismissing the
        // dialog runs onClose.
        IInteractionAdRender render = wrapperRender((IInteractionAdRender) (act, ad, onClose) -> {
            NativeAdStyle29 style = new NativeAdStyle29(act);
            Dialog dialog = new Dialog(act);
            dialog.setContentView(style.getAdContainer());
            dialog.setOnDismissListener(d -> onClose.run());
            style.setNativeDate(ad);
            dialog.show();
        });
        // onClose is bound to adListener.onAdClosed, so closing the dialog reaches the outer
        // listener as a close event.
        render.show(activity, nativeAdData, adListener::onAdClosed);
    }

    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return render;
    }

    // ---------------- 竞价 ----------------

    public boolean isBiddingMode() {
        return property == 5;
    }

    protected boolean isBiddingModeS2s() {
        return false;
    }

    protected void addLoadMode(int mode) {
        // Load modes are bit flags: adding 1 and then 2 gives 3, and removing 1 from that leaves
        // 2.
        loadMode |= mode;
    }

    protected void removeLoadMode(int mode) {
        loadMode &= ~mode;
    }

    public int getLoadMode() {
        return loadMode;
    }

    protected void setCurADSourceEcpmPrice(Double ecpm) {
        curADSourceEcpmPrice = ecpm;
    }

    /**
     * 服务端竞价拿到价格后开始加载广告
     */
    protected void biddingS2SGetPriceSuccess() {
        // By default this only calls loadADWhenS2SSuccess, which does nothing unless a subclass
        // overrides it.
        loadADWhenS2SSuccess();
    }

    protected void loadADWhenS2SSuccess() {
    }

    /**
     * 服务端竞价成功，但平台没有返回广告
     */
    protected void biddingS2sHadLoadGetNoAD() {
        LogUtils.logw(AD_LOG_TAG, getSourceName() + " " + positionId + " s2s bid got no ad");
    }

    /**
     * 竞价胜出，loser 为价格次高的加载器（可为空）
     */
    protected void biddingECPMWin(AdLoader loser) {
        LogUtils.logi(AD_LOG_TAG, getSourceName() + " " + positionId + " bidding win, ecpm " + getEcpmByProperty());
    }

    /**
     * 竞价失败，winner 为胜出的加载器
     */
    protected void biddingECPMLoss(AdLoader winner) {
        // winner must be non-null, since its source name is read for the log.
        LogUtils.logi(AD_LOG_TAG, getSourceName() + " " + positionId + " bidding loss to " + winner.getSourceName());
    }

    public double getEcpm() {
        // A price set through setCurADSourceEcpmPrice wins over the configured thirdEcpm; with
        // neither, the result is 0.
        if (curADSourceEcpmPrice != null) {
            return curADSourceEcpmPrice;
        }
        Double thirdEcpm = positionConfigItem.getThirdEcpm();
        return thirdEcpm != null ? thirdEcpm : 0;
    }

    /**
     * 竞价广告用平台返回的价格，其它用配置的价格
     */
    public double getEcpmByProperty() {
        // Unlike getEcpm, a bidding loader never falls back to the configured price: with no price
        // set it reports 0 even if thirdEcpm is 12.5.
        if (isBiddingMode()) {
            return curADSourceEcpmPrice != null ? curADSourceEcpmPrice : 0;
        }
        Double thirdEcpm = positionConfigItem.getThirdEcpm();
        return thirdEcpm != null ? thirdEcpm : 0;
    }

    public boolean isSupportCalculateECPM() {
        return false;
    }

    public boolean isSupportPreLoad() {
        return true;
    }

    // ---------------- 激励回调参数 ----------------

    protected String makeRewardCallbackUserid() {
        return AdJumpHelper.getPrdid();
    }

    protected String makeRewardCallbackExtraData() {
        // Packs the session id, the scene position and the platform position id into one JSON
        // string for the reward callback.
        JSONObject extra = new JSONObject();
        extra.put("sessionId", sessionId);
        extra.put("position", sceneAdId);
        extra.put("adId", positionId);
        return extra.toJSONString();
    }

    // ---------------- 广告主信息 ----------------

    protected Object getAdvertisersInformation() throws Throwable {
        return null;
    }

    protected void setAdvertisersEvent() {
    }

    protected AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }

    protected boolean isVideo() {
        return false;
    }

    // ---------------- 生命周期 ----------------

    protected void onResume() {
    }

    protected void onDestroy() {
        resetLoadAdTimeOutHandler();
    }

    public void destroy() {
        // onDestroy cancels any pending timeout, so an override of onDestroy must call super to
        // keep that cancel.
        onDestroy();
        nativeAdData = null;
    }

    // ---------------- 属性 ----------------

    public AdSource getSource() {
        return source;
    }

    private String getSourceName() {
        // Null without a source, in which case log and failure messages print "null".
        return source != null ? source.getSourceType() : null;
    }

    public PositionConfigBean.PositionConfigItem getPositionConfigItem() {
        return positionConfigItem;
    }

    public int getAdType() {
        return positionConfigItem.getAdType();
    }

    public String getPositionId() {
        return positionId;
    }

    public int getPositionType() {
        return positionConfigItem.getAdPositionType();
    }

    public int getPriorityS() {
        return positionConfigItem.getPriorityS();
    }

    public int getWeightL() {
        return positionConfigItem.getWeightL();
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setTargetWorker(AdWorker worker, String sessionId) {
        // The session id is always replaced, but only a non-null worker redirects callbacks;
        // passing null keeps the previous delegate.
        this.targetWorker = worker;
        this.sessionId = sessionId;
        if (worker != null) {
            // 回调交给当前使用本加载器的 AdWorker（缓存的加载器可能被另一个 AdWorker 取走）
            ((LoaderListener) adListener).setDelegate(worker.getADListener());
        }
    }

    /**
     * 目标 AdWorker 已经选中的加载器
     */
    public AdLoader getSucceedLoader() {
        // Null when no target worker is set.
        return targetWorker != null ? targetWorker.getSucceedLoader() : null;
    }

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    void setStratifyGroup(StratifyGroupNode group) {
        this.stratifyGroup = group;
    }

    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    public void setCacheExpireTime(int minutes) {
        this.cacheExpireTime = minutes;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    public void addCacheQuoteCount() {
        cacheQuoteCount++;
    }

    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    /**
     * 放入缓存的加载器（即自身）
     */
    public AdLoader toCache() {
        return this;
    }

    public boolean isSupportCache() {
        return true;
    }

    public void setVADPosIdRequest() {
        vAdPosIdRequest = true;
    }

    public void setHighEcpmPoolCache() {
        highEcpmPoolCache = true;
    }

    public boolean isHighEcpmPoolCache() {
        return highEcpmPoolCache;
    }

    public void setAdCodeSharePoolCache() {
        adCodeSharePoolCache = true;
    }

    public boolean isAdCodeSharePoolCache() {
        return adCodeSharePoolCache;
    }

    public void setLimitConfig(PositionConfigBean limitConfig) {
        this.limitConfig = limitConfig;
    }

    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    public void setSceneAdRequest(TaggedNameValuePair sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        this.requestConfigTimeCost = requestConfigTimeCost;
    }
}
