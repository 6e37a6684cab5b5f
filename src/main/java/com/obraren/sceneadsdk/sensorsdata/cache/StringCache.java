/*
 * Persists a single string in a preference store under one decoded key. setText overwrites it, and
 * getText returns whatever the store yields for that key.
 */
package com.obraren.sceneadsdk.sensorsdata.cache;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;

import com.obraren.sceneadsdk.base.utils.storage.PreferenceStore;

import strings.codec.core.StringDecoder;

public class StringCache {

    private final PreferenceStore store
            = new PreferenceStore(AdJumpHelper.getContext(), StringDecoder.decode(""));

    public void setText(String imei) {
        store.putString(StringDecoder.decode(""), imei);
    }

    public String getText() {
        return store.getString(StringDecoder.decode(""));
    }
}
