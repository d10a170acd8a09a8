package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import cache.DataCache;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

/**
 * Request for a response body as a String, with optional headers, form params and cache flag.
 */
public class StringRequest extends Request<String> {

	private Listener<String> mListener;

	private Map<String, String> mHeaders;

	private Map<String, String> mParams;

	public StringRequest(int method, String url, Listener<String> listener,
			ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	public StringRequest(String url, Listener<String> listener, ErrorListener errorListener,
			boolean shouldCache) {
		this(Method.GET, url, listener, errorListener);
		setShouldCache(shouldCache);
	}

	public StringRequest(int method, String url, Map<String, String> headers,
			Map<String, String> params, Listener<String> listener,
			ErrorListener errorListener, boolean shouldCache) {
		this(method, url, listener, errorListener);
		mHeaders = headers;
		mParams = params;
		setShouldCache(shouldCache);
	}

	@Override
	public Map<String, String> getHeaders() {
		return mHeaders != null ? mHeaders : Collections.<String, String>emptyMap();
	}

	@Override
	protected Map<String, String> getParams() {
		return GsonRequest.toStringMap(mParams);
	}

	@Override
	public void cancel() {
		super.cancel();
		mListener = null;
	}

	@Override
	protected void deliverResponse(String response) {
		Listener<String> listener = mListener;
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		if (shouldCache()) {
			DataCache.getDataCache().saveToCache(getUrl(), parsed);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		return GsonRequest.noChallengeError(volleyError);
	}
}
