// Stand-in for Amazon Publisher Services' DTBAdRequest: there is no bidding server. A request with a
// slot answers with a response for that slot; one without a slot fails.
package com.amazon.device.ads;

public class DTBAdRequest {
    private DTBAdSize size;

    public void setSizes(DTBAdSize size) {
        this.size = size;
    }

    public void loadAd(DTBAdCallback callback) {
        if (size == null) {
            callback.onFailure(new AdError("no slot set"));
        } else {
            callback.onSuccess(new DTBAdResponse(size));
        }
    }
}
