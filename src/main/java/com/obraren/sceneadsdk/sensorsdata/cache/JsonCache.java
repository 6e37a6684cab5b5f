/*
 * Saves a JSON object as its string form in a preference store and rebuilds it on read. setJson
 * stores the output of toString. getJson turns a missing or empty stored string into a new empty
 * object and parses anything else.
 */
package com.obraren.sceneadsdk.sensorsdata.cache;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.AdJumpHelper;

import com.obraren.sceneadsdk.base.utils.storage.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

import strings.codec.core.StringDecoder;

public class JsonCache {

    private final PreferenceStore store
            = new PreferenceStore(AdJumpHelper.getContext(), StringDecoder.decode(""));

    public void setJson(JSONObject json) {
        store.putString(StringDecoder.decode(""), json.toString());
    }

    public JSONObject getJson() {
        JSONObject jsonObject = null;

        String jsonString = store.getString(StringDecoder.decode(""));

        // When nothing is stored yet, callers get an empty object rather than null, so they can
        // add fields to it directly.
        if (TextUtils.isEmpty(jsonString)) {
            jsonObject = new JSONObject();
        } else {
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }
}
