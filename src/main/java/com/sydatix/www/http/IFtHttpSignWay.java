package com.sydatix.www.http;

import org.json.JSONObject;

/**
 * A way to sign a request's params: the sign goes into a header or the body under getSignName().
 */
public interface IFtHttpSignWay {

    String getSignName();

    String getSign(JSONObject params);
}
