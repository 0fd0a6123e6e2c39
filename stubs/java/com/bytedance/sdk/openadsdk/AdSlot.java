// Stand-in for the Pangle ad SDK's AdSlot: the code id and sizes of an ad request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String codeId;
    private float expressWidth;
    private float expressHeight;

    String getCodeId() {
        return codeId;
    }

    float getExpressWidth() {
        return expressWidth;
    }

    float getExpressHeight() {
        return expressHeight;
    }

    public static class Builder {

        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /** The stand-in always hands back one ad. */
        public Builder setAdCount(int count) { return this; }

        public Builder setSupportDeepLink(boolean support) { return this; }

        public Builder setOrientation(int orientation) { return this; }

        public Builder setImageAcceptedSize(int width, int height) { return this; }

        public Builder setMediaExtra(String mediaExtra) { return this; }

        public Builder setNativeAdType(int nativeAdType) { return this; }

        /** Size of a template ad's view, in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
