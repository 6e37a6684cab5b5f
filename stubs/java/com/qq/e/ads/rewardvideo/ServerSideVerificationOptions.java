// Stand-in for the GDT (Tencent ad) SDK's reward-callback options, which can't be had here: the user id and
// custom data the reward callback carries.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    public static final String TRANS_ID = "transId";

    private final String userId;
    private final String customData;

    private ServerSideVerificationOptions(Builder builder) {
        userId = builder.userId;
        customData = builder.customData;
    }

    @Override
    public String toString() {
        return "userId=" + userId + " customData=" + customData;
    }

    public static class Builder {
        private String userId;
        private String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(this);
        }
    }
}
