package com.peldevo.www.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalmenex.www.model.UserIdIniManger;
import com.peldevo.www.db.FTDDBUtil;

/**
 * Hands the user id lookup on to jalmenex's UserIdIniManger, and writes the first advertising id
 * to ftd_sp_data as FIRST_GAID, where that manager looks for it.
 */
public class UserIdIniProxy {
    private static final String FIRST_GAID = "FIRST_GAID";

    public interface IUserIdIni {
        void onResult(String id);
    }

    public static void getUserIdIni(Context context, final IUserIdIni callback) {
        UserIdIniManger.getUserIdIni(context, new com.jalmenex.www.api.IUserIdIni() {
            @Override
            public void onResult(String id) {
                callback.onResult(id);
            }

            @Override
            public void onQueryDBFail(String msg) {
                LogUtil.print("<UserIdIniProxy> query db fail: " + msg);
            }
        });
    }

    /**
     * Stores gaid as FIRST_GAID unless one is stored already; an empty gaid is skipped.
     */
    public static void initUserIdIni(String gaid) {
        if (TextUtils.isEmpty(gaid)) {
            return;
        }
        FTDDBUtil.getInstance().insertSp(FIRST_GAID, gaid);
    }

    /**
     * Called when an advertising id arrives.
     */
    public static void refreshUserIni(String gaid) {
        initUserIdIni(gaid);
    }
}
