// Stand-in for the GDT (Tencent ad) SDK's client-bidding notices, which can't be had here.
package com.qq.e.comm.pi;

public interface IBidding {

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String adnId);
}
