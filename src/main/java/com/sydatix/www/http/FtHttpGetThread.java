/*
 * Performs one HTTP GET on whatever thread runs it and reports the outcome on the handler's
 * thread. Only status 200 counts as success. Any other status reports that code, and an I/O
 * failure reports -101. openConnection and newConnection are protected, so a subclass can build
 * another request with the same headers and reporting.
 */
package com.sydatix.www.http;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the params as the query of a GET to the retrofit's base URL plus its URI, with its
 * headers, and hands the answer (or the failure) to the callback through the response handler.
 * URL and headers are taken when the thread is made, as the call left them in the retrofit.
 */
public class FtHttpGetThread implements Runnable {
    private static final String TAG = "FtHttp";
    /**
     * Applied separately to connecting and to each read, so a whole call can take longer than 30
     * s.
     */
    private static final int TIMEOUT = 30 * 1000;

    protected final String url;
    protected final Map<String, String> headers;
    protected final JSONObject params;
    private final Handler handler;
    private final String transData;
    private final int handleTag;
    private final IFtHttpCallBack callBack;

    public FtHttpGetThread(FtRetrofit ftRetrofit, JSONObject params, Handler handler, String transData,
                           int handleTag, IFtHttpCallBack callBack) {
        // Joined with no separator added between base URL and URI.
        this.url = ftRetrofit.getBaseUrl() + ftRetrofit.getUriInterface();
        this.headers = ftRetrofit.getHttpHeaders();
        this.params = params;
        this.handler = handler;
        this.transData = transData;
        this.handleTag = handleTag;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = openConnection();
            // Sends the request if needed and reads the status. A network failure throws
            // IOException into the catch.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                String result = streamToString(conn.getInputStream());
                Log.i(TAG, "response " + conn.getURL() + " " + result);
                // The body is read before posting, so the connection can close in finally while
                // the callback still gets the text.
                answer(() -> callBack.onResponseSuccess(handleTag, transData, result));
            } else {
                String msg = conn.getResponseMessage();
                Log.e(TAG, "error " + conn.getURL() + " " + code + " " + msg);
                answer(() -> callBack.onResponseError(handleTag, transData, code, msg));
            }
        } catch (IOException e) {
            Log.e(TAG, "exception " + url + " " + e);
            answer(() -> callBack.onResponseError(handleTag, transData, -101, e.toString()));
        } finally {
            // Runs on every outcome. If openConnection throws, conn stays null and nothing is
            // closed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Opens the connection with the headers set and the request sent.
     */
    protected HttpURLConnection openConnection() throws IOException {
        StringBuilder query = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Keys and values are URL-encoded. A nested object or array goes as its JSON text, and
            // JSONObject.NULL as "null".
            query.append(query.length() == 0 ? "" : "&").append(encode(key)).append('=')
                    .append(encode(String.valueOf(params.opt(key))));
        }
        // Uses "&" when the URL already has a query, e.g. "u?a=1" plus b=2 gives "u?a=1&b=2". No
        // params leave the URL unchanged.
        String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = newConnection(fullUrl, "GET");
        conn.connect();
        return conn;
    }

    protected HttpURLConnection newConnection(String fullUrl, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        return conn;
    }

    private void answer(Runnable toCallBack) {
        // A null callback drops the result. Otherwise the callback runs on the handler's looper
        // thread.
        if (callBack == null) {
            return;
        }
        handler.post(toCallBack);
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static String streamToString(InputStream is) throws IOException {
        try (InputStream in = is) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decodes as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }
}
