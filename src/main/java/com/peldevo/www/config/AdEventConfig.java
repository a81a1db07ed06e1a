/*
 * Loads the ad event settings once from the assets file ad_event.json into one shared
 * AdEventConfig, with nested beans for the FTD, AppsFlyer and channel sections. getInstance reads
 * the whole file as UTF-8 and hands the text to JSONUtil.json2Object. A missing file, empty text
 * or a caught read or parse error instead gives a default-constructed config, so callers still get
 * the built-in defaults. Each bean implements AvailableApi so callers can ask whether its section
 * is usable, and AdEventConfigManager is the entry point that triggers the load.
 */
package com.peldevo.www.config;

import android.content.Context;
import android.text.TextUtils;

import com.peldevo.www.api.AvailableApi;
import com.peldevo.www.utils.FtUtil;
import com.peldevo.www.utils.JSONUtil;
import com.peldevo.www.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONException;

public class AdEventConfig {
    /**
     * The ftd and appsflyer beans start from their field defaults; channel is the only section
     * with a setter, so it can be replaced after loading.
     */
    private final FTDBean ftd = new FTDBean();
    private final AppsflyerBean appsflyer = new AppsflyerBean();
    private ChannelBean channel = new ChannelBean();

    /**
     * Cached result of the first getInstance call; once set, later calls return it without
     * rereading the file, even when given a different Context.
     */
    private static AdEventConfig mAdEventConfig = null;

    /**
     * Synchronized so that concurrent first calls parse the file only once; being protected, it is
     * reached from this package through AdEventConfigManager.init.
     */
    protected static synchronized AdEventConfig getInstance(Context ctx) {
        if (mAdEventConfig == null) {
            String assetsJsonStr = "";
            try {
                boolean isExist = FtUtil.isFileExistsInAssets(ctx, "ad_event.json");

                if (!isExist) {
                    LogUtil.print("can not find ad_event.json");
                    mAdEventConfig = new AdEventConfig();
                } else {
                    InputStream is = ctx.getAssets().open("ad_event.json");
                    BufferedReader bufReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line = "";
                    StringBuilder builder = new StringBuilder();
                    // readLine drops the line breaks, so the parser gets all lines joined with
                    // nothing between them.
                    while ((line = bufReader.readLine()) != null) {
                        builder.append(line);
                    }
                    assetsJsonStr = builder.toString();
                    is.close();
                    bufReader.close();
                    // A file with no content, or only blank lines, joins to an empty string and
                    // yields defaults instead of a parse error.
                    if (!TextUtils.isEmpty(assetsJsonStr)) {
                        mAdEventConfig = (AdEventConfig) JSONUtil.json2Object(assetsJsonStr, AdEventConfig.class);
                    } else {
                        mAdEventConfig = new AdEventConfig();
                    }
                }
            } catch (IOException e) {
                // On a read failure the defaults are installed and the error is both logged and
                // shown as a toast.
                e.printStackTrace();
                mAdEventConfig = new AdEventConfig();
                LogUtil.print("读取配置文件 ad_event.json 错误！");
                LogUtil.toast("读取配置文件 ad_event.json 错误！");
            } catch (JSONException e) {
                // The defaults are kept here too; assetsJsonStr still holds the text that was
                // read, so the check below can inspect it.
                mAdEventConfig = new AdEventConfig();
                e.printStackTrace();
                String errorMsg = "配置文件 ad_event.json 格式有误！";
                // "//" in the file hints at comments, which JSON does not allow
                if (assetsJsonStr.contains("//")) {
                    errorMsg = "配置文件 ad_event.json 格式有误！是不是有注释？";
                }
                LogUtil.print(errorMsg);
                LogUtil.toast(errorMsg);
            } catch (Exception e) {
                // Any other exception also ends with defaults, but only the stack trace is
                // printed, with no log or toast.
                mAdEventConfig = new AdEventConfig();
                e.printStackTrace();
            }
        }
        return mAdEventConfig;
    }

    public AppsflyerBean getAppsflyer() {
        return appsflyer;
    }

