// Stand-in for the GDT (Tencent ad) SDK's video options, which can't be had here.
package com.qq.e.ads.cfg;

public class VideoOption {

    private final boolean autoPlayMuted;
    private final boolean detailPageMuted;
    private final int autoPlayPolicy;

    private VideoOption(Builder builder) {
        autoPlayMuted = builder.autoPlayMuted;
        detailPageMuted = builder.detailPageMuted;
        autoPlayPolicy = builder.autoPlayPolicy;
    }

    @Override
    public String toString() {
        // The options are kept only for this text, which the stubs log, and change no playback as
        // GDT's do.
        return "muted=" + autoPlayMuted + " detailMuted=" + detailPageMuted + " policy=" + autoPlayPolicy;
    }

    public static class Builder {
        private boolean autoPlayMuted = true;
        private boolean detailPageMuted;
        private int autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
