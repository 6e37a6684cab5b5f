/*
 * Persists one boolean flag in a preference store opened on the ad SDK context, always under the
 * same decoded key. A flag that was never written reads as true.
 */
package com.obraren.sceneadsdk.sensorsdata.cache;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;

import com.obraren.sceneadsdk.base.utils.storage.PreferenceStore;

import strings.codec.core.StringDecoder;

public class BooleanCache {

    private final PreferenceStore store
            = new PreferenceStore(AdJumpHelper.getContext(), StringDecoder.decode(""));

    public void setFlag(boolean value) {
        store.putBoolean(StringDecoder.decode(""), value);
    }

    public boolean getFlag() {
        return store.getBoolean(StringDecoder.decode(""), true);
    }
}
