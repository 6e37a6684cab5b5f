// Stand-in for the GDT (Tencent ad) SDK's self-render ad, which can't be had here. Its texts are made from
// the request (slot id and place in the answer); it carries no images and is not an app ad. bindAdToView
// makes the click views clickable; once the container is in a window the ad is shown: exposure, then a
// click on the first click view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.GDTStandIn;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData implements IBidding {

    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private boolean shown;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getTitle() {
        return posId + "#" + (index + 1);
    }

    public String getDesc() {
        return "slot " + posId + " ad " + (index + 1);
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public String getButtonText() {
        return "";
    }

    public boolean isAppAd() {
        return false;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
        Runnable show = () -> {
            if (shown || eventListener == null) {
                return;
            }
            shown = true;
            GDTStandIn.log(posId, "native show");
            eventListener.onADExposed();
            if (!clickViews.isEmpty()) {
                GDTStandIn.post(clickViews.get(0)::performClick);
            }
        };
        if (container.isAttachedToWindow()) {
            GDTStandIn.post(show);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    GDTStandIn.post(show);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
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

    public void resume() {
        GDTStandIn.log(posId, "native resume");
    }

    public void destroy() {
        eventListener = null;
        GDTStandIn.log(posId, "native destroy");
    }
}
