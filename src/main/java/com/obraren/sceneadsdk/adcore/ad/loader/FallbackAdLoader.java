/*
 * Stands in for any platform and ad type that has no real loader. Loading records a failure
 * statistic naming the platform and ad type and passes control on through loadNext. Showing
 * records a show failure and calls the listener's onAdShowFailed. isSupportCache returns false.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 没有任何组件能处理的广告源/广告类型：加载即失败，交给下一个加载器
 */
public class FallbackAdLoader extends AdLoader {

    public FallbackAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams params, String position) {
        super(context, source, positionConfigItem, listener, params, position);
    }

    @Override
    protected void loadAfterInit() {
        loadFailStat("no loader for " + positionConfigItem.getAdPlatform() + " ad type " + getAdType());
        loadNext();
    }

    @Override
    protected void doShow(Activity activity) {
        showFailStat("no loader for " + positionConfigItem.getAdPlatform() + " ad type " + getAdType());
        adListener.onAdShowFailed();
    }

    @Override
    public boolean isSupportCache() {
        return false;
    }
}
