// Stand-in for the GDT (Tencent ad) SDK's splash ad, which can't be had here. fetchAdOnly answers on the
// main looper (onADLoaded, or onNoAD for a bad slot id); showAd puts the ad's view into the container and
// plays it: present, exposure, a tick each second of its 5 s, a click, dismissed.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTStandIn;

public class SplashAD implements IBidding {

    private static final long SHOW_MILLIS = 5000;
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final String token;
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
        this.token = token;
    }

    public void fetchAdOnly() {
        AdError error = GDTStandIn.checkSlot(posId);
        GDTStandIn.log(posId, "splash load token=" + token + " fetchDelay=" + fetchDelay);
        GDTStandIn.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS);
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        loaded = false;
        // The stub adds a blank View, while the real SDK shows the ad's creative in the container.
        View adView = new View(context);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GDTStandIn.log(posId, "splash show");
        GDTStandIn.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        for (long left = SHOW_MILLIS - 1000; left >= 0; left -= 1000) {
            final long millisUntilFinished = left;
            GDTStandIn.postDelayed(() -> listener.onADTick(millisUntilFinished), SHOW_MILLIS - left);
        }
        // This stub fires onADClicked by itself halfway through, at 2500 ms for SHOW_MILLIS 5000,
        // unlike the real SDK, which calls it only when the user taps the ad.
        GDTStandIn.postDelayed(listener::onADClicked, SHOW_MILLIS / 2);
        GDTStandIn.postDelayed(() -> {
            container.removeView(adView);
            listener.onADDismissed();
        }, SHOW_MILLIS);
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
}
