/*
 * Generic network callback: the result on success, or an error code and message as strings on
 * failure.
 */
package com.jalmenex.www.net;

/**
 * @Description 网络请求回调
 */
public interface IFTACallBack<T> {

    void onResponseSuccess(T result);

    void onResponseError(String code, String msg);
}
