// Part of the Kuaishou ad SDK stand-in: what every stand-in ad shares (the request it was built from;
// callbacks go through standin.sdk.MainLooper).
package com.kwad.sdk.api;

abstract class KsAd {

    final long posId;
    final int index;
    final int ecpm;
    final int width;

    KsAd(KsScene scene, int index, int ecpm) {
        this.posId = scene.posId;
        this.index = index;
        this.ecpm = ecpm;
        this.width = scene.width;
    }

    String label() {
        return "kwad " + posId + "#" + index;
    }
}
