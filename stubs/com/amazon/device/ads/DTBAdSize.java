// Stand-in for Amazon Publisher Services' DTBAdSize: a slot and its size.
package com.amazon.device.ads;

public class DTBAdSize {
    public final int width;
    public final int height;
    public final String slotUUID;

    /**
     * This constructor is package-private in this stub, so app code can build only the
     * interstitial and video sizes; in the Amazon Publisher Services SDK this width, height and
     * slot constructor is public.
     */
    DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }

    public static class DTBInterstitialAdSize extends DTBAdSize {
        public DTBInterstitialAdSize(String slotUUID) {
            super(0, 0, slotUUID);
        }
    }

    public static class DTBVideo extends DTBAdSize {
        public DTBVideo(int width, int height, String slotUUID) {
            super(width, height, slotUUID);
        }
    }
}
