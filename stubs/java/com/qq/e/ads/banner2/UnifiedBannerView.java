// Stand-in for the GDT (Tencent ad) SDK's banner view, which can't be had here. loadAD answers on the main
// looper (onADReceive, or onNoAD for a bad slot id); once the view is in a window it is shown:
// exposure, click, close.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTStandIn;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout implements IBidding {

    private final String posId;
    private final UnifiedBannerADListener listener;
    private final String token;
    private boolean loaded;
    private boolean shown;
    private int refresh = 30;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, Map<String, String> extra, String token) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    /**
     * The interval is only logged here, and no reload happens, while the GDT banner refreshes at
     * this interval.
     */
    public void setRefresh(int seconds) {
        this.refresh = seconds;
    }

    public void loadAD() {
        AdError error = GDTStandIn.checkSlot(posId);
        GDTStandIn.log(posId, "banner load token=" + token + " refresh=" + refresh);
        GDTStandIn.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                loaded = true;
                listener.onADReceive();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded || shown) {
            return;
        }
        // A loaded view reports exposure, a click and a close on its own, once per view; the GDT
        // banner reports clicks and closes only from the user.
        shown = true;
        GDTStandIn.log(posId, "banner show");
        GDTStandIn.post(listener::onADExposure);
        GDTStandIn.post(listener::onADClicked);
        GDTStandIn.post(listener::onADClosed);
    }

    public int getECPM() {
        return loaded ? GDTStandIn.ecpmOf(posId) : -1;
    }

    public String getECPMLevel() {
        return loaded ? String.valueOf(GDTStandIn.ecpmOf(posId)) : null;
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
        GDTStandIn.log(posId, "banner destroy");
    }
}
