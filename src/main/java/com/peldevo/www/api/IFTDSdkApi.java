/*
 * Public SDK surface joining the builder-based event calls of IFTDSdkApiBuilder with the profile
 * calls of ISensorsSdkApi. It adds device lookup, HTTP status and attribution callbacks, and
 * online-time parameters tied to an Activity.
 */
package com.peldevo.www.api;

import android.app.Activity;

import com.sydatix.www.http.IFtHttpCallBack;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public interface IFTDSdkApi extends IFTDSdkApiBuilder, ISensorsSdkApi {

    /**
     * 获取设备信息
     * */
    void getDeviceInfo(IGetDeviceInfoCallback callback);

    /**
     * 设置状态回调
     * */
    void setHttpCallback(IFtHttpCallBack callback);

    /**
     * 设置归因监听
     * */
    void setOnAttributeListener(FTAttributionListener attributeListener);

    /**
     * 发送用户自定义扩展属性
     * */
    void sendAttributeData(String key, JSONObject value);

    /**
     * Returns the attribution value directly as a String, unlike getDeviceInfo, which hands its
     * result to a callback.
     */
    String getAttributionData(Activity activity, String platform);

    /**
     * 发送用户自定义上报
     * */
    void sendNewUserEvent(Map<String,Object> attributiondata);

    /**
     * 设置从sdk数据库发送在线时长
     * */
    void setOnlineTimeParams(Activity activity, Map<String,Object> params);

    /**
     * 清除发送的keys
     * */
    void removeOnlineTimeKeys(Activity activity, String key);
    /**
     * List form of the single-key removal above, for clearing several keys in one call.
     */
    void removeOnlineTimeKeys(Activity activity, ArrayList<String> keys);
}
