/*
 * Turns calls on annotated service interfaces into asynchronous HTTP requests. newInstance wraps a
 * FtRetrofit in a proxy, and each call reads the verb and URI template from HttpGet/HttpPost. It
 * gathers annotated arguments into a JSON body, URI placeholders, a handle tag, a callback and
 * transfer data. It then merges FtRetrofit's common params, strips RemoveParams keys, applies
 * header and body signing, and queues a GET or POST thread. The built body is returned as soon as
 * the thread is queued, before any response.
 */
package com.sydatix.www.http;

import com.sydatix.www.http.annotation.HttpCallback;
import com.sydatix.www.http.annotation.HttpGet;
import com.sydatix.www.http.annotation.HttpHandleTag;
import com.sydatix.www.http.annotation.HttpKeyName;
import com.sydatix.www.http.annotation.HttpPost;
import com.sydatix.www.http.annotation.HttpTransData;
import com.sydatix.www.http.annotation.RemoveParams;
import com.sydatix.www.http.annotation.UriPlaceholder;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FtServiceInvocation implements InvocationHandler {

    /**
     * One handler is tied to one FtRetrofit, whose verb, URI and headers it rewrites on every
     * call.
     */
    private FtRetrofit mFtRetrofit;

    public FtServiceInvocation(FtRetrofit ftRetrofit) {
        this.mFtRetrofit = ftRetrofit;
    }

    /**
     * 创建动态代理对象
     */
    public static Object newInstance(Class[] interfaces, FtRetrofit ftRetrofit) {
        FtServiceInvocation preFtServiceInvocation = new FtServiceInvocation(ftRetrofit);
        return Proxy.newProxyInstance(FtServiceInvocation.class.getClassLoader(), //类加载器
                interfaces, //代理的类
                preFtServiceInvocation                      //InvocationHandler
        );
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // toString, equals and hashCode are answered by this handler; they are no requests.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // A call writes its method, URI and sign header into the shared FtRetrofit and the request
        // takes them from there, so calls on one retrofit run here one at a time.
        synchronized (mFtRetrofit) {
            // 解析定义在方法中 的注解
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            HttpPost preHttpPost = method.getAnnotation(HttpPost.class);
            HttpGet preHttpGet = method.getAnnotation(HttpGet.class);
            // With neither annotation the URI stays empty and the verb keeps whatever an earlier
            // call set; with both, POST wins because it is checked last.
            String strUriInterface = "";
            if (null != preHttpGet) {
                strUriInterface = preHttpGet.value();
                mFtRetrofit.setFtHttpType(FtHttpType.GET);
            }
            if (null != preHttpPost) {
                strUriInterface = preHttpPost.value();
                mFtRetrofit.setFtHttpType(FtHttpType.POST);
            }

            JSONObject mJSonObjectParams = new JSONObject();
            TreeMap<String, String> mTreeMapSign = new TreeMap<>();
            String strTransData = null;
            int iHandleTag = -1;
            IFtHttpCallBack mPreIHttpCallBack = null;
            // args is null for a method without parameters; parameterAnnotations is indexed in
            // step with args.
            for (int i = 0; null != args && i < args.length; i++) {
                for (Annotation parameterAnnotation : parameterAnnotations[i]) {
                    if (parameterAnnotation instanceof HttpKeyName) {
                        HttpKeyName mPreKeyName = (HttpKeyName) parameterAnnotation;
                        // Maps and Lists are replaced in args itself, so the sign map and the body
                        // both get the JSON form.
                        if (args[i] instanceof Map) {
                            args[i] = new JSONObject((Map) args[i]);
                        }

                        if (args[i] instanceof List) {
                            args[i] = new JSONArray((List) args[i]);
                        }
                        mTreeMapSign.put(mPreKeyName.value(), null == args[i] ? null : args[i].toString());
                        mJSonObjectParams.put(mPreKeyName.value(), args[i]);
                    }
                    if (parameterAnnotation instanceof UriPlaceholder) {
                        UriPlaceholder mPreUriPlaceholder = (UriPlaceholder) parameterAnnotation;
                        String placeholderName = mPreUriPlaceholder.value();
                        // Example: URI "/user/${id}/info" with @UriPlaceholder("id") on an
                        // argument 42 becomes "/user/42/info"; every occurrence is replaced, and a
                        // null argument inserts "null".
                        String strUriPlaceHolderValue = args[i] + "";
                        String placeHolder = String.format("${%s}", placeholderName);
                        strUriInterface = strUriInterface.replace(placeHolder, strUriPlaceHolderValue);
                    }
                    if (parameterAnnotation instanceof HttpHandleTag) {
                        // The tag is parsed from the argument's string form and defaults to -1; a
                        // non-numeric value throws NumberFormatException out of invoke.
                        iHandleTag = Integer.parseInt(args[i] + "");
                    }
                    if (parameterAnnotation instanceof HttpCallback) {
                        Object mPreHttpCallBack = args[i];
                        if (null != mPreHttpCallBack) {
                            // A non-null argument that is not an IFtHttpCallBack throws
                            // ClassCastException here.
                            mPreIHttpCallBack = (IFtHttpCallBack) args[i];
                        }
                    }
                    if (parameterAnnotation instanceof HttpTransData) {
                        Object mPreTransParam = args[i];
                        if (null != mPreTransParam) {
                            strTransData = mPreTransParam.toString();
                        }
                    }
                }
            }

            mFtRetrofit.setUriInterface(strUriInterface);
            // Common params are merged after the arguments, so they overwrite same-named keys.
            // Params of the "default" entry go to the top level, while every other entry is nested
            // under its own key, for example an entry "device" with {os:android} gives
            // "device":{"os":"android"}. Empty entries add nothing.
            if (null != mFtRetrofit.getCommParams() && !mFtRetrofit.getCommParams().isEmpty()) {
                for (Map.Entry<String, IFtHttpCommParams> mPreEntry : mFtRetrofit.getCommParams().entrySet()) {
                    if ("default".equals(mPreEntry.getKey())) {
                        Map<String, Object> defaultParams = mPreEntry.getValue().getParams();
                        if (!defaultParams.isEmpty()) {
                            for (Map.Entry<String, Object> entry : defaultParams.entrySet()) {
                                if (entry.getValue() instanceof Map) {
                                    mJSonObjectParams.put(entry.getKey(), new JSONObject((Map) entry.getValue()));
                                } else {
                                    mJSonObjectParams.put(entry.getKey(), entry.getValue());
                                }
                            }
                        }
                    } else {
                        if (!mPreEntry.getValue().getParams().isEmpty()) {
                            mJSonObjectParams.put(mPreEntry.getKey(), new JSONObject(mPreEntry.getValue().getParams()));
                        }
                    }
                }
            }

            // Runs after the merge, so it can strip common params as well as arguments.
            RemoveParams mPreRemoveParams = method.getAnnotation(RemoveParams.class);
            if(null!=mPreRemoveParams) {
                String[] removedKeys = mPreRemoveParams.value();
                try {
                    for (String key : removedKeys) {
                        mJSonObjectParams.remove(key);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // The header sign covers the body after removal but before the body sign exists; the
            // body sign is computed without its own field and then inserted. Swapping these steps
            // would change both signatures.
            if (null != mFtRetrofit.getHeaderSignWay()) {
                mFtRetrofit.addHttpHeader(mFtRetrofit.getHeaderSignWay().getSignName(),
                        mFtRetrofit.getHeaderSignWay().getSign(mJSonObjectParams));
            }

            if (null != mFtRetrofit.getBodySignWay()) {
                mJSonObjectParams.put(mFtRetrofit.getBodySignWay().getSignName(),
                        mFtRetrofit.getBodySignWay().getSign(mJSonObjectParams));
            }

            // Any type other than GET is sent as POST.
            if (FtHttpType.GET == mFtRetrofit.getFtHttpType()) {
                FtThreadPoolUtils.execute(new FtHttpGetThread(mFtRetrofit, mJSonObjectParams,
                        mFtRetrofit.getResponseHandler(), strTransData, iHandleTag, mPreIHttpCallBack));
            } else {
                FtThreadPoolUtils.execute(new FtHttpPostThread(mFtRetrofit, mJSonObjectParams,
                        mFtRetrofit.getResponseHandler(), strTransData, iHandleTag, mPreIHttpCallBack));
            }
            return mJSonObjectParams;
        }
    }

    /**
     * Keeps the first len entries in the map's iteration order and removes the rest in place; for
     * example, 5 entries with len 3 leave the first 3. A null map or one with at most len entries
     * is returned untouched.
     */
    private Map splitMap(Map<String, String> hmpBodyParam, int len) {
        if (null == hmpBodyParam)
            return hmpBodyParam;

        if (hmpBodyParam.size() <= len) {
            return hmpBodyParam;
        }
        Iterator<String> iter = hmpBodyParam.keySet().iterator();

        for (int i = 0; i < len; i++) {
            if (iter.hasNext()) {
                iter.next();
            }
        }
        while (iter.hasNext()) {
            iter.next();
            iter.remove();
        }
        return hmpBodyParam;
    }
}
