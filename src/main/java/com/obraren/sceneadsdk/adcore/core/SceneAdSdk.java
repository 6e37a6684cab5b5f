/*
 * Starts the SDK. It stores the params, builds the ad sources, and then sends three config
 * requests: global, ad pool and high-ecpm. Each success callback saves its config through
 * AdSourceConfigLoader. The global one also updates BiddingConfig and may rebuild source ids.
 * Failures are only logged.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdSourceConfigLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdPoolConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.BiddingConfig;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adsource.AdSourceConfigManager;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * SDK 入口：接入方在 Application.onCreate 里调用 {@link #init(Application, SceneAdParams)}
 */
public final class SceneAdSdk {
    private static final String TAG = "SceneAdSdk";

    private SceneAdSdk() {
    }

    /**
     * 保存 application 与参数，读取已存的广告源 id，创建广告源（并预加载），再向服务器更新全局、广告池、高ecpm配置
     */
    public static void init(Application application, SceneAdParams params) {
        // Runs first, so any code that reads AdJumpHelper during the later steps sees the
        // Application and the params.
        AdJumpHelper.init(application, params);
        AdSourceConfigManager.init();
        SourceManager.buildInstance(params);
        PositionConfigController controller = PositionConfigController.getInstance(application);
        // The three requests start one after another without waiting for each other's results
        // here.
        controller.requestGlobalConfig(new ConfigCallback<GlobalConfigBean>() {
            @Override
            public void onSuccess(GlobalConfigBean config) {
                // Saving and the bidding update run even for a null config. The null check below
                // guards only the source-id branch.
                AdSourceConfigLoader.saveGlobalConfig(config);
                BiddingConfig.getInstance().update(config);
                if (config != null && config.encryptedSourceIds != null) {
                    // 服务器下发的广告源 id：保存后重新读取，并创建尚未创建的广告源
                    AdSourceConfigLoader.saveEncryptedSourceId(config.encryptedSourceIds);
                    AdSourceConfigManager.release();
                    SourceManager.getInstance().checkDynamicIds();
                }
            }

            @Override
            public void onFail(String msg) {
                // Nothing is retried here. The previously saved config stays in place.
                LogUtils.loge(TAG, "global config: " + msg);
            }
        });
        controller.requestPoolConfig(new ConfigCallback<AdPoolConfigBean>() {
            @Override
            public void onSuccess(AdPoolConfigBean config) {
                AdSourceConfigLoader.saveAdPoolConfig(config);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.loge(TAG, "pool config: " + msg);
            }
        });
        controller.requestHighEcpmConfig(new ConfigCallback<HighEcpmPositionConfigBean>() {
            @Override
            public void onSuccess(HighEcpmPositionConfigBean config) {
                AdSourceConfigLoader.saveHighEcpmConfig(config);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.loge(TAG, "high ecpm config: " + msg);
            }
        });
    }
}
