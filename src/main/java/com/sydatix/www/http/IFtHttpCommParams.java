package com.sydatix.www.http;

import java.util.Map;

/**
 * Common params added to every request, under the key they were registered with in FtRetrofit
 * ("default": spread at the top level).
 */
public interface IFtHttpCommParams {

    Map<String, Object> getParams();
}
