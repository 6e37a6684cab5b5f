// Stand-in for the Baidu Mobads SDK's FullScreenVideoAd (com.baidu.mobads.sdk.api); see ScreenVideoAd for
// how it loads and plays.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends ScreenVideoAd {

    /** useSurfaceView only chooses the SDK's video surface; the stand-in plays nothing. */
    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        super(context, adPlaceId, listener);
    }

    public interface FullScreenVideoAdListener extends ScreenVideoAdListener {
    }
}
