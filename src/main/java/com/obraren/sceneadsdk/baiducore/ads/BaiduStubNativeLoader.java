/*
 * A native loader that never requests anything. Each load records a failure and passes control to
 * the next source with loadNext, and showing only calls renderNativeView with whatever native data
 * the base class holds.
 */
package com.obraren.sceneadsdk.baiducore.ads;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

@Deprecated
public class BaiduStubNativeLoader extends AdLoader {
    public BaiduStubNativeLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, params, sceneAdId);
    }

    @Override
    protected void doShow(Activity activity) {
        renderNativeView();
    }

    @Override
    protected void loadAfterInit() {
        // Recorded before loadNext runs, so this source's failure is logged ahead of the next
        // attempt.
        loadFailStat(b.h.a.a_2.a(""));
        loadNext();
    }
}
