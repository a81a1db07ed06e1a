/*
 * Hands out the SDK's public API as a dynamic proxy of IFTDSdkApi and forwards each call on it by
 * reflection to the PELDEVOLogical singleton. The proxy is built on the first getApi call and
 * cached in a static field. The init overloads skip the proxy and go straight to PELDEVOLogical.
 */
package com.peldevo.www;

import android.app.Activity;

import com.peldevo.www.api.IFTDSdkApi;
import com.peldevo.www.logical.PELDEVOLogical;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class PELDEVO implements InvocationHandler {

    /**
     * Forwarding targets, read once when the handler is built; a null entry is skipped in invoke.
     */
    private final Object[] objects = {PELDEVOLogical.getInstance()};

    private static IFTDSdkApi mApi;

    private PELDEVO() {
    }

    public static IFTDSdkApi getApi() {
        if (mApi == null) {
            PELDEVO functionProxy = new PELDEVO();
            mApi = (IFTDSdkApi) Proxy.newProxyInstance(IFTDSdkApi.class.getClassLoader(),
                    new Class[]{IFTDSdkApi.class}, functionProxy);
        }
        return mApi;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        // Each non-null target gets the call in array order, and the value returned is the last
        // target's; with no non-null target the result is null.
        for (Object obj : objects) {
            if (obj != null) {
                result = method.invoke(obj, args);
            }
        }
        return result;
    }

    public static synchronized void init(Activity activity, String appId, String appKey, String signWay) {
        PELDEVOLogical.init(activity, appId, appKey, signWay);
    }

    public static synchronized void init(Activity activity, String appId, String appKey, String signWay, boolean isDebug) {
        PELDEVOLogical.init(activity, appId, appKey, signWay,isDebug);
    }

}
