/*
 * Callback for the user's unique id lookup: one method carries the id, the other the error of a
 * failed database query.
 */
package com.jalmenex.www.api;

/**
 * @Description 用户唯一id回调
 */
public interface IUserIdIni {

    void onResult(String userIdIni);

    void onQueryDBFail(String error);
}
