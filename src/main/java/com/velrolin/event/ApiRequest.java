/*
 * Describes one API call: its absolute URL, an ordered parameter map, the expected response class,
 * and the success and error listeners that a sender reads back through the getters. Subclasses
 * fill params in their constructors. getUrl(0) folds the params into a query string for GET; any
 * other type returns the URL unchanged and leaves sending the params to the caller. getHeaders
 * returns a new empty map unless a subclass overrides it.
 */
package com.velrolin.event;

import com.android.volley.Response;
import com.velrolin.api.ApiSettings;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiRequest {

    /** Absolute URL of the request. */
    public String url;

    /**
     * LinkedHashMap keeps insertion order, so the query string lists params in the order the
     * subclasses put them.
     */
    protected Map<String, Object> params = new LinkedHashMap<String, Object>();

    private Class<?> responseType;

    private Response.Listener listener;

    private Response.ErrorListener errorlistener;

    /** path is relative to ApiSettings.URL_BASE. */
    public ApiRequest(String path, Class<?> responseType) {
        this.url = ApiSettings.URL_BASE + path;
        this.responseType = responseType;
    }

    /** chonggouhou: the url is already absolute. */
    public ApiRequest(String url, Class<?> responseType, boolean chonggouhou) {
        this.url = chonggouhou ? url : ApiSettings.URL_BASE + url;
        this.responseType = responseType;
    }

    /** type 0: GET url with the params as a raw query string; 1: POST url. */
    public String getUrl(int type) {
        // Any type other than 0, or an empty map, gives the bare URL with no '?' added.
        if (type != 0 || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Uses '&' when the URL already has a query, so "/a?x=1" with {b=2} gives "/a?x=1&b=2".
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Null values are skipped, and first flips only after a pair is written, so {a=null,
            // b=2} gives "?b=2" with no stray '&'; keys and values go in through toString, with no
            // encoding.
            if (e.getValue() == null) {
                continue;
            }
            if (!first) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
            first = false;
        }
        return sb.toString();
    }

    public Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void addParams(Map<String, Object> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public void setParams(Map<String, Object> params) {
        // A null argument resets params to an empty ordered map, so getUrl and addParams never see
        // null; a non-null map is kept as the same object.
        this.params = params == null ? new LinkedHashMap<String, Object>() : params;
    }

    public Class getResponseType() {
        return responseType;
    }

    public Response.Listener getListener() {
        return listener;
    }

    public void setListener(Response.Listener<?> listener) {
        this.listener = listener;
    }

    public Response.ErrorListener getErrorlistener() {
        return errorlistener;
    }

    public void setErrorlistener(Response.ErrorListener errorlistener) {
        this.errorlistener = errorlistener;
    }
}
