package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import cache.DataCache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Request whose answer is parsed by Gson into clazz; a null clazz or String.class hands over the
 * text itself. Params are sent as a form (values as text, null values left out).
 */
public class GsonRequest<T> extends Request<T> {

	private static final Gson gson = new Gson();

	private final Class<T> clazz;

	private final Map<String, String> headers;

	private final Map<String, ?> params;

	private Response.Listener<T> listener;

	public GsonRequest(int method, String url, Class<T> clazz,
			Map<String, String> headers, Map<String, ?> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener,
			boolean shouldCache) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.headers = headers;
		this.params = params;
		this.listener = listener;
		setShouldCache(shouldCache);
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers != null ? headers : Collections.<String, String>emptyMap();
	}

	@Override
	protected Map<String, String> getParams() {
		return toStringMap(params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			if (shouldCache()) {
				DataCache.getDataCache().saveToCache(getUrl(), json);
			}
			T result;
			if (clazz == null || clazz == String.class) {
				result = (T) json;
			} else {
				result = gson.fromJson(json, clazz);
			}
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		return noChallengeError(volleyError);
	}

	@Override
	protected void deliverResponse(T response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		listener = null;
	}

	/**
	 * A 401 without WWW-Authenticate fails on Android with the IOException "No authentication
	 * challenges found"; the same error is given here, since callers take it as an expired login.
	 */
	static VolleyError noChallengeError(VolleyError error) {
		NetworkResponse response = error.networkResponse;
		if (response != null && response.statusCode == 401
				&& (response.headers == null || !response.headers.containsKey("WWW-Authenticate"))) {
			return new NoConnectionError(new IOException("No authentication challenges found"));
		}
		return error;
	}

	static Map<String, String> toStringMap(Map<String, ?> params) {
		if (params == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			if (entry.getKey() != null && entry.getValue() != null) {
				map.put(entry.getKey(), String.valueOf(entry.getValue()));
			}
		}
		return map;
	}
}
