/*
 * Finds a module service by its interface. It derives the implementation's class name, creates it
 * by reflection and caches the instance so later calls share it.
 */
package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块服务定位：接口 com.obraren.sceneadsdk.base.services.IXxxService 的实现为
 * com.obraren.sceneadsdk.base.services.impl.XxxServiceImpl，首次获取时创建并缓存
 */
public final class ServiceLocator {

    /**
     * A plain HashMap, guarded because getService is synchronized.
     */
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private ServiceLocator() {
    }

    public static <T> T get(Class<T> clazz) {
        return getService(clazz);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            // Drops the interface's first letter; for example, IUserService becomes
            // com.obraren.sceneadsdk.base.services.impl.UserServiceImpl.
            String implName = clazz.getPackage().getName() + ".impl." + clazz.getSimpleName().substring(1) + "Impl";
            try {
                // Needs a public no-arg constructor. On failure nothing is cached, null is
                // returned, and the next call tries again.
                service = Class.forName(implName).newInstance();
                SERVICES.put(clazz, service);
            } catch (Exception e) {
                LogUtils.loge(null, "no implementation " + implName + " for " + clazz.getName());
            }
        }
        return (T) service;
    }
}
