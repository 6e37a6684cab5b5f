// Stand-in for the GDT (Tencent ad) SDK's bound ad data, which can't be had here: the ad's price.
package com.qq.e.comm.pi;

public interface AdData {

    int getECPM();

    String getECPMLevel();
}
