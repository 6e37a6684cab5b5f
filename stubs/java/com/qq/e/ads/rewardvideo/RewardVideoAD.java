// Stand-in for the GDT (Tencent ad) SDK's reward video, which can't be had here. loadAD answers on the
// main looper (onADLoad + onVideoCached, or onError for a bad slot id); showAD plays it: show, expose,
// click, video complete, reward (with a transaction id), close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTStandIn;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The verification options are only logged here, while the real SDK uses them for its server-side
 * reward callback.
 */
public class RewardVideoAD implements IBidding {

    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private final String token;
    private ServerSideVerificationOptions verificationOptions;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
        this.token = token;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.verificationOptions = options;
    }

    public void loadAD() {
        AdError error = GDTStandIn.checkSlot(posId);
        GDTStandIn.log(posId, "reward load token=" + token + " volumeOn=" + volumeOn);
        GDTStandIn.post(() -> {
            if (error != null) {
                listener.onError(error);
            } else {
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        GDTStandIn.log(posId, "reward show " + verificationOptions);
        GDTStandIn.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        // Unlike the real SDK, which reports a click only when the user taps the ad, this stub
        // fires onADClick on its own and then completes the video and grants the reward with no
        // playback time.
        GDTStandIn.post(listener::onADClick);
        GDTStandIn.post(() -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put(ServerSideVerificationOptions.TRANS_ID, UUID.randomUUID().toString());
            listener.onReward(reward);
        });
        GDTStandIn.post(listener::onADClose);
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
