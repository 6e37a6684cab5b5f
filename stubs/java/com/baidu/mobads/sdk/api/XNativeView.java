// Stand-in for the Baidu Mobads SDK's XNativeView (com.baidu.mobads.sdk.api): the view that plays a feed
// ad's video. render() lays out the player: a progress bar of the set height and colours along the bottom.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * render() plays nothing here: it sets the video URL as content description and may add a bottom
 * track whose bar stays zero wide, whereas the SDK's XNativeView plays the video.
 */
public class XNativeView extends FrameLayout {

    private boolean showProgress;
    private int progressBarColor;
    private int progressBackgroundColor;
    private int progressHeightDp;
    private NativeResponse nativeItem;

    public XNativeView(Context context) {
        super(context);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setProgressBarColor(int color) {
        this.progressBarColor = color;
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
    }

    public void setProgressHeightInDp(int heightDp) {
        this.progressHeightDp = heightDp;
    }

    public void setNativeItem(NativeResponse nativeItem) {
        this.nativeItem = nativeItem;
    }

    public void render() {
        removeAllViews();
        if (nativeItem == null) {
            return;
        }
        setContentDescription(nativeItem.getVideoUrl());
        if (showProgress) {
            int heightPx = Math.round(progressHeightDp * getResources().getDisplayMetrics().density);
            FrameLayout track = new FrameLayout(getContext());
            track.setBackgroundColor(progressBackgroundColor);
            View bar = new View(getContext());
            bar.setBackgroundColor(progressBarColor);
            track.addView(bar, new LayoutParams(0, LayoutParams.MATCH_PARENT));
            addView(track, new LayoutParams(LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        }
    }
}
