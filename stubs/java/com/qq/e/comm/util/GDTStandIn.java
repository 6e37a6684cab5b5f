// Stand-in helper for the GDT (Tencent ad) SDK, which can't be had here. Not an SDK class: what every
// stand-in ad shares. Answers go to the main looper; a slot id must be a number, and the ad's price in fen
// is that number modulo 100000 (so the caller's slot id picks the price). Win/loss notices and shows are
// written to the log under the tag "GDTAdSdk".
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class GDTStandIn {

    public static final String TAG = "GDTAdSdk";
    /** GDT error code for a request with wrong parameters. */
    public static final int ERROR_PARAMS = 4001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GDTStandIn() {
    }

    /** The error a request for this slot id answers with, or null when the slot id is a number. */
    public static AdError checkSlot(String posId) {
        if (TextUtils.isEmpty(posId) || !TextUtils.isDigitsOnly(posId)) {
            return new AdError(ERROR_PARAMS, "invalid posId: " + posId);
        }
        return null;
    }

    public static int ecpmOf(String posId) {
        return (int) (Long.parseLong(posId) % 100000L);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void win(String posId, int price) {
        log(posId, "win price=" + price);
    }

    public static void loss(String posId, int price, int reason, String adnId) {
        log(posId, "loss price=" + price + " reason=" + reason + " adn=" + adnId);
    }

    public static void log(String posId, String event) {
        Log.i(TAG, posId + " " + event);
    }
}
