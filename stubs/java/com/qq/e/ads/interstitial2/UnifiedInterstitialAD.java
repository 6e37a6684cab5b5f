// Stand-in for the GDT (Tencent ad) SDK's full-screen interstitial, which can't be had here.
// loadFullScreenAD answers on the main looper (onADReceive, or onNoAD for a bad slot id);
// showFullScreenAD plays it: opened, exposure, video start, click, video complete, closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTStandIn;

import java.util.Map;

public class UnifiedInterstitialAD implements IBidding {

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final String token;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> extra, String token) {
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void loadFullScreenAD() {
        AdError error = GDTStandIn.checkSlot(posId);
        GDTStandIn.log(posId, "interstitial load token=" + token);
        GDTStandIn.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * Activity and video option change nothing here, and a loaded ad shows once; the click and
     * close come without any user action, unlike GDT.
     */
    public void showFullScreenAD(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        GDTStandIn.log(posId, "interstitial show " + videoOption);
        GDTStandIn.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        });
        GDTStandIn.post(listener::onADClicked);
        GDTStandIn.post(() -> {
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
    }

    public int getECPM() {
        return GDTStandIn.ecpmOf(posId);
    }

    public String getECPMLevel() {
        return String.valueOf(GDTStandIn.ecpmOf(posId));
    }

    @Override
    public void sendWinNotification(int price) {
        GDTStandIn.win(posId, price);
    }

    @Override
    public void sendLossNotification(int price, int reason, String adnId) {
        GDTStandIn.loss(posId, price, reason, adnId);
    }

    public void destroy() {
        loaded = false;
    }
}
