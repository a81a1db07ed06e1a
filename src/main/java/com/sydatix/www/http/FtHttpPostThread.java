/*
 * Overrides only the connection step of the GET request thread. The connection is opened with
 * POST, and the params object is written as a UTF-8 JSON body before the connection goes back to
 * the caller, who then reads the answer as for a GET.
 */
package com.sydatix.www.http;

import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Sends the params as a JSON body in a POST; otherwise as FtHttpGetThread.
 */
public class FtHttpPostThread extends FtHttpGetThread {

    public FtHttpPostThread(FtRetrofit ftRetrofit, JSONObject params, Handler handler, String transData,
                            int handleTag, IFtHttpCallBack callBack) {
        super(ftRetrofit, params, handler, transData, handleTag, callBack);
    }

    @Override
    protected HttpURLConnection openConnection() throws IOException {
        HttpURLConnection conn = newConnection(url, "POST");
        // Output has to be enabled and the content type set before getOutputStream is called,
        // because writing the body starts the request. The try block closes the stream once the
        // bytes are out.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        return conn;
    }
}
