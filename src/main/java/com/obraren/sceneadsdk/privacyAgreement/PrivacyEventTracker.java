/*
 * Sends three privacy analytics events through SensorsTracker. Each event carries a JSONObject
 * holding the privacy version, and the choice and dialog events also carry an int flag. If filling
 * the object throws JSONException, the error is printed and the event is still sent with whatever
 * properties were added before the failure.
 */
package com.obraren.sceneadsdk.privacyAgreement;

import strings.codec.util.StringDecoder;

import com.obraren.sceneadsdk.sensorsdata.SensorsTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyEventTracker {

    public static void trackPrivacyChoice(int privacyVersion, int pass) {
        JSONObject object = new JSONObject();
        try {
            // The flag is put before the version, so if this put throws, the version is missing
            // from the event too.
            object.put(StringDecoder.decode(""), pass);
            object.put(StringDecoder.decode(""), privacyVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().track(StringDecoder.decode(""), object);
    }

    public static void trackPrivacyDialog(int privacyVersion, int show) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), show);
            object.put(StringDecoder.decode(""), privacyVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().track(StringDecoder.decode(""), object);
    }

    /**
     * The status event carries only the version, with no flag.
     */
    public static void trackPrivacyStatus(int privacyVersion) {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), privacyVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsTracker.getInstance().track(StringDecoder.decode(""), object);
    }
}
