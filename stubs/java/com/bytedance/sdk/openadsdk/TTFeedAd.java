// Stand-in for the CSJ ad SDK's self-render feed ad (com.bytedance.sdk.openadsdk.TTFeedAd).
package com.bytedance.sdk.openadsdk;

public class TTFeedAd extends TTNativeAd {

    TTFeedAd(AdSlot slot, int index) {
        super(slot, index);
    }
}
