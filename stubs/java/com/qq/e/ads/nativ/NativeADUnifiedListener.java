// Stand-in for the GDT (Tencent ad) SDK's self-render ad load listener, which can't be had here.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {

    void onADLoaded(List<NativeUnifiedADData> list);

    void onNoAD(AdError adError);
}
