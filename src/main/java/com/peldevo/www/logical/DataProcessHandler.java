/*
 * Runs on the looper given at construction and turns two message codes into analytics events, each
 * sent through FTDAnalytics with a default ChannelSwitch. Unknown codes are only logged.
 */
package com.peldevo.www.logical;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.peldevo.www.analytics.ChannelSwitch;
import com.peldevo.www.analytics.FTDAnalytics;
import com.peldevo.www.builder.NewUser;
import com.peldevo.www.builder.SdkIni;
import com.peldevo.www.config.AdEventConfigManager;
import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.LogUtil;

/**
 * Sends the SDK's own events: 120001 (after init) SdkIni, and NewUser once when useSdkNewUser is
 * true; 120019 the NewUser of sendNewUserEvent with its params (msg.obj, a JSON string).
 */
public class DataProcessHandler extends Handler {
    /**
     * Preference key set in case 120001. Once it is true, later 120001 messages skip the new-user
     * event.
     */
    static final String SP_SDK_NEWUSER_SENT = "sdk_newuser_sent";

    public DataProcessHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 120001:
                FTDAnalytics.trackEvent(new SdkIni().setStatus(true), ChannelSwitch.newBuilder().build());
                // The flag is written before the event is tracked, so later 120001 messages skip
                // it whatever the sending outcome.
                if (AdEventConfigManager.getInstance().getFTD().isUseSdkNewUser()
                        && !(Boolean) PELDEVOLogical.mSharedPreferencesHelper.getSharedPreference(SP_SDK_NEWUSER_SENT, false)) {
                    PELDEVOLogical.mSharedPreferencesHelper.put(SP_SDK_NEWUSER_SENT, true);
                    FTDAnalytics.trackEvent(new NewUser().setNewtime(now()), ChannelSwitch.newBuilder().build());
                }
                break;
            case 120019:
                // msg.obj must be a String or null. An empty, null or non-JSON string gives an
                // empty params map through JsonStringToMap.
                NewUser newUser = new NewUser().setNewtime(now())
                        .setParams(JSONUtil.JsonStringToMap((String) msg.obj));
                FTDAnalytics.trackEvent(newUser, ChannelSwitch.newBuilder().build());
                break;
            default:
                LogUtil.print("DataProcessHandler unknown message " + msg.what);
                break;
        }
    }

    /**
     * Current time in whole seconds as decimal text, e.g. 12345678 ms gives "12345".
     */
    private static String now() {
        return "" + System.currentTimeMillis() / 1000;
    }
}
