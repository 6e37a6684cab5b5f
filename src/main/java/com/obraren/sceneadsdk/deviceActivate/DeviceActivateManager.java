/*
 * Eager singleton whose only query forwards to DeviceActivator, so its answer is whatever that
 * class has stored.
 */
package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备激活管理，激活结果由 DeviceActivator 保存
 */
public class DeviceActivateManager {

    private static final DeviceActivateManager INSTANCE = new DeviceActivateManager();

    public static DeviceActivateManager getInstance() {
        return INSTANCE;
    }

    public boolean isNatureUser() {
        return DeviceActivator.getInstance().isNatureUser();
    }
}
