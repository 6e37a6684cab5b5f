// Stand-in for the GDT (Tencent ad) SDK's template ad view, which can't be had here. render() lays the view
// out at the requested size (dp) and answers onRenderSuccess; once rendered and in a window it is shown:
// exposure, click, close.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.GDTStandIn;

public class NativeExpressADView extends FrameLayout implements IBidding {

    private final ADSize size;
    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;
    private boolean shown;

    NativeExpressADView(Context context, ADSize size, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public AdData getBoundData() {
        final int ecpm = GDTStandIn.ecpmOf(posId);
        return new AdData() {
            @Override
            public int getECPM() {
                return ecpm;
            }

            @Override
            public String getECPMLevel() {
                return String.valueOf(ecpm);
            }
        };
    }

    public void render() {
        // Rendering only sets a minimum size from the dp values, always succeeds and draws no
        // template content, unlike GDT.
        int width = size.getWidth() > 0 ? dp(size.getWidth()) : LayoutParams.MATCH_PARENT;
        int height = size.getHeight() > 0 ? dp(size.getHeight()) : LayoutParams.WRAP_CONTENT;
        setMinimumWidth(Math.max(width, 0));
        setMinimumHeight(Math.max(height, 0));
        rendered = true;
        GDTStandIn.post(() -> listener.onRenderSuccess(this));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!rendered || shown) {
            return;
        }
        // Exposure, click and close fire on their own, once per rendered view, as soon as it is
        // attached.
        shown = true;
        GDTStandIn.log(posId, "express show");
        GDTStandIn.post(() -> listener.onADExposure(this));
        GDTStandIn.post(() -> listener.onADClicked(this));
        GDTStandIn.post(() -> listener.onADClosed(this));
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
        rendered = false;
        GDTStandIn.log(posId, "express destroy");
    }
}
