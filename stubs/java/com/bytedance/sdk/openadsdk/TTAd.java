// Part of the CSJ ad SDK stand-in: what every stand-in ad shares (the slot it was built from, its media
// extra info, its download listener; callbacks go through standin.sdk.MainLooper).
package com.bytedance.sdk.openadsdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static standin.sdk.MainLooper.post;

abstract class TTAd {

    final AdSlot slot;
    final int index;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    TTAppDownloadListener downloadListener;

    TTAd(AdSlot slot, int index) {
        this.slot = slot;
        this.index = index;
        mediaExtraInfo.put("request_id", slot.codeId + "-" + UUID.randomUUID());
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /** The SDK reports the idle download state as soon as a listener is set. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
        if (listener != null) post(listener::onIdle);
    }

    String label() {
        return "csj " + slot.codeId + "#" + index;
    }
}
