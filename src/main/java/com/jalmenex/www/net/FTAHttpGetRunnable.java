/*
 * Runs one HTTP GET to a given URL with common headers and reports the outcome to an
 * `IFTACallBack` on whichever thread runs it. A 200 body is read as a JSON envelope of code,
 * message and data. Code "0" calls `onResponseSuccess` with data, and any other code calls
 * `onResponseError` with code and message. A non-200 status reports the status number, and I/O or
 * JSON failures report "-101". `run` sets the shared `conn` field before `addCommonHeader` and
 * `parseResponse` use it, so one instance serves one request.
 */
package com.jalmenex.www.net;

import com.jalmenex.www.model.APiConfig;
import com.jalmenex.www.utils.LogUtil;
import com.jalmenex.www.utils.MD5Util;
import com.jalmenex.www.utils.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 网络请求封装
 */
public class FTAHttpGetRunnable implements Runnable {
    private static final String PREFIX = "FTA.<FTAHttpGetRunnable> ";
    private HttpURLConnection conn;
    private final IFTACallBack<String> mIFTACallBack;
    private final String url;
    private final String appId;

    /**
     * @Description 构造函数
     * @Param [url, appId, callBack]
     * @Return
     */
    public FTAHttpGetRunnable(String url, String appId,
                              IFTACallBack<String> callBack) {
        mIFTACallBack = callBack;
        this.url = url;
        this.appId = appId;
    }

    /**
     * @Description 执行方法
     * @Param []
     * @Return void
     */
    @Override
    public void run() {
        try {
            URLConnection urlConnection = new URL(url).openConnection();
            if (urlConnection instanceof HttpsURLConnection) {
                // `HttpsURLConnection` extends `HttpURLConnection`, so both branches store the
                // same object in the same field.
                conn = (HttpsURLConnection) urlConnection;
            } else {
                conn = (HttpURLConnection) urlConnection;
            }
            conn.setRequestMethod("GET");
            // Connect and read timeouts are 100 × 1000 = 100,000 ms, i.e. 100 seconds each.
            conn.setConnectTimeout(100 * 1000);
            conn.setReadTimeout(100 * 1000);
            conn.setDoInput(true);
            // 添加通用头
            addCommonHeader();
            LogUtil.i(PREFIX + " headers:" + conn.getRequestProperties());
            LogUtil.i(PREFIX + " url:" + conn.getURL());
            // 建立连接
            conn.connect();
            // Exceptions thrown while parsing land in the catch below, so a malformed body is
            // reported like a network failure.
            parseResponse();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            LogUtil.i(PREFIX + " exception:" + e.getMessage());
            if (mIFTACallBack != null) {
                // 网络请求失败 统一返回-101
                String errorCode = "-101";
                String errorMsg = e.getMessage();
                mIFTACallBack.onResponseError(errorCode, errorMsg);
            }
        } finally {
            // 释放资源
            if (conn != null) {
                // Runs after success and failure alike, closing the connection after the callback
                // has returned.
                conn.disconnect();
            }
        }
    }

    /**
     * @Description 添加通用头
     * @Param []
     * @Return void
     */
    private void addCommonHeader() {
        // A new UUID and the time in whole seconds are sent with each request; 5,250 ms becomes
        // "5".
        String random = UUID.randomUUID().toString();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sdkId = SPUtils.getInstance().getString("sp_sdk_id");
        // 添加通用头
        conn.setRequestProperty("Fotoable-App-ID", appId);
        conn.setRequestProperty("Fotoable-App-Version", APiConfig.appVersion);
        conn.setRequestProperty("Fotoable-Sdk-Version", "1.1.6");
        conn.setRequestProperty("Fotoable-Sdk-ID", sdkId);
        conn.setRequestProperty("timestamp", timestamp);
        conn.setRequestProperty("random", random);
    }

    /**
     * @Description 解析请求结果
     * @Param []
     * @Return void
     */
    private void parseResponse() throws IOException, JSONException {
        // `getResponseCode` sends the request if needed and reads the status line; the second call
        // below returns the same stored value.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            String response = streamToString(conn.getInputStream());
            if (response != null) {
                LogUtil.i(PREFIX + " response:" + response);
                JSONObject responseJSON = new JSONObject(response);
                // `optString` turns a missing key into "" and a number into its text, so
                // {"code":0,"data":"x"} succeeds with "x", while a body with no code fails with
                // code "".
                String code = responseJSON.optString("code");
                String message = responseJSON.optString("message");
                String result = responseJSON.optString("data");
                // Without a callback the body is still parsed, so invalid JSON still throws to
                // `run`, but no result is reported.
                if (mIFTACallBack == null) {
                    return;
                }
                if ("0".equals(code)) {
                    // 返回参数
                    mIFTACallBack.onResponseSuccess(result);
                } else {
                    mIFTACallBack.onResponseError(code, message);
                }
            } else if (mIFTACallBack != null) {
                // Reading the body failed: reported as a failed request, as in run().
                mIFTACallBack.onResponseError("-101", "reading the response failed");
            }
        } else {
            int responseCode = conn.getResponseCode();
            String errorMsg = conn.getResponseMessage();
            LogUtil.i(PREFIX + " code:" + responseCode + "   errorMsg:" + errorMsg);
            if (this.mIFTACallBack != null) {
                String errorCode = String.valueOf(responseCode);
                this.mIFTACallBack.onResponseError(errorCode, errorMsg);
            }
        }
    }

    /**
     * Sorts the five values, joins them with no separator and returns the MD5 of that text; for
     * example "b","a","c","e","d" gives the MD5 of "abcde". `Collections.sort` throws
     * `NullPointerException` if any argument is null.
     */
    public String getSignStr(String appKey, String appId, String timestamp, String random, String deviceId) {
        List<String> list = new ArrayList<>(5);
        list.add(appKey);
        list.add(appId);
        list.add(timestamp);
        list.add(random);
        list.add(deviceId);
        Collections.sort(list);
        StringBuilder signMsg = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            signMsg.append(list.get(i));
        }
        LogUtil.i(PREFIX + " signMsg: " + signMsg);
        return MD5Util.toMD5(signMsg.toString());
    }

    /**
     * 把流对象转换为字符串
     */
    private String streamToString(InputStream is) {
        // Copies the stream in 1024-byte chunks and decodes it with the platform default charset;
        // any exception yields null, which `parseResponse` reports as "-101".
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len); // 将读取的输入流写入到输出流
            }
            baos.close();
            is.close();
            return baos.toString();
        } catch (Exception e) {
            LogUtil.e(PREFIX + e);
            return null;
        }
    }
}
