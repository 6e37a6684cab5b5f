/*
 * Singleton front for fetching ad configuration from the server. Each public request method hands
 * a success lambda and an error lambda to a ConfigRequester built on the application context. The
 * returned JSON is parsed with fastjson into a bean and reported through a callback. Position
 * config alone has a local fallback: on network failure, or when the server flags reuse of the
 * previous strategy, the bean saved by AdSourceConfigLoader is returned instead, and only fresh
 * beans are saved back. Before success is reported, each item is stamped with its parent's
 * position, strategy and limit fields.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.content.Context;
import android.text.TextUtils;

import util.text.crypto.StringDecoder;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.ad.data.HighEcpmPositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigResult;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.ad.loader.cache.AdSourceConfigLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.AdPoolConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.GlobalConfigBean;
import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.net.ConfigCallback;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告位控制层
 */
public class PositionConfigController {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully constructed controller
     * to other threads.
     */
    private static volatile PositionConfigController instance;
    private Context context;
    private ConfigRequester configRequester;

    /**
     * 广告位控制层
     */
    private PositionConfigController(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        this.context = context.getApplicationContext();
        configRequester = new ConfigRequester(this.context);
        setup();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static PositionConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigController.class) {
                if (instance == null) {
                    instance = new PositionConfigController(context);
                }
            }
        }
        return instance;
    }

    private void setup() {

    }

    /**
     * 获取广告位配置
     *
     * @param configCallback
     */
    public void requestAdConfig(final ConfigCallback<PositionConfigResult> configCallback) {
        configRequester.requestAdConfig(
                (jsonObject) -> onAdConfigSuccess(configCallback, jsonObject),
                (volleyError) -> onAdConfigError(configCallback, volleyError)
        );
    }

    private static void onAdConfigError(final ConfigCallback<PositionConfigResult> configCallback, VolleyError volleyError) {
        // Only the message is forwarded; the error code and error type are dropped for this
        // request.
        configCallback.onFail(volleyError.getMessage());
    }

    private static void onAdConfigSuccess(ConfigCallback<PositionConfigResult> configCallback, JSONObject jsonObject) {
        // The org.json object is reserialized to a string so that fastjson can bind it to the
        // result bean.
        PositionConfigResult positionConfigResult = JSON.parseObject(jsonObject.toString(), PositionConfigResult.class);
        configCallback.onSuccess(positionConfigResult);
    }


    /**
     * 填充Item一些put字段
     *
     * @param positionConfigItemList
     */
    private void fillItemFields(String adProductID, String adPosId, PositionConfigBean positionConfigBean,
                                ArrayList<PositionConfigBean.PositionConfigItem> positionConfigItemList) {
        // A position config may lack an auction or bidding list, so a null list is skipped.
        if (positionConfigItemList == null) {
            return;
        }
        // Copies parent-level fields onto every item so each item can be handled without its
        // parent; the parent's show limit becomes the item's max show count.
        for (PositionConfigBean.PositionConfigItem positionConfigItem : positionConfigItemList) {
            positionConfigItem.setVAdPosId(positionConfigBean.getVAdPosId());
            positionConfigItem.setVadPosName(positionConfigBean.getVadPosName());
            positionConfigItem.setAdProductID(adProductID);
            positionConfigItem.setAdPositionID(adPosId);
            positionConfigItem.setStgId(positionConfigBean.getStgId());
            positionConfigItem.setStgName(positionConfigBean.getStgName());
            positionConfigItem.setCrowdId(positionConfigBean.getCrowdId());
            positionConfigItem.setModuleId(positionConfigBean.getModuleId());
            positionConfigItem.setModuleName(positionConfigBean.getModuleName());
            positionConfigItem.setCpAdPosId(positionConfigBean.getCpAdPosId());
            positionConfigItem.setAdPosName(positionConfigBean.getAdPosName());
            positionConfigItem.setAdPositionType(positionConfigBean.getAdPositionType());
            positionConfigItem.setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
            positionConfigItem.setMaxShowCount(positionConfigBean.getShowLimit());
            positionConfigItem.setEcpmLimit(positionConfigBean.getEcpmLimit());
            positionConfigItem.setMuted(positionConfigBean.getMuted());
        }
    }

    /**
     * 根据广告位ID获取对应的广告配置策略
     *
     * @param adProductID proid
     * @param adPosId     广告位
     * @param listener    回调
     */
    public void requestPositionConfig(String adProductID, final String adPosId, final IPositionConfigListener listener) {
        // The lambdas capture the position and product IDs so the handlers can read this
        // position's cache and stamp its items.
        configRequester.requestPositionConfig(adPosId,
                (jsonObject) -> handleConfigResponse(adPosId, adProductID, listener, jsonObject),
                (volleyError) -> handleConfigError(adPosId, adProductID, listener, volleyError)
        );
    }

    /**
     * 处理广告请求返回的exception
     *
     * @param adPosId
     * @param adProductID
     * @param listener
     * @param volleyError
     */
    private void handleConfigError(String adPosId, String adProductID, final IPositionConfigListener listener, VolleyError volleyError) {
        // 当前请求失败，则使用缓存数据
        PositionConfigBean positionConfigBean = AdSourceConfigLoader.loadPositionConfig(adPosId);
        // A cached config wins over the error. It is marked as local and goes through the same
        // dispatch as a fresh response, so the listener gets success if the cache is usable.
        if (positionConfigBean != null) {
            positionConfigBean.setLocalCacheConfig(true);
            dispatchConfigResult(adProductID, adPosId, listener, positionConfigBean);
            return;
        }

        // -1 is the code for every error that is not a server error.
        int errorCode = -1;
        String errorMessage = volleyError.getMessage();
        // Server errors keep their own code and get a prefix on the message. Parse errors append
        // every stack frame to the message, so the listener sees where parsing failed.
        if (volleyError instanceof StarbabaServerError) {

            errorMessage = StringDecoder.decode("") + errorMessage;
            errorCode = ((StarbabaServerError) volleyError).getErrorCode();
        } else if (volleyError instanceof ParseError) {
            StackTraceElement[] stackTraceElements = volleyError.getStackTrace();
            StringBuilder stringBuilder = new StringBuilder();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                stringBuilder.append(StringDecoder.decode("")).append(stackTraceElement.toString());
            }
            errorMessage += stringBuilder.toString();
        }
        // With no cache and no listener, the error is dropped.
        if (listener != null) {
            listener.onGetConfigFail(errorCode, errorMessage);
        }
    }

    /**
     * 请求配置接口成功后调用
     *
     * @param adPosId
     * @param adProductId
     * @param listener
     * @param jsonObject
     */
    private void handleConfigResponse(String adPosId, String adProductId, IPositionConfigListener listener, JSONObject jsonObject) {
        // The cache is read only when the server asks to reuse the previous strategy; otherwise
        // the parsed remote bean is dispatched.
        PositionConfigBean positionConfigBeanCache = null;                    // 从底层获取缓存的数据
        PositionConfigBean positionConfigBean = null;                // 远程返回的数据
        if (jsonObject != null) {   // 处理jsonObject数据
            positionConfigBean = JSON.parseObject(jsonObject.toString(), PositionConfigBean.class);
            positionConfigBean.setLocalCacheConfig(false);
            // Example: usePreStg true with a saved bean dispatches the saved bean; with nothing
            // saved, the remote bean itself is dispatched.
            if (positionConfigBean.isUsePreStg()) {   // 使用前一次的数据
                String msg = StringDecoder.decode("") + adPosId;
                LogUtils.logd(StringDecoder.decode(""), msg);

                positionConfigBeanCache = AdSourceConfigLoader.loadPositionConfig(adPosId);
                // The full cached bean is written to the log only in debug mode.
                if (positionConfigBeanCache != null && AdJumpHelper.isDebug()) {
                    msg = StringDecoder.decode("") + JSON.toJSONString(positionConfigBeanCache);
                    LogUtils.logd(StringDecoder.decode(""), msg);
                }
            }
        }

        // 回调结果
        dispatchConfigResult(adProductId, adPosId, listener, positionConfigBeanCache != null ? positionConfigBeanCache : positionConfigBean);

        // 保存到缓存中
        if (positionConfigBean != null && !positionConfigBean.isUsePreStg()) {
            // Saving happens after dispatch and only for fresh strategies, so a reuse response
            // never overwrites the stored bean it depends on.
            AdSourceConfigLoader.savePositionConfig(adPosId, positionConfigBean);
        }
    }

    /**
     * Decides success or failure for a position config. A null bean fails with -1, and an empty
     * queue succeeds only when a strategy ID is present. Otherwise the auction and bidding lists
     * are filled with parent fields before success is reported.
     */
    private void dispatchConfigResult(String adProductId, String adPosId, IPositionConfigListener listener, PositionConfigBean positionConfigBean) {
        if (listener == null) {
            return;
        }

        // 数据为空
        if (positionConfigBean == null) {
            listener.onGetConfigFail(-1, StringDecoder.decode(""));
            return;
        }

        // 广告位队列内容为空
        if (positionConfigBean.isEmpty()) {
            // 策略ID为空
            if (TextUtils.isEmpty(positionConfigBean.getStgId())) {
                listener.onGetConfigFail(-1, StringDecoder.decode(""));
                return;
            }

            // An empty queue with a strategy ID is still a valid config; it is returned unfilled
            // because it has no items.
            listener.onGetConfigSuccess(positionConfigBean);
            return;
        }

        // Both lists are filled in place with this request's product and position IDs and the
        // parent's fields before the listener sees them.
        fillItemFields(adProductId, adPosId, positionConfigBean, positionConfigBean.getAdConfig());
        fillItemFields(adProductId, adPosId, positionConfigBean, positionConfigBean.getBidConfigs());

        listener.onGetConfigSuccess(positionConfigBean);
    }

    /**
     * 请求全局配置
     *
     * @param configCallback
     */
    public void requestGlobalConfig(final ConfigCallback<GlobalConfigBean> configCallback) {
        configRequester.requestGlobalConfig(
                (jsonObject) -> onGlobalConfigSuccess(configCallback, jsonObject),
                (volleyError) -> onGlobalConfigError(configCallback, volleyError)
        );
    }


    private static void onGlobalConfigError(final ConfigCallback<GlobalConfigBean> configCallback, VolleyError volleyError) {
        configCallback.onFail(volleyError.getMessage());
    }

    private static void onGlobalConfigSuccess(ConfigCallback<GlobalConfigBean> configCallback, JSONObject jsonObject) {
        GlobalConfigBean globalConfigBean = JSON.parseObject(jsonObject.toString(), GlobalConfigBean.class);

        configCallback.onSuccess(globalConfigBean);
    }


    /**
     * 请求广告配置
     *
     * @param configCallback
     */
    public void requestPoolConfig(final ConfigCallback<AdPoolConfigBean> configCallback) {
        configRequester.requestPoolConfig(
                (jsonObject) -> onPoolConfigSuccess(configCallback, jsonObject),
                (volleyError) -> onPoolConfigError(configCallback, volleyError)
        );

    }

    private static void onPoolConfigError(final ConfigCallback<AdPoolConfigBean> configCallback, VolleyError volleyError) {
        configCallback.onFail(volleyError.getMessage());
    }

    private static void onPoolConfigSuccess(ConfigCallback<AdPoolConfigBean> configCallback, JSONObject jsonObject) {
        AdPoolConfigBean adPoolConfigBean = JSON.parseObject(jsonObject.toString(), AdPoolConfigBean.class);
        configCallback.onSuccess(adPoolConfigBean);
    }

    /**
     * 请求高ecpm配置 服务端下，所有的高ecpm相关均使用poolId
     *
     * @param configCallback
     */
    public void requestHighEcpmConfig(final ConfigCallback<HighEcpmPositionConfigBean> configCallback) {
        configRequester.requestHighEcpmConfig(
                (jsonObject) -> onHighEcpmConfigSuccess(configCallback, jsonObject),
                (volleyError) -> onHighEcpmConfigError(configCallback, volleyError)
        );
    }

    private static void onHighEcpmConfigError(final ConfigCallback<HighEcpmPositionConfigBean> configCallback,
                                              VolleyError volleyError) {
        configCallback.onFail(volleyError.getMessage());
    }

    /**
     * Pool items reuse the position-config shape. The pool ID serves as both position IDs and the
     * pool name as the position name, while the product ID is left null. This is an instance
     * method because it calls fillItemFields.
     */
    private void onHighEcpmConfigSuccess(final ConfigCallback<HighEcpmPositionConfigBean> configCallback, JSONObject jsonObject) {
        HighEcpmPositionConfigBean configBean = JSON.parseObject(jsonObject.toString(), HighEcpmPositionConfigBean.class);

        if (configBean != null) {
            // 处理成功配置
            if (configBean.successItems != null) {
                for (HighEcpmPositionConfigBean.SuccessPositionConfigItem itemBean : configBean.successItems) {
                    // These setters must run before fillItemFields, which reads the position IDs
                    // and name back from this same item to stamp its children; reversed, the
                    // children would get the old values.
                    itemBean.setCpAdPosId(itemBean.getAdPoolId());
                    itemBean.setVAdPosId(itemBean.getAdPoolId());
                    itemBean.setAdPosName(itemBean.getAdPoolName());

                    // 填充数据
                    fillItemFields(null, itemBean.getAdPoolId(), itemBean, itemBean.getAdConfig());
                    fillItemFields(null, itemBean.getAdPoolId(), itemBean, itemBean.getBidConfigs());
                }
            }

            // 处理失败配置
            if (configBean.errorItems != null) {
                for (HighEcpmPositionConfigBean.ErrorPositionConfigItem itemBean : configBean.errorItems) {
                    // Error items are treated the same way as success items, so both lists carry
                    // filled children.
                    itemBean.setCpAdPosId(itemBean.getAdPoolId());
                    itemBean.setVAdPosId(itemBean.getAdPoolId());
                    itemBean.setAdPosName(itemBean.getAdPoolName());

                    // 填充数据
                    fillItemFields(null, itemBean.getAdPoolId(), itemBean, itemBean.getAdConfig());
                    fillItemFields(null, itemBean.getAdPoolId(), itemBean, itemBean.getBidConfigs());
                }
            }
        }

        // Success is reported whatever fastjson returned, including a null bean.
        configCallback.onSuccess(configBean);
    }

    /**
     * 高ecpm场景下的 proid -> poolId
     *
     * @param configCallback
     */
    public void requestProdIds(final ConfigCallback<List<AdProdID2PosAdIDBean>> configCallback) {
        configRequester.requestProdIds(
                (jsonObject) -> onProdIdConfigSuccess(configCallback, jsonObject),
                (volleyError) -> onProdIdConfigError(configCallback, volleyError)
        );
    }

    private static void onProdIdConfigError(ConfigCallback<List<AdProdID2PosAdIDBean>> configCallback, VolleyError volleyError) {
        // Failure is reported with a null message, so the network error's cause is not passed on.
        configCallback.onFail(null);
    }

    private static void onProdIdConfigSuccess(ConfigCallback<List<AdProdID2PosAdIDBean>> configCallback, JSONObject jsonObject) {
        // The mapping sits in an array under one key. A missing or non-array value fails the
        // request with a null message rather than returning an empty list.
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(""));
        if (jsonArray == null) {
            configCallback.onFail(null);
            return;
        }

        // Each array element binds to one product-to-pool mapping bean.
        List<AdProdID2PosAdIDBean> adProdID2PosAdIDBeans = JSON.parseArray(jsonArray.toString(), AdProdID2PosAdIDBean.class);
        configCallback.onSuccess(adProdID2PosAdIDBeans);
    }
}
