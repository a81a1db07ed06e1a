// Stand-in for Google Play services' App Set id client: the device's id is a random UUID made once
// per process, with app scope.
package com.google.android.gms.appset;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class AppSetIdClient {
    private static final String deviceId = UUID.randomUUID().toString();

    public Task<AppSetIdInfo> getAppSetIdInfo() {
        return new Task<>(new AppSetIdInfo(deviceId, AppSetIdInfo.SCOPE_APP), null);
    }
}
