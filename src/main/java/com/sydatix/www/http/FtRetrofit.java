/*
 * Holds the settings that every request of a service shares, and hands itself to
 * FtServiceInvocation when create() builds an implementation of an annotated interface. The
 * request type defaults to GET and the URI to empty until they are set. Only the headers are
 * guarded: they are kept in a synchronized map and read out as a snapshot. Common params, the sign
 * ways and the type are plain fields with no locking.
 */
package com.sydatix.www.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds what requests share: base URL, headers, common params, sign ways and the handler the
 * answers are handed on through; create() makes a service from an annotated interface.
 */
public class FtRetrofit {
    private final String baseUrl;
    private FtHttpType ftHttpType = FtHttpType.GET;
    private String uriInterface = "";
    /**
     * The map is synchronized and keeps insertion order, so headers stay in the order they were
     * added and a single put needs no extra lock. A repeated name replaces the earlier value.
     */
    private final Map<String, String> httpHeaders = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Keyed by the name given in addCommParams. A repeated key replaces the earlier entry, and
     * entries keep the order in which they were added.
     */
    private final Map<String, IFtHttpCommParams> commParams = new LinkedHashMap<>();
    private IFtHttpSignWay headerSignWay;
    private IFtHttpSignWay bodySignWay;
    /**
     * Built on the main looper, so anything posted through it runs on the UI thread, whatever
     * thread the request ran on.
     */
    private final Handler mResponseHandler = new Handler(Looper.getMainLooper());

    public FtRetrofit(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        // The service is passed as a one-element interface array, together with this retrofit.
        return (T) FtServiceInvocation.newInstance(new Class[]{service}, this);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public FtHttpType getFtHttpType() {
        return ftHttpType;
    }

    public void setFtHttpType(FtHttpType ftHttpType) {
        this.ftHttpType = ftHttpType;
    }

    public String getUriInterface() {
        return uriInterface;
    }

    public void setUriInterface(String uriInterface) {
        this.uriInterface = uriInterface;
    }

    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    /**
     * A copy of the headers as they are now.
     */
    public Map<String, String> getHttpHeaders() {
        // The copy is taken inside a lock on the map because iterating a synchronized map is not
        // atomic. Without the lock, a put from another thread during the copy could throw
        // ConcurrentModificationException.
        synchronized (httpHeaders) {
            return new LinkedHashMap<>(httpHeaders);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it reach later requests.
     */
    public Map<String, IFtHttpCommParams> getCommParams() {
        return commParams;
    }

    public void addCommParams(String key, IFtHttpCommParams params) {
        commParams.put(key, params);
    }

    public IFtHttpSignWay getHeaderSignWay() {
        return headerSignWay;
    }

    public void setHeaderSignWay(IFtHttpSignWay headerSignWay) {
        this.headerSignWay = headerSignWay;
    }

    public IFtHttpSignWay getBodySignWay() {
        return bodySignWay;
    }

    public void setBodySignWay(IFtHttpSignWay bodySignWay) {
        this.bodySignWay = bodySignWay;
    }

    public Handler getResponseHandler() {
        return mResponseHandler;
    }
}
