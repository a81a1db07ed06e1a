package com.peldevo.www.http;

import android.content.Context;
import android.text.TextUtils;

import com.peldevo.www.db.FTDDBUtil;
import com.peldevo.www.logical.PELDEVOLogical;
import com.peldevo.www.utils.LogUtil;
import com.sydatix.www.http.FtRetrofit;
import com.sydatix.www.http.IFtHttpCallBack;
import com.sydatix.www.http.IFtHttpSignWay;
import com.sydatix.www.http.annotation.HttpCallback;
import com.sydatix.www.http.annotation.HttpKeyName;
import com.sydatix.www.http.annotation.HttpPost;
import com.sydatix.www.http.annotation.HttpTransData;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends events to the BI server (base URL: resource peldevo_bi_url) as
 * {"action", "data": event JSON, "device": SydaTixParams}, with the appid header and a sign header
 * made with init's appKey and signWay (a digest name such as "MD5").
 * An event waits in the save table while it is sent; when it is not accepted (no answer, an error
 * status or a code other than 0) it moves to the miss table for BIWorker's next flush.
 */
public class FTDHttpAgency {
    private static final String ACTION_ATTRIBUTE = "sendagentattribute";
    private static FTDHttpAgency mInstance;
    private final FtRetrofit ftRetrofit;
    private final BIService service;

    interface BIService {
        @HttpPost("/event")
        JSONObject trackEvent(@HttpKeyName("action") String action, @HttpKeyName("data") JSONObject data,
                              @HttpTransData String transData, @HttpCallback IFtHttpCallBack callBack);
    }

    private FTDHttpAgency(Context context) {
        int urlId = context.getResources().getIdentifier("peldevo_bi_url", "string", context.getPackageName());
        ftRetrofit = new FtRetrofit(urlId != 0 ? context.getString(urlId) : "");
        ftRetrofit.addCommParams("device", SydaTixParams.getInstance());
        ftRetrofit.setHeaderSignWay(new SignWay());
        service = ftRetrofit.create(BIService.class);
    }

    /**
     * Null until the SDK has an application context.
     */
    public static synchronized FTDHttpAgency getInstance() {
        if (mInstance == null && PELDEVOLogical.appContext != null) {
            mInstance = new FTDHttpAgency(PELDEVOLogical.appContext);
        }
        return mInstance;
    }

    /**
     * Synchronized: the sign header made for one call sits in ftRetrofit, shared by every caller's
     * thread, until that call's request has taken it.
     *
     * @param isResend true when BIWorker hands back a queued event, already in the save table
     */
    public synchronized void trackEvent(final String action, String json, boolean isResend) {
        final JSONObject data;
        try {
            data = new JSONObject(json);
            if (TextUtils.isEmpty(data.optString("eventseq"))) {
                data.put("eventseq", UUID.randomUUID().toString());
            }
        } catch (JSONException e) {
            LogUtil.sendErrorMessage("Track Error : " + action + " " + e.getMessage());
            return;
        }
        final String seq = data.optString("eventseq");
        if (!isResend) {
            FTDDBUtil.getInstance().insertSave(seq, action, data.toString());
        }
        ftRetrofit.addHttpHeader("appid", String.valueOf(PELDEVOLogical.getAppId()));
        service.trackEvent(action, data, action, new IFtHttpCallBack() {
            @Override
            public void onResponseSuccess(int handleTag, String transData, String result) {
                JSONObject answer;
                try {
                    answer = new JSONObject(result);
                } catch (JSONException e) {
                    onResponseError(handleTag, transData, -102, "bad answer: " + result);
                    return;
                }
                if (answer.optInt("code", -1) != 0) {
                    onResponseError(handleTag, transData, answer.optInt("code", -1), answer.optString("message"));
                    return;
                }
                LogUtil.print("<FTDHttpAgency> sent " + action + " " + seq);
                FTDDBUtil.getInstance().deleteSave(seq);
                if (ACTION_ATTRIBUTE.equals(action)) {
                    JSONObject attribution = data.optJSONObject("attributiondata");
                    PELDEVOLogical.mSharedPreferencesHelper.put(ACTION_ATTRIBUTE + data.optString("channel"),
                            attribution == null ? new JSONObject() : attribution);
                }
                if (PELDEVOLogical.callback != null) {
                    PELDEVOLogical.callback.onResponseSuccess(handleTag, transData, result);
                }
            }

            @Override
            public void onResponseError(int handleTag, String transData, int errorCode, String errorMsg) {
                LogUtil.sendErrorMessage("<FTDHttpAgency> not sent " + action + " " + errorCode + " " + errorMsg);
                FTDDBUtil.getInstance().moveSaveToMiss(seq);
                if (PELDEVOLogical.callback != null) {
                    PELDEVOLogical.callback.onResponseError(handleTag, transData, errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Digest (init's signWay, e.g. "MD5") of the params sorted by key as k=v&amp;... followed by
     * key=appKey, in lower-case hex; "" when the digest is unknown.
     */
    private static class SignWay implements IFtHttpSignWay {
        @Override
        public String getSignName() {
            return "sign";
        }

        @Override
        public String getSign(JSONObject params) {
            Map<String, String> sorted = new TreeMap<>();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sorted.put(key, String.valueOf(params.opt(key)));
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
            text.append("key=").append(PELDEVOLogical.getAppKey());
            try {
                byte[] digest = MessageDigest.getInstance(PELDEVOLogical.getSignWay()).digest(text.toString().getBytes("UTF-8"));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (Exception e) {
                LogUtil.sendErrorMessage("sign error: " + e);
                return "";
            }
        }
    }
}
