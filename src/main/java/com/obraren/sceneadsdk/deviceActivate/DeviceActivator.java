/*
 * Lazily created singleton that only reads activation flags from the "sceneadsdk_device_activate"
 * preferences file.
 */
package com.obraren.sceneadsdk.deviceActivate;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;
import com.obraren.sceneadsdk.base.utils.storage.PreferenceStore;

/**
 * 设备激活结果（本地保存）：是否已激活、是否自然量用户
 */
public class DeviceActivator {

    private static volatile DeviceActivator instance;

    /**
     * Built on the first getInstance call, so AdJumpHelper.getContext() must already return a
     * context by then.
     */
    private final PreferenceStore store = new PreferenceStore(AdJumpHelper.getContext(), "sceneadsdk_device_activate");

    public static DeviceActivator getInstance() {
        // Double-checked locking; volatile on instance makes other threads see a fully built
        // object.
        if (instance == null) {
            synchronized (DeviceActivator.class) {
                if (instance == null) {
                    instance = new DeviceActivator();
                }
            }
        }
        return instance;
    }

    public boolean isActivated() {
        return store.getBoolean("activated", false);
    }

    /**
     * 未激活（没有归因结果）时视为自然量
     */
    public boolean isNatureUser() {
        return store.getBoolean("nature_user", true);
    }
}
