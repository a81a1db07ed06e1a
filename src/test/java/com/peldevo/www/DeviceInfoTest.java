/*
 * Tests getDeviceInfo, which after init answers with the common BI parameters, including the
 * advertising id, package name and user id. When the advertising id or user id held in
 * SydaTixParams is missing, it fetches them before answering. The user id comes from the
 * FIRST_GAID row, which stays at the first advertising id seen. A further check confirms that each
 * BI event's device object carries the App Set id and scope.
 */
package com.peldevo.www;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.peldevo.www.builder.TrackLevel;
import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.http.SydaTixParams;

import org.json.JSONObject;
import org.junit.Test;

public class DeviceInfoTest extends SdkTestBase {

    private JSONObject deviceInfo() throws Exception {
        // A one-element array lets the lambda hand back its answer.
        final String[] info = {null};
        PELDEVO.getApi().getDeviceInfo(deviceInfo -> info[0] = deviceInfo);
        // Up to 400 settle rounds until the answer arrives.
        for (int i = 0; i < 400 && info[0] == null; i++) {
            settle(0);
        }
        return new JSONObject(info[0]);
    }

    @Test
    public void deviceInfoIsTheCommonParamsAfterInit() throws Exception {
        AdvertisingIdClient.setDevice("gaid-1", false);
        initSdk();
        await("sdkini", 1);

        JSONObject info = deviceInfo();
        assertEquals("gaid-1", info.getString("gps_adid"));
        assertEquals("com.zalrivex.wordpopy", info.getString("packagename"));
        // With nothing cached, the user id is the first advertising id.
        assertEquals("gaid-1", info.getString("userid_ini"));
        // The first advertising id is where jalmenex's user id lookup finds it.
        assertEquals("gaid-1", FTDDBUtil.getInstance().selectSpByKey("FIRST_GAID"));

        // Every BI event's device carries the device's App Set id and its scope.
        AppSetIdInfo appSet = AppSet.getClient(activity).getAppSetIdInfo().getResult(Exception.class);
        PELDEVO.getApi().trackLevel(new TrackLevel().setLevelid("1"));
        JSONObject device = await("tracklevel", 1).get(0).getJSONObject("device");
        assertEquals(appSet.getId(), device.getString("app_set_id"));
        assertEquals("" + appSet.getScope(), device.getString("app_set_scope"));
    }

    @Test
    public void missingAdIdAndUserIdAreFetchedFirst() throws Exception {
        AdvertisingIdClient.setDevice("gaid-1", false);
        initSdk();
        // The lookups init started are done before both ids are forgotten.
        for (int i = 0; i < 400 && (SydaTixParams.getAdid() == null || SydaTixParams.getUserid_ini() == null); i++) {
            settle(0);
        }
        // Clearing both static fields by reflection makes getDeviceInfo fetch them again.
        field(SydaTixParams.class, "gps_adid").set(null, null);
        field(SydaTixParams.class, "userid_ini").set(null, null);
        AdvertisingIdClient.setDevice("gaid-2", false);

        JSONObject info = deviceInfo();
        // A fresh fetch sees the new advertising id, while the user id still comes from
        // FIRST_GAID, which stays gaid-1.
        assertEquals("gaid-2", info.getString("gps_adid"));
        assertEquals("gaid-1", info.getString("userid_ini"));
        assertEquals("gaid-1", FTDDBUtil.getInstance().selectSpByKey("FIRST_GAID"));
    }
}