    public FTDBean getFTD() {
        return ftd;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public static class AppsflyerBean implements AvailableApi {
        private String afDevKey;
        private boolean isDebug = false;
        private float priceRatio = 1.0f;
        private ArrayList<String> purchaseMediaSource;
        private boolean isCheckMediaSources = false;

        public String getAfDevKey() {
            return afDevKey;
        }

        public void setAfDevKey(String afDevKey) {
            this.afDevKey = afDevKey;
        }

        public float getPriceRatio() {
            return priceRatio;
        }

        public void setPriceRatio(float priceRatio) {
            this.priceRatio = priceRatio;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public ArrayList<String> getPurchaseMediaSource() {
            return purchaseMediaSource;
        }

        public void setPurchaseMediaSource(ArrayList<String> purchaseMediaSource) {
            this.purchaseMediaSource = purchaseMediaSource;
        }

        public boolean isCheckMediaSources() {
            return isCheckMediaSources;
        }

        public void setCheckMediaSources(boolean checkMediaSources) {
            isCheckMediaSources = checkMediaSources;
        }

        @Override
        public boolean isAvailable() {
            // Usable only with a dev key: null or "" returns false, while a key such as "abc"
            // returns true.
            return !TextUtils.isEmpty(afDevKey);
        }
    }

    public static class ChannelBean implements AvailableApi {
        private boolean bi;
        private boolean appsflyer;
        private boolean sensors;

        /**
         * Defaults used when the JSON sets no channel values: only bi is on.
         */
        public ChannelBean() {
            bi = true;
            appsflyer = false;
            sensors = false;
        }

        public boolean isBi() {
            return bi;
        }

        public void setBi(boolean bi) {
            this.bi = bi;
        }

        public boolean isAppsflyer() {
            return appsflyer;
        }

        public void setAppsflyer(boolean appsflyer) {
            this.appsflyer = appsflyer;
        }

        public boolean isSensors() {
            return sensors;
        }

        public void setSensors(boolean sensors) {
            this.sensors = sensors;
        }

        /**
         * Matches only the exact lowercase names, so "BI" returns false; a null argument throws
         * NullPointerException from the string switch.
         */
        public boolean isChannelAvailable(String channel) {
            switch (channel) {
                case "bi":
                    return isBi();
                case "appsflyer":
                    return isAppsflyer();
                case "sensors":
                    return isSensors();
                default:
                    return false;
            }
        }

        @Override
        public boolean isAvailable() {
            // Always true, so the channel section never reports itself as unusable.
            return true;
        }
    }

    public static class FTDBean implements AvailableApi {

        private String appId;
        private String appSecretKey;
        private String signWay;
        /**
         * Both SDK flags start true and isDebug starts false until the JSON changes them.
         */
        private boolean useSdkNewUser = true;
        private boolean isDebug = false;
        private boolean useSdkForwardEvent = true;

        public FTDBean() {
        }

        public boolean isUseSdkNewUser() {
            return useSdkNewUser;
        }

        public void setUseSdkNewUser(boolean useSdkNewUser) {
            this.useSdkNewUser = useSdkNewUser;
        }

        public boolean isDebug() {
            return isDebug;
        }

        public void setDebug(boolean debug) {
            isDebug = debug;
        }

        public boolean isUseSdkForwardEvent() {
            return useSdkForwardEvent;
        }

        public void setUseSdkForwardEvent(boolean useSdkForwardEvent) {
            this.useSdkForwardEvent = useSdkForwardEvent;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppSecretKey() {
            return appSecretKey;
        }

        public void setAppSecretKey(String appSecretKey) {
            this.appSecretKey = appSecretKey;
        }

        public String getSignWay() {
            return signWay;
        }

        public void setSignWay(String signWay) {
            this.signWay = signWay;
        }

        @Override
        public boolean isAvailable() {
            // Always true whether or not appId and appSecretKey are set, so ftdConfigIsAvailable
            // in the manager always returns true.
            return true;
        }
    }
}
