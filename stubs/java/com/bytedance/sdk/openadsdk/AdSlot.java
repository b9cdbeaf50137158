// Stand-in for the Pangle (CSJ) ad SDK's ad request; the stand-in loader ignores its settings.
package com.bytedance.sdk.openadsdk;

/**
 * Every Builder setter here drops its argument and build() returns an empty slot, whereas the
 * Pangle SDK's builder keeps these settings for the ad request.
 */
public class AdSlot {
    public static final int TYPE_BANNER = 1;

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
