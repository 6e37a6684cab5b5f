// Stand-in for the CSJ ad SDK's ad manager (com.bytedance.sdk.openadsdk.TTAdManager): creates the loader
// object and hands out bidding tokens built from the slot. A run may set noFill: loads of ad lists then
// answer with an empty list.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Base64;

import java.util.UUID;

public class TTAdManager {

    /** Set by a run: the SDK has no ad to fill a list load with. */
    public static boolean noFill;

    String appId;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNativeImpl(context);
    }

    /** A token for server-side bidding on this slot; null when the slot has no valid code id. */
    public String getBiddingToken(AdSlot adSlot, boolean express, int adType) {
        if (!adSlot.hasValidCodeId()) {
            return null;
        }
        String raw = appId + ":" + adSlot.codeId + ":" + adType + ":" + (express ? 1 : 0) + ":" + UUID.randomUUID();
        return Base64.encodeToString(raw.getBytes(), Base64.NO_WRAP);
    }
}
