// Stand-in support for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), which can't be had here:
// the plumbing the stand-in ad classes share. Answers go to the main looper, as the SDK's do.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class StandIn {

    /** The SDK's error code for a request it refuses (no usable ad place id). */
    static final int ERROR_INVALID_PLACE_ID = 1040001;

    static final String TAG = "BaiduStandIn";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    static void post(Runnable answer) {
        MAIN.post(answer);
    }

    /** An ad place id is a number; anything else gets the SDK's error callback. */
    static String placeIdError(String adPlaceId) {
        if (adPlaceId == null || adPlaceId.trim().isEmpty()) {
            return "empty ad place id";
        }
        for (int i = 0; i < adPlaceId.length(); i++) {
            if (!Character.isDigit(adPlaceId.charAt(i))) {
                return "ad place id is not numeric: " + adPlaceId;
            }
        }
        return null;
    }

    /** There is no auction here: an ad place's price level (in cents) is its id's last four digits. */
    static String ecpmLevel(String adPlaceId) {
        if (placeIdError(adPlaceId) != null) {
            return "";
        }
        String digits = adPlaceId.length() > 4 ? adPlaceId.substring(adPlaceId.length() - 4) : adPlaceId;
        return String.valueOf(Integer.parseInt(digits));
    }

    static void logBidding(String adPlaceId, boolean won, String info) {
        Log.d(TAG, (won ? "bidding success " : "bidding fail ") + adPlaceId + ": " + info);
    }
}
