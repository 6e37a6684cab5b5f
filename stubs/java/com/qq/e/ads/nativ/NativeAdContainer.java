// Stand-in for the GDT (Tencent ad) SDK's container a self-render ad is bound into, which can't be had here.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
