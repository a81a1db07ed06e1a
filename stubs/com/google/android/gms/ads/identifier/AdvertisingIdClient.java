// Stand-in for Google Play services' advertising id client: there are no Play services here. The
// device's id is a random UUID made once per process; a run may set another, or null for a device
// without Play services (the lookup then fails as the real one does).
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static String deviceId = UUID.randomUUID().toString();
    private static boolean limitAdTracking = false;

    public static void setDevice(String id, boolean limitAdTrackingEnabled) {
        deviceId = id;
        limitAdTracking = limitAdTrackingEnabled;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (deviceId == null) {
            throw new IOException("Google Play services not available");
        }
        return new Info(deviceId, limitAdTracking);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
