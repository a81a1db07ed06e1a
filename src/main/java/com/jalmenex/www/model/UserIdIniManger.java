/*
 * Obtains a per-install user id and hands it to an `IUserIdIni` listener. It tries, in order, the
 * SPUtils key "sp_user_ini" on the caller's thread, then a "FIRST_GAID" value read by reflection
 * from another library's database on a new thread. After that it tries the Google advertising id,
 * and finally a random UUID. Whichever value is found is written to "sp_user_ini", so later calls
 * return from the cache at once.
 */
package com.jalmenex.www.model;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalmenex.www.api.IUserIdIni;
import com.jalmenex.www.utils.GoogleAdIdUtil;
import com.jalmenex.www.utils.LogUtil;
import com.jalmenex.www.utils.SPUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 类描述：用户唯一id初始化
 */
public class UserIdIniManger {

    public static volatile String userIdIni;

    /**
     * 获取用户唯一id：依次读取SP缓存、BI数据库、Google广告id，都没有时生成UUID
     *
     * @param context
     * @param listener 结果回调
     */
    public static void getUserIdIni(Context context, IUserIdIni listener) {
        // Without a listener there is nowhere to deliver the id, so nothing is looked up or
        // stored.
        if (listener == null) {
            LogUtil.e("IUserIni is null");
            return;
        }
        // SPUtils must be initialised with a context before `getInstance` is used here and on the
        // worker thread.
        SPUtils.init(context);
        String spValue = SPUtils.getInstance().getString("sp_user_ini");
        if (!TextUtils.isEmpty(spValue)) {
            listener.onResult(spValue);
            return;
        }
        // From here on the listener is called on this worker thread or on the ad-id callback's
        // thread, not on the caller's thread as in the cache hit above.
        new Thread(
                () -> {
                    // A reflection failure has already reported `onQueryDBFail` inside the call
                    // and returns "", so the lookup carries on to the ad id.
                    String dbValue = getBIUserIdIni((Application) context.getApplicationContext(), listener);
                    if (!TextUtils.isEmpty(dbValue)) {
                        SPUtils.getInstance().put("sp_user_ini", dbValue);
                        listener.onResult(dbValue);
                    } else {
                        // The preference is read again because another call may have stored an id
                        // since the first check.
                        String spGaid = SPUtils.getInstance().getString("sp_user_ini");
                        if (!TextUtils.isEmpty(spGaid)) {
                            listener.onResult(spGaid);
                            return;
                        }
                        GoogleAdIdUtil.getGoogleAdId(context, (adId, error, isLimitAdTrackingEnabled) -> {
                            if (TextUtils.isEmpty(adId)) {
                                // Any empty ad id, whatever the error, becomes a random UUID, so
                                // the listener always receives a non-empty id on this path.
                                adId = UUID.randomUUID().toString();
                            }
                            // Check and store happen under one lock, so when two ad-id callbacks
                            // race the first stores its id and the second reports that stored id,
                            // not its own.
                            synchronized (UserIdIniManger.class) {
                                String spUserIni = SPUtils.getInstance().getString("sp_user_ini");
                                if (TextUtils.isEmpty(spUserIni)) {
                                    SPUtils.getInstance().put("sp_user_ini", adId);
                                    listener.onResult(adId);
                                } else {
                                    listener.onResult(spUserIni);
                                }
                            }

                        });
                    }
                }).start();
    }

    /**
     * Sets the static `appContext` field of the other library's logical class to the application
     * before asking its DB utility for an instance, so that utility has a context. It returns
     * whatever `selectSpByKey("FIRST_GAID")` gives, or "" when any reflective step throws, in
     * which case the listener's `onQueryDBFail` gets the exception text.
     */
    public static String getBIUserIdIni(Application application, IUserIdIni listener) {
        String userInitInner = "";
        try {
            Class<?> logicalClass = Class.forName("com.peldevo.www.logical.PELDEVOLogical");
            Field appContext = logicalClass.getDeclaredField("appContext");
            appContext.setAccessible(true);
            // A null target makes `Field.set` write the static field.
            appContext.set(null, application);
            Class<?> dbUtilClass = Class.forName("com.peldevo.www.db.FTDDBUtil");
            Method getInstance = dbUtilClass.getMethod("getInstance");
            Object dbUtils = getInstance.invoke(null);
            if (dbUtils != null) {
                // 从数据库读取首次记录的用户id
                Method selectUserIni = dbUtils.getClass().getMethod("selectSpByKey", String.class);
                userInitInner = (String) selectUserIni.invoke(dbUtils, "FIRST_GAID");
                LogUtil.e(" <UserIdIniManger> db  userid:" + userInitInner);
            } else {
                LogUtil.e(" <UserIdIniManger> FTDDBUtil is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onQueryDBFail(e.toString());
            }
            Log.e("UserIdIniManger", "<getBIUserIdIni> exception:" + e);
        }
        return userInitInner;
    }
}
