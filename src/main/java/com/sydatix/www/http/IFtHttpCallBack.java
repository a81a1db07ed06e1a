package com.sydatix.www.http;

/**
 * Told of a request's answer on the retrofit's response handler, with the call's handle tag
 * (-1 when none) and trans data (null when none).
 */
public interface IFtHttpCallBack {

    /**
     * @param result the answer's body as sent by the server (HTTP 200)
     */
    void onResponseSuccess(int handleTag, String transData, String result);

    /**
     * @param errorCode the HTTP status, or -101 when the request failed before an answer
     */
    void onResponseError(int handleTag, String transData, int errorCode, String errorMsg);
}
