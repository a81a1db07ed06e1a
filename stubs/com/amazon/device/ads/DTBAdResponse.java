// Stand-in for Amazon Publisher Services' DTBAdResponse: the bid for the requested slot.
package com.amazon.device.ads;

public class DTBAdResponse {
    public final DTBAdSize size;

    DTBAdResponse(DTBAdSize size) {
        this.size = size;
    }
}
