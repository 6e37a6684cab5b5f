/*
 * Builds ad loaders for one ad position and links them into a stratified loading chain for an
 * AdWorker. createLoader picks one platform loader. createLoaderStratifyGroup first walks the bid
 * configs and puts each loader that passes the show-limit checks and can calculate ECPM into a
 * single best-wait group, choosing the preload or first-time variant by the preLoad flag. It then
 * walks the non-bid configs and groups loaders with consecutive equal priorityS into stratify
 * nodes, appended in config order. After both passes, bindTargetIds copies the prime id and the
 * shared random sequence id onto matching bid loaders, and the method returns either the bid group
 * with the non-bid chain attached or the first non-bid node. ShowLimitChecker answers the cap
 * questions from the global show-limit config and the AdShowStatistics counters.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import encoded.strings.decoder.StringDecoder;

import com.obraren.sceneadsdk.AdStatisticsReporter;
import com.obraren.sceneadsdk.CustomAdLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.source.UnavailableAdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.parcel.TaggedNameValuePair;
import com.obraren.sceneadsdk.base.utils.RandomSeqGenerator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 工具类 ：用于生成AdLoader
 */
public class AdLoaderFactory {

    /**
     * 生成广告平台加载器
     */
    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem adConfig, IAdListener iAdListener, AdWorkerParams adWorkerParams, String position) {
        // The custom factory is asked first, so any loader it returns wins over the component
        // factory. Only when both return null is a FallbackAdLoader built, so this method never
        // returns null.
        AdLoader loader = CustomAdLoaderFactory.createLoader(context, adSource, adConfig, iAdListener, adWorkerParams, position);
        if (loader != null) {
            return loader;
        }
        loader = AdComponentLoaderFactory.createLoader(context, adSource, adConfig, iAdListener, adWorkerParams, position);
        if (loader != null) {
            return loader;
        }
        // createItemLoader treats this fallback as a failure: it reports code 502 and drops the
        // config.
        return new FallbackAdLoader(context, adSource, adConfig, iAdListener, adWorkerParams, position);
    }

    /**
     * Plain holder for the inputs of createLoaderStratifyGroup. The method dereferences worker and
     * positionConfig without null checks, so both must be set.
     */
    public static final class StratifyParams {
        public boolean preLoad;
        public Context context;
        public PositionConfigBean positionConfig;
        public AdWorker worker;
        public TaggedNameValuePair sceneAdRequest;
        public long requestConfigTimeCost;
        public String sessionId;
    }

    /**
     * Returns null when no loader lands in either the bid group or a non-bid node, for example
     * when both config lists are empty or every config is skipped. Callers must handle that.
     */
    public static StratifyChain createLoaderStratifyGroup(StratifyParams params) {
        String sessionId = params.sessionId;
        boolean preLoad = params.preLoad;
        Context context = params.context;
        PositionConfigBean positionConfig = params.positionConfig;
        AdWorker worker = params.worker;
        String position = worker.getPosition();
        IAdListener2 iAdListener = worker.getADListener();
        AdWorkerParams adWorkerParams = worker.getParams();

        TaggedNameValuePair sceneAdRequest = params.sceneAdRequest;
        long requestConfigTimeCost = params.requestConfigTimeCost;
        //同一次分层中的加载器使用相同的随机序列id
        int randomCsjSeqId = RandomSeqGenerator.next();


        // The randomCsjSeqId drawn above is shared by every matching loader built in this call.
        // Non-bid loaders get it inside the second loop, and bid loaders get it through
        // bindTargetIds.
        LogUtils.logd(null, StringDecoder.decode("") + position
                + StringDecoder.decode("") + randomCsjSeqId);

        //广告位类型
        int positionType = positionConfig.getAdPositionType();
        //加载器缓存有效时长、等待爆炸点时长
        GlobalConfigBean.GlobalConfigItem globalConfigItem = BiddingConfig.getInstance().getGlobalConfigItem(positionType);
        //加载器缓存有效时长
        int loaderAvailableTime = globalConfigItem.cacheExpireTime;
        //等待爆炸点时长
        int bestWaitTime = globalConfigItem.waitTime;
        //竞价广告平台列表
        ArrayList<PositionConfigBean.PositionConfigItem> bidAdConfigList = positionConfig.getBidConfigs();
        //非竞价广告平台列表
        ArrayList<PositionConfigBean.PositionConfigItem> noBidAdConfigList = positionConfig.getAdConfig();
        //预加载竞价组
        PreloadBestWaitGroup bestWaitGroupForPreload = null;
        //首次竞价组
        BestWaitGroup bestWaitGroupForFirst = null;
        //竞价加载器组
        for (PositionConfigBean.PositionConfigItem adConfig : bidAdConfigList) {
            // A null result means either no AdSource is registered for the platform or only a
            // FallbackAdLoader could be built. In both cases createItemLoader has already reported
            // the failure, so the config is skipped.
            AdLoader adLoader = createItemLoader(sessionId, context, adConfig, iAdListener, adWorkerParams, sceneAdRequest, requestConfigTimeCost, position, worker, loaderAvailableTime);
            if (adLoader == null) {
                String adPlatform = adConfig.getAdPlatform();
                LogUtils.loge(null, StringDecoder.decode("") + adPlatform);
                LogUtils.loge(null, adPlatform + StringDecoder.decode(""));
                continue;
            }
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adId = adConfig.getAdId();
            LogUtils.logi(StringDecoder.decode(""), adId);
            //检查是否达到展示次数上限（总展示、广告位、渠道）
            ShowLimitChecker checker = new ShowLimitChecker();
            // Caps are checked in the order total, position, platform. The first cap hit reports
            // stage 1, 2 or 3 and leaves the loader out of every group. No continue is needed here
            // because all grouping sits in the final else.
            if (checker.isTotalCountLimited(adConfig)) {
                AdStatisticsReporter.reportStage(adLoader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else if (checker.isPositionCountLimited(adConfig)) {
                AdStatisticsReporter.reportStage(adLoader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else if (checker.isPlatformCountLimited(adConfig)) {
                AdStatisticsReporter.reportStage(adLoader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                //没有达到展示次数上限
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                //对属性进行赋值
                adLoader.setLimitConfig(positionConfig);
                // A loader that cannot calculate ECPM passes the caps but is neither reported nor
                // added anywhere, so it takes no part in this call.
                if (adLoader.isSupportCalculateECPM()) {
                    //创建竞价节点
                    StratifyConfig config = new StratifyConfig();
                    config.setWorker(worker);
                    // The bid group always uses priority 0. Non-bid nodes take their priority from
                    // priorityS instead.
                    config.setPriority(0);
                    config.setPosition(position);
                    config.setListener(iAdListener);
                    config.setContext(context);
                    config.setParams(adWorkerParams);
                    config.setStgId(positionConfig.getStgId());
                    config.setPositionType(positionType);
                    config.setSessionId(sessionId);
                    if (preLoad) {
                        // In preload mode, a bid loader without preload support is reported with
                        // code 508 and dropped. First-time mode never checks preload support.
                        if (!adLoader.isSupportPreLoad()) {
                            AdStatisticsReporter.report(adLoader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                            LogUtils.loge(null, StringDecoder.decode("") + adConfig.getAdPlatform());
                        } else {

                            //预加载竞价的节点
                            if (bestWaitGroupForPreload == null) {
                                // The group is created lazily by the first qualifying loader. Only
                                // that first StratifyConfig is kept, and the per-loader configs
                                // built later are discarded. Because every config is filled with
                                // the same values, the group does not depend on which loader came
                                // first.
                                bestWaitGroupForPreload = new PreloadBestWaitGroup(config);
                                bestWaitGroupForPreload.setWaitTime(bestWaitTime);
                            }
                            bestWaitGroupForPreload.addLoader(adLoader);
                            // The loader's statistics bean records the group's best-waiting value,
                            // so reports can tie the loader to its group.
                            adLoader.getStatisticsAdBean().setStratifyBestWaiting(bestWaitGroupForPreload.getBestWaiting());
                        }
                    } else {

                        //首次竞价的节点
                        if (bestWaitGroupForFirst == null) {
                            bestWaitGroupForFirst = new BestWaitGroup(config);
                            bestWaitGroupForFirst.setWaitTime(bestWaitTime);
                        }
                        bestWaitGroupForFirst.addLoader(adLoader);
                        adLoader.getStatisticsAdBean().setStratifyBestWaiting(bestWaitGroupForFirst.getBestWaiting());
                    }
                }
            }
        }
        //非竞价加载器组
        int lastPriority = -1;
        // lastPriority holds the priorityS of the node being filled, firstStratifyNode heads the
        // non-bid chain, and currentStratifyNode is its tail. csjPrimeId is fixed by the first
        // matching non-bid config.
        StratifyGroupNode firstStratifyNode = null;
        String csjPrimeId = null;
        StratifyChain currentStratifyNode = null;
        // The label lets the per-config cap check inside the do-while below skip straight to the
        // next config.
        noBidLoop:
        for (PositionConfigBean.PositionConfigItem adConfig : noBidAdConfigList) {
            //填充高价模式下，跳过底价不高于最低ecpm的广告渠道
            Double thirdEcpm = adConfig.getThirdEcpm();
            // In fill-high mode, a config whose floor is not above the worker's lowest ECPM is
            // skipped before any loader is built. For example, with lowest 50.0, a thirdEcpm of
            // 50.0 is skipped and 60.0 is kept. If either value is null, the config stays.
            if (worker.isFillHighEcpmMode() && worker.getLowestEcmp() != null && thirdEcpm != null && worker.getLowestEcmp() >= thirdEcpm) {
                continue;
            }

            AdLoader adLoader = createItemLoader(sessionId, context, adConfig, iAdListener, adWorkerParams, sceneAdRequest, requestConfigTimeCost, position, worker, loaderAvailableTime);
            if (adLoader == null) {
                LogUtils.loge(null, StringDecoder.decode("") + adConfig.getAdPlatform());
                continue;
            }
            // Unlike the bid loop, the preload check runs before the cap checks here. A loader
            // without preload support therefore gets code 508 but no stage report.
            if (preLoad && !adLoader.isSupportPreLoad()) {
                AdStatisticsReporter.report(adLoader.getStatisticsAdBean(), 508, StringDecoder.decode(""));
                LogUtils.loge(null, StringDecoder.decode("") + adConfig.getAdPlatform());
                continue;
            }

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adId = adConfig.getAdId();
            LogUtils.logi(StringDecoder.decode(""), adId);
            //检查是否达到展示次数上限（总展示、广告位、渠道）
            ShowLimitChecker checker = new ShowLimitChecker();
            // These are the same three caps as in the bid loop, but each hit ends this config with
            // continue.
            if (checker.isTotalCountLimited(adConfig)) {
                AdStatisticsReporter.reportStage(adLoader.getStatisticsAdBean(), 1);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            } else if (checker.isPositionCountLimited(adConfig)) {
                AdStatisticsReporter.reportStage(adLoader.getStatisticsAdBean(), 2);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            } else if (checker.isPlatformCountLimited(adConfig)) {
                AdStatisticsReporter.reportStage(adLoader.getStatisticsAdBean(), 3);
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                continue;
            }

            //没有达到展示次数上限，可以展示
            adLoader.setNeedRecordShowCount(false);
            // need-record-show-count starts false and is set true only when the per-config cap
            // below applies.
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            // The do-while(false) is a breakable block, not a loop. Each break falls through to
            // grouping with the cap unused, while continue noBidLoop drops the config. The cap
            // applies only when the config has a show-count key, ecpmLimit is not
            // Integer.MAX_VALUE, thirdEcpm is non-null and thirdEcpm >= ecpmLimit.
            do {
                String showCountKey = adConfig.getRecordShowCountKey();
                if (showCountKey == null) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                } else {
                    String showCountKeyTip = StringDecoder.decode("") + showCountKey;
                    LogUtils.logi(StringDecoder.decode(""), showCountKeyTip);
                }
                int ecpmLimit = positionConfig.getEcpmLimit();
                String ecpmLimitTip = StringDecoder.decode("") + ecpmLimit;
                LogUtils.logi(StringDecoder.decode(""), ecpmLimitTip);

                // Integer.MAX_VALUE is treated as no ECPM limit: the block breaks before thirdEcpm
                // is examined.
                if (ecpmLimit == Integer.MAX_VALUE) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                }
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                String thirdEcpmTip = StringDecoder.decode("") + thirdEcpm;
                LogUtils.logi(StringDecoder.decode(""), thirdEcpmTip);
                if (thirdEcpm == null) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                }

                // The Double floor is compared with the int limit widened to double. Example: with
                // limit 30 and floor 35.0, the cap applies; with floor 29.9, the block breaks and
                // the loader is kept uncapped.
                if (thirdEcpm >= ecpmLimit) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    // Example: with maxShowCount 3 and a recorded count of 3 for showCountKey,
                    // stage 4 is reported and the config is skipped. With a count of 2, the loader
                    // is kept and flagged to record its shows.
                    int maxShowCount = adConfig.getMaxShowCount();
                    String maxShowCountTip = StringDecoder.decode("") + maxShowCount;
                    LogUtils.logi(StringDecoder.decode(""), maxShowCountTip);
                    int showCount = AdShowStatistics.getInstance().getShowCount(showCountKey);
                    String showCountTip = StringDecoder.decode("") + showCount;
                    LogUtils.logi(StringDecoder.decode(""), showCountTip);
                    // The flag is set before the count comparison. If the config is then skipped,
                    // the loader is discarded, so the flag only takes effect on kept loaders.
                    adLoader.setNeedRecordShowCount(true);
                    if (showCount >= maxShowCount) {
                        AdStatisticsReporter.reportStage(adLoader.getStatisticsAdBean(), 4);
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                        continue noBidLoop;
                    }
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;
                }
            } while (false);

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = adConfig.getAdPlatform();
            // Only loaders whose platform equals one decoded name take part. The first such
            // config's adId becomes csjPrimeId for every later matching non-bid loader in this
            // call. Bid loaders were built earlier and receive it later through bindTargetIds.
            if (StringDecoder.decode("").equals(adPlatform)) {
                //匹配的广告平台需要记录 prime id
                if (csjPrimeId == null) {
                    csjPrimeId = adConfig.getAdId();
                    LogUtils.logd(null, StringDecoder.decode("")
                            + position + StringDecoder.decode("")
                            + randomCsjSeqId + StringDecoder.decode("") + csjPrimeId);
                }
                adLoader.targetCSJPrimeId = csjPrimeId;
                adLoader.randomCsjSeqId = randomCsjSeqId;
            }

            //对属性进行赋值
            adLoader.setLimitConfig(positionConfig);


            // A new node opens only when priorityS differs from the previous kept config. Equal
            // values are grouped only when adjacent. For example, priorities 1, 1, 2, 1 give three
            // nodes: {1, 1}, {2} and {1}.
            int priorityS = adConfig.getPriorityS();
            if (lastPriority != priorityS) {
                //优先级变化时创建新的分层节点
                StratifyConfig config = new StratifyConfig();
                config.setWorker(worker);
                config.setPriority(priorityS);
                config.setPosition(position);
                config.setListener(iAdListener);
                config.setContext(context);
                config.setParams(adWorkerParams);
                config.setStgId(positionConfig.getStgId());
                config.setSessionId(sessionId);
                config.setPositionType(positionType);

                StratifyGroupNode node = null;
                // Each node gets the bid group of its own mode, if one was built, and the same
                // wait time as that group.
                if (preLoad) {
                    node = new PreloadStratifyNode(config);
                    if (bestWaitGroupForPreload != null) {
                        ((PreloadStratifyNode) node).setBestGroup(bestWaitGroupForPreload);
                    }
                    node.setWaitTime(bestWaitTime);
                } else {
                    node = new NormalStratifyNode(config);
                    if (bestWaitGroupForFirst != null) {
                        node.setBestGroup(bestWaitGroupForFirst);
                    }
                    node.setWaitTime(bestWaitTime);
                }
                lastPriority = priorityS;
                // The first node becomes the chain head. Each later node is appended after the
                // current tail and becomes the new tail.
                if (firstStratifyNode == null) {
                    firstStratifyNode = node;
                    currentStratifyNode = firstStratifyNode;
                } else {
                    currentStratifyNode.appendNode(node);
                    currentStratifyNode = node;
                }
            }
            // Every kept non-bid loader joins the node for its priority run and records that
            // node's best-waiting value on its statistics bean.
            currentStratifyNode.addLoader(adLoader);
            adLoader.getStatisticsAdBean().setStratifyBestWaiting(currentStratifyNode.getBestWaiting());
        }
        // This runs after the non-bid loop because csjPrimeId is only known then. csjPrimeId may
        // still be null if no matching non-bid loader was kept.
        bindTargetIds(bestWaitGroupForFirst, bestWaitGroupForPreload, csjPrimeId, randomCsjSeqId, position);
        // When a bid group exists, the non-bid chain is attached behind it and the bid group
        // becomes the entry point. Otherwise the first non-bid node is returned, which may be
        // null.
        if (preLoad) {
            if (bestWaitGroupForPreload != null) {
                //预加载竞价
                if (firstStratifyNode != null) {
                    bestWaitGroupForPreload.attachGroup(firstStratifyNode);
                }
                return bestWaitGroupForPreload;
            }
            return firstStratifyNode;
        } else {
            if (bestWaitGroupForFirst != null) {
                //首次竞价
                if (firstStratifyNode != null) {
                    bestWaitGroupForFirst.attachGroup(firstStratifyNode);
                }
                return bestWaitGroupForFirst;
            }
            return firstStratifyNode;
        }
    }

    /**
     * Holds no state. Each check reads the BiddingConfig singleton's show-limit config and the
     * AdShowStatistics counters at call time. Missing config always means not limited.
     */
    private static final class ShowLimitChecker {

        /**
         * 当前广告位，是否达到展示上限
         */
        public boolean isPositionCountLimited(PositionConfigBean.PositionConfigItem adConfig) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = adConfig.getAdPlatform();
            int adPositionType = adConfig.getAdPositionType();
            // Configs of one decoded platform name are exempt from the position cap.
            if (adPlatform.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            GlobalConfigBean.ShowLimitConfig showLimitConfig = BiddingConfig.getInstance().getShowLimitConfig();
            if (showLimitConfig == null) {
                return false;
            }
            if (showLimitConfig.getPositionLimits() == null) {
                return false;
            }

            // The cap counts only when position limits are enabled, the map has an entry for this
            // position type, and that value is positive. Example: with a limit of 5, a show count
            // of 5 gives true and a count of 4 gives false. A limit of 0, or no entry, never
            // limits.
            if (showLimitConfig.isPositionLimitEnabled()) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                int positionShowCount = AdShowStatistics.getInstance().getPositionShowCount(adPositionType);
                Map<Integer, Integer> positionLimits = showLimitConfig.getPositionLimits();
                if (positionLimits.containsKey(adPositionType)) {
                    Integer limitCount = positionLimits.get(adPositionType);
                    if (limitCount != null) {
                        String tip = StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + limitCount;
                        LogUtils.logi(StringDecoder.decode(""), tip);
                        String showCountTip = StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + positionShowCount;
                        LogUtils.logi(StringDecoder.decode(""), showCountTip);
                        if (limitCount > 0) {
                            if (positionShowCount >= limitCount) {
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                                return true;
                            }
                            String notLimitedTip = StringDecoder.decode("") + adPositionType + StringDecoder.decode("");
                            LogUtils.logi(StringDecoder.decode(""), notLimitedTip);
                        }
                    }
                } else {
                    String tip = StringDecoder.decode("") + adPositionType + StringDecoder.decode("");
                    LogUtils.logi(StringDecoder.decode(""), tip);
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }

        /**
         * 是否已经达到总展示上限
         */
        public boolean isTotalCountLimited(PositionConfigBean.PositionConfigItem adConfig) {

            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = adConfig.getAdPlatform();
            // The same decoded platform name is exempt from the total cap.
            if (adPlatform.equals(StringDecoder.decode(""))) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                return false;
            }

            GlobalConfigBean.ShowLimitConfig showLimitConfig = BiddingConfig.getInstance().getShowLimitConfig();
            if (showLimitConfig == null) {
                return false;
            }
            GlobalConfigBean.ShowLimitConfig.PlatformLimit platformLimitConfig = showLimitConfig.getPlatformLimit();
            if (platformLimitConfig == null) {
                return false;
            }
            int totalLimitCount = platformLimitConfig.totalShowLimit;
            // A totalShowLimit of zero or less disables the total cap.
            if (totalLimitCount > 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                String tip = StringDecoder.decode("") + totalLimitCount;
                LogUtils.logi(StringDecoder.decode(""), tip);
                int totalCount = AdShowStatistics.getInstance().getTotalShowCount();
                int csjCount = AdShowStatistics.getInstance().getPlatformShowCount(StringDecoder.decode(""));
                String totalCountTip = StringDecoder.decode("") + totalCount;
                LogUtils.logi(StringDecoder.decode(""), totalCountTip);
                String csjCountTip = StringDecoder.decode("") + csjCount;
                LogUtils.logi(StringDecoder.decode(""), csjCountTip);
                // Shows of one decoded platform are excluded from the total. Example: with 12
                // shows in all and 4 on that platform, the actual count is 8, which hits a limit
                // of 8.
                int actualShowCount = totalCount - csjCount;
                String actualShowCountTip = StringDecoder.decode("") + actualShowCount;
                LogUtils.logi(StringDecoder.decode(""), actualShowCountTip);
                if (actualShowCount >= totalLimitCount) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }


        /**
         * 某个平台是否达到展示上限
         */
        public boolean isPlatformCountLimited(PositionConfigBean.PositionConfigItem adConfig) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            String adPlatform = adConfig.getAdPlatform();
            GlobalConfigBean.ShowLimitConfig showLimitConfig = BiddingConfig.getInstance().getShowLimitConfig();
            if (showLimitConfig == null) {
                return false;
            }
            GlobalConfigBean.ShowLimitConfig.PlatformLimit platformLimitConfig = showLimitConfig.getPlatformLimit();
            if (platformLimitConfig == null) {
                return false;
            }
            // -1 stays for any platform outside the four decoded names, so such platforms fail the
            // limitCount > 0 test and are never capped here.
            int limitCount = -1;
            if (adPlatform.equals(StringDecoder.decode(""))) {
                limitCount = platformLimitConfig.firstPlatformShowLimit;
            } else if (adPlatform.equals(StringDecoder.decode(""))) {
                limitCount = platformLimitConfig.secondPlatformShowLimit;
            } else if (adPlatform.equals(StringDecoder.decode(""))) {
                limitCount = platformLimitConfig.fourthPlatformShowLimit;
            } else if (adPlatform.equals(StringDecoder.decode(""))) {
                limitCount = platformLimitConfig.thirdPlatformShowLimit;
            }
            if (limitCount > 0) {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                String tip = StringDecoder.decode("") + adPlatform + StringDecoder.decode("") + limitCount;
                LogUtils.logi(StringDecoder.decode(""), tip);
                int showCount = AdShowStatistics.getInstance().getPlatformShowCount(adPlatform);
                String showCountTip = StringDecoder.decode("") + showCount;
                LogUtils.logi(StringDecoder.decode(""), showCountTip);
                // Example: with a platform limit of 10, its tenth recorded show makes the next
                // check return true.
                if (showCount >= limitCount) {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
                    return true;
                } else {
                    LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + adPlatform + StringDecoder.decode(""));
                }
            } else {
                LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            return false;
        }

    }

    /**
     * 创建广告平台加载器
     */
    private static AdLoader createItemLoader(String sessionId, Context context, PositionConfigBean.PositionConfigItem adConfig, IAdListener2 iAdListener, AdWorkerParams adWorkerParams, TaggedNameValuePair sceneAdRequest, long requestConfigTimeCost, String position, AdWorker adWorker, int loaderAvailableTime) {
        String adPlatform = adConfig.getAdPlatform();
        // When no AdSource is registered for the platform, a FallbackAdLoader is built on an
        // UnavailableAdSource only so that code 501 can be reported with a statistics bean. The
        // method then returns null.
        AdSource adSource = SourceManager.getInstance().getAdSource(adPlatform);
        if (adSource == null) {
            LogUtils.loge(null, StringDecoder.decode("") + adPlatform);
            UnavailableAdSource unavailableSource = new UnavailableAdSource(adPlatform);
            AdLoader fallbackAdLoader = new FallbackAdLoader(context, unavailableSource, adConfig, iAdListener, adWorkerParams, position);
            AdStatisticsReporter.report(fallbackAdLoader.getStatisticsAdBean(), 501, StringDecoder.decode(""));
            return null;
        }
        // createLoader never returns null, so the setters below are safe to call. They run before
        // the fallback check, so a 502 report already carries the session id and the rest of the
        // request context.
        AdLoader adLoader = createLoader(context, adSource, adConfig, iAdListener, adWorkerParams, position);
        adLoader.setSceneAdRequest(sceneAdRequest);
        adLoader.setRequestConfigTimeCost(requestConfigTimeCost);
        adLoader.setTargetWorker(adWorker, sessionId);
        adLoader.setSessionId(sessionId);
        adLoader.setCacheExpireTime(loaderAvailableTime);
        adLoader.getStatisticsAdBean().setSessionId(sessionId);
        // A FallbackAdLoader means no real platform loader exists, so the config is reported with
        // code 502 and dropped.
        if (adLoader instanceof FallbackAdLoader) {
            AdStatisticsReporter.report(adLoader.getStatisticsAdBean(), 502, StringDecoder.decode(""));
            return null;
        }
        return adLoader;
    }


    /**
     * Only one group is walked: the first-time group if present, otherwise the preload group. The
     * walk follows getNextLoader from the group's firstLoader until it reaches null. Every loader
     * whose source type equals a decoded name receives csjPrimeId, which may be null, and the
     * shared sequence id.
     */
    private static void bindTargetIds(BestWaitGroup bestWaitGroupForFirst, BestWaitGroupBase bestWaitGroupForPreload, String csjPrimeId, int randomCsjSeqId, String position) {
        LogUtils.logd(null, StringDecoder.decode("")
                + position + StringDecoder.decode("")
                + randomCsjSeqId + StringDecoder.decode("") + csjPrimeId);
        AdLoader currentLoader = null;
        if (bestWaitGroupForFirst != null) {
            currentLoader = bestWaitGroupForFirst.firstLoader;
        } else if (bestWaitGroupForPreload != null) {
            currentLoader = bestWaitGroupForPreload.firstLoader;
        }
        while (currentLoader != null) {
            // A loader without a source yields a null type, and equals on the decoded string
            // returns false for null, so that loader is left unchanged.
            String adType = currentLoader.getSource() != null ? currentLoader.getSource().getSourceType() : null;
            if (StringDecoder.decode("").equals(adType)) {
                currentLoader.targetCSJPrimeId = csjPrimeId;
                currentLoader.randomCsjSeqId = randomCsjSeqId;
            }
            currentLoader = currentLoader.getNextLoader();
        }
    }


}
