/*
 * Base of the event builders, holding what every event shares: an action name that each subclass
 * constructor sets, a random sequence id made when the object is built, an AppsFlyer forward flag
 * that starts false, and an optional DeviceInfo block. It implements IEventData by returning the
 * action as the event name and by accepting every event in verify. Subclasses add their own fields
 * and setters that return the subclass type for chaining. DeviceInfo is a record of strings whose
 * Gson SerializedName annotations fix the JSON key of each field.
 */
package com.peldevo.www.builder;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class EventDataBase implements IEventData {
    /**
     * Null until setDevice attaches a DeviceInfo; the setter is protected, so only subclasses and
     * classes in this package can set it.
     */
    protected DeviceInfo device;                                // 设备属性
    /**
     * Empty until a subclass constructor sets it; every builder sets its own name there.
     */
    protected String action = "";
    /**
     * Drawn from a random UUID once, when the instance is created, so two builder objects differ
     * while one object keeps the same value every time it is read, unless setEventseq replaces it.
     */
    protected String eventseq = UUID.randomUUID().toString();
    /**
     * Defaults to false; the subclasses that offer setForwardAppsFlyer write this field directly
     * and return their own type.
     */
    protected boolean isForwardAppsFlyer = false;
    public DeviceInfo getDevice() {
        return device;
    }

    protected void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public String getAction() {
        return action;
    }

    /**
     * Protected so that only subclasses choose the action name; each builder calls it from its
     * constructor.
     */
    protected void  setAction(String action){
        this.action = action;
    }

    public String getEventseq() {
        return eventseq;
    }

    /**
     * Public, unlike setAction and setDevice, so any caller can replace the generated UUID string
     * with its own value.
     */
    public void setEventseq(String eventseq) {
        this.eventseq = eventseq;
    }

    @Override
    public String getActionName() {
        return getAction();
    }

    /**
     * No setter exists on this base class; only subclasses with setForwardAppsFlyer, or code in
     * this package, can change the flag.
     */
    public boolean isForwardAppsFlyer() {
        return isForwardAppsFlyer;
    }

    @Override
    public boolean verify() {
        // Accepts every event; no subclass here overrides it, so field values are never checked on
        // this path.
        return true;
    }

    /**
     * Static nested, so it can be built without an event instance; all values are strings, so
     * numbers such as sizes and the timestamp must be formatted by whoever fills it.
     */
    public static class DeviceInfo
    {
        @SerializedName("keyhash")
        private String keyhash;                 // 签名哈希
        @SerializedName("syslanguage")
        private String syslanguage;             // 系统语言
        @SerializedName("timezone")
        private String timezone;                // 时区
        @SerializedName("appver")
        private String appver;                  // 应用版本号
        @SerializedName("packagename")
        private String packagename;             // 包名
        @SerializedName("sysver")
        private String sysver;                  // 安卓版本
        @SerializedName("targetSdkVersion")
        private String targetSdkVersion;        // 目标SDK版本
        /**
         * The annotation, not the field name, sets the JSON key, so renaming gpsAdid leaves the
         * key gps_adid unchanged.
         */
        @SerializedName("gps_adid")
        private String gpsAdid;                 // Google Advertising Identifier
        /**
         * Key app_set_id differs from the field name appSetId, as app_set_scope below does for
         * appSetScope.
         */
        @SerializedName("app_set_id")
        private String appSetId;                 // appset_id
        @SerializedName("app_set_scope")
        private String appSetScope;              // appset_id作用域
        @SerializedName("userid")
        private String userid;                  // 用户id
        /**
         * Serialized as userid_ini, separate from userid above.
         */
        @SerializedName("userid_ini")
        private String useridIni;               // 初始化用户id
        @SerializedName("unitysdkver")
        private String unitysdkver;             // unity Sdkversion
        @SerializedName("netstatus")
        private String netstatus;               // 网络状态
        @SerializedName("unityver")
        private String unityver;                // unity版本号
        @SerializedName("devicecountry")
        private String devicecountry;           // 设备国家
        @SerializedName("appname")
        private String appname;                 // 应用名称
        @SerializedName("sdkver")
        private String sdkver;                  // sdk版本号
        /**
         * Kept as a string like ramsize; this class fixes no unit.
         */
        @SerializedName("romsize")
        private String romsize;                 // 存储空间大小
        @SerializedName("appvercode")
        private String appvercode;              // 应用版本代码
        @SerializedName("ramsize")
        private String ramsize;                 // 内存大小
        @SerializedName("devicemodel")
        private String devicemodel;             // 设备型号
        /**
         * Also a string, not a long.
         */
        @SerializedName("timestamp")
        private String timestamp;               // 时间戳

        public String getKeyhash() {
            return keyhash;
        }

        public void setKeyhash(String keyhash) {
            this.keyhash = keyhash;
        }

        public String getSyslanguage() {
            return syslanguage;
        }

        public void setSyslanguage(String syslanguage) {
            this.syslanguage = syslanguage;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public String getAppver() {
            return appver;
        }

        public void setAppver(String appver) {
            this.appver = appver;
        }

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public String getSysver() {
            return sysver;
        }

        public void setSysver(String sysver) {
            this.sysver = sysver;
        }

        public String getTargetSdkVersion() {
            return targetSdkVersion;
        }

        public void setTargetSdkVersion(String targetSdkVersion) {
            this.targetSdkVersion = targetSdkVersion;
        }

        public String getGpsAdid() {
            return gpsAdid;
        }

        public void setGpsAdid(String gpsAdid) {
            this.gpsAdid = gpsAdid;
        }

        public String getAppSetId() {
            return appSetId;
        }

        public void setAppSetId(String appSetId) {
            this.appSetId = appSetId;
        }

        public String getAppSetScope() {
            return appSetScope;
        }

        public void setAppSetScope(String appSetScope) {
            this.appSetScope = appSetScope;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUseridIni() {
            return useridIni;
        }

        public void setUseridIni(String useridIni) {
            this.useridIni = useridIni;
        }

        public String getUnitysdkver() {
            return unitysdkver;
        }

        public void setUnitysdkver(String unitysdkver) {
            this.unitysdkver = unitysdkver;
        }

        public String getNetstatus() {
            return netstatus;
        }

        public void setNetstatus(String netstatus) {
            this.netstatus = netstatus;
        }

        public String getUnityver() {
            return unityver;
        }

        public void setUnityver(String unityver) {
            this.unityver = unityver;
        }

        public String getDevicecountry() {
            return devicecountry;
        }

        public void setDevicecountry(String devicecountry) {
            this.devicecountry = devicecountry;
        }

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public String getRomsize() {
            return romsize;
        }

        public void setRomsize(String romsize) {
            this.romsize = romsize;
        }

        public String getSdkver() {
            return sdkver;
        }

        public void setSdkver(String sdkver) {
            this.sdkver = sdkver;
        }

        public String getAppvercode() {
            return appvercode;
        }

        public void setAppvercode(String appvercode) {
            this.appvercode = appvercode;
        }

        public String getRamsize() {
            return ramsize;
        }

        public void setRamsize(String ramsize) {
            this.ramsize = ramsize;
        }

        public String getDevicemodel() {
            return devicemodel;
        }

        public void setDevicemodel(String devicemodel) {
            this.devicemodel = devicemodel;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
