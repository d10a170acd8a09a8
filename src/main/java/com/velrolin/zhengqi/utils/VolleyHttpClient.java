/*
 * Routes API calls from screens onto a shared Volley request queue. It chooses GET or POST, a
 * Gson-parsed or raw String response, and whether to add an OAuth bearer header. Setup goes
 * through newInstance, which writes the base URL and client credentials into ApiSettings and
 * stores the activity, while the constructor stores the HttpService. Both are static, so the last
 * instance built is the one every caller uses. doNetTask maps a type code to one of the request
 * builders. When caching is asked for, each builder first tries useCache and queues the request
 * only if no offline copy was delivered.
 */
package com.velrolin.zhengqi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cache.DataCache;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.GsonRequest;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.velrolin.api.ApiSettings;
import com.velrolin.api.HttpService;
import com.velrolin.api.cache.BitmapCache;
import com.velrolin.event.ApiRequest;
import com.velrolin.utils.NetWorkUtils;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class VolleyHttpClient {
	private static final String TAG = "VolleyHttpClient";

	/**
	 * Type codes read by doNetTask; a value outside 1 to 7 falls to the default branch and nothing
	 * is sent.
	 */
	public static final int GET = 1; // 通常获取数据

	public static final int GET_AOUTH = 2; // 通常获取数据

	public static final int POST = 3; // 非通用

	public static final int POST_AOUTH = 4; // 非通用

	public static final int GETSTRING = 5;// 通常获取数据 返回String类型
	
	public static final int GETSTRING_AOUTH = 6;// 通常获取数据 返回String类型  增加oauth认证
	
	public static final int POSTSTRING_AOUTH = 7;// 非通用 返回String类型  增加oauth认证

	/**
	 * Static, so enableLog on any instance changes it for all of them; thirdPart reads it, so
	 * enableLog must be called before thirdPart for the choice of payment URL to follow it.
	 */
	private static boolean DEBUG = false;

	/**
	 * Only vendor codes 1 and 2 set the payment URL and ApiSettings.PAYMENT_VENDOR; any other code
	 * leaves both as they were. Returns this so it chains with version and enableLog.
	 */
	public VolleyHttpClient thirdPart(int thirdPart) {
		if(thirdPart==1){
			ApiSettings.URL_THIRD_PARTY_PAYMENT = "http://pay.soopay.net/spay/pay/payservice.do";
			ApiSettings.PAYMENT_VENDOR=thirdPart;
		}else if(thirdPart==2){
			if(DEBUG){
				ApiSettings.URL_THIRD_PARTY_PAYMENT = "http://mertest.chinapnr.com/muser/publicRequests";
			}else{
				ApiSettings.URL_THIRD_PARTY_PAYMENT = "https://lab.chinapnr.com/muser/publicRequests";
			}
			ApiSettings.PAYMENT_VENDOR=thirdPart;
		}
		return this;
	}
	public VolleyHttpClient version(String api_version) {
		ApiSettings.API_VERSION=api_version;
		return this;
	}
	
	public VolleyHttpClient enableLog(boolean enableLog) {
		this.DEBUG=enableLog;
		return this;
	}

	/**
	 * Writes the static httpService, so building a second client replaces the service used by
	 * every existing one.
	 */
	public VolleyHttpClient(HttpService httpManager) {
		this.httpService = httpManager;
	}

	private final static Gson gson = new Gson();

	private static HttpService httpService;

	private static BaseActivity activity;
	
	private static Activity activitynew;

	public static VolleyHttpClient newInstance(HttpService httpService,
			String url, String id, String sec, Context activitys) {
		VolleyHttpClient vh=null;
		
		ApiSettings.URL_BASE = url;
		ApiSettings.CLIENT_ID = id;
		ApiSettings.CLIENT_SECRET = sec;
		// The cast throws ClassCastException if the Context is not a BaseActivity; this activity
		// is later used to launch the login screen.
		activity = (BaseActivity) activitys;

		// A null service yields null, but only after the ApiSettings fields and the activity have
		// already been overwritten.
		if (httpService != null) {
			vh = new VolleyHttpClient(httpService);
		}
		return vh;
	}

	public void doNetTask(int type, ApiRequest request, boolean iscache) {
		doNetTask(type, request, iscache, false);
	}

	public void doNetTask(int type, ApiRequest request, boolean iscache,
			boolean needNoLogin) {
		// When needNoLogin is true and the stored login flag is false, the login screen is opened
		// unless one already exists and the activity's progress display is cancelled; either way
		// the method returns without sending the request.
		if (needNoLogin) {
			if (!BaseActivity.preferenceStorageService.isLogin()) {
				if (!ActivityCollector.isExistLoginActivity()) {
					request.getHeaders();
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
					try {
						 // Failures here are caught and printed, so they cannot keep the method
						 // from returning before the request is built.
						 activity.cancelProgress();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 未登录时不再发起请求
				return;
			}
		}
		switch (type) {
		case GET:
			get(request, iscache);
			break;
		case GET_AOUTH:
			getTokenOauth(request, iscache);
			break;
		case POST:
			post(request, iscache);
			break;
		case POST_AOUTH:
			postTokenOauth(request, iscache);
			break;
		case GETSTRING:
			getByStringRequest(request, iscache);
			break;
		case GETSTRING_AOUTH:
			getTokenOauthByStringRequest(request, iscache);
			break;
		case POSTSTRING_AOUTH:
			postTokenOauthByStringRequest(request, iscache);
			break;
		default:
			break;

		}
	}

	/**
	 * 请求普通JSON数据
	 * 
	 * @param request
	 */
	public void get(ApiRequest request, boolean shouldCache) {
		// GET builders take URL index 0, POST builders index 1.
		String url = request.getUrl(0);

		Response.Listener listener = request.getListener();

		GsonRequest gsonJosnRequest = new GsonRequest(Method.GET, url,
				request.getResponseType(), request.getHeaders(), null,
				listener, request.getErrorlistener(), shouldCache);
		// With shouldCache false the request is always queued; with true it is queued only when
		// useCache did not already hand an offline copy to the listener.
		if (!shouldCache || !useCache(request.getResponseType(), url, listener)) {
			httpService.addToRequestQueue(gsonJosnRequest);
		}
	}

	/**
	 * 请求普通JSON数据
	 * 
	 * @param request
	 */
	public void getTokenOauth(ApiRequest request, boolean shouldCache) {
		// The request's own headers are not used; only the Authorization header built here is
		// sent. The token is looked up by the stored user id, so a stored token abc gives the
		// header value Bearer abc.
		Map<String, String> headers = new HashMap<String, String>();
		String token = BaseActivity.preferenceStorageService.getToken(BaseActivity.preferenceStorageService.getUserId());
		headers.put("Authorization", "Bearer " + token);
		String tokenStr="Bearer " + token;
		String url = request.getUrl(0);

		Response.Listener listener = request.getListener();

		GsonRequest gsonJosnRequest = new GsonRequest(Method.GET, url,
				request.getResponseType(), headers, null, listener,
				request.getErrorlistener(), shouldCache);
		if (!shouldCache || !useCache(request.getResponseType(), url, listener)) {
			httpService.addToRequestQueue(gsonJosnRequest);
		}
	}
	
	/**
	 * 增加oauth认证
	 * 
	 * get请求返回String类型
	 * @param request
	 * @param shouldCache
	 */
	public void getTokenOauthByStringRequest(ApiRequest request, boolean shouldCache) {
		String url = request.getUrl(0);

		Response.Listener listener = request.getListener();

		Map<String, String> headers = new HashMap<String, String>();
		String token = BaseActivity.preferenceStorageService.getToken(BaseActivity.preferenceStorageService.getUserId());
		headers.put("Authorization", "Bearer " + token);

		StringRequest stringRequest = new StringRequest(Method.GET,
				url, headers, null, listener,
				request.getErrorlistener(), shouldCache);
		// A null class tells useCache to pass the cached text to the listener unparsed, matching
		// what a StringRequest delivers.
		if (!shouldCache || !useCache(null, url, listener)) {
			httpService.addToRequestQueue(stringRequest);
		}
	}
	
	
	/**
	 * 请求普通JSON数据
	 * 
	 * get请求返回String类型
	 * @param request
	 * @param shouldCache
	 */
	public void getByStringRequest(ApiRequest request, boolean shouldCache) {
		String url = request.getUrl(0);

		Response.Listener listener = request.getListener();

		StringRequest stringRequest = new StringRequest(Method.GET, url, null, null, listener,
				request.getErrorlistener(), shouldCache);
		
		Log.i("DDDDDDD", "DDDDDDD");
		if (!shouldCache || !useCache(null, url, listener)) {
			httpService.addToRequestQueue(stringRequest);
		}
	}

	/**
	 * 请求普通JSON数据
	 * 
	 * @param request
	 */
	public void post(ApiRequest request, boolean shouldCache) {
		String url = request.getUrl(1);

		Response.Listener listener = request.getListener();

		// Params go in as a raw Map, so their key and value types are not checked here.
		GsonRequest gsonJosnRequest = new GsonRequest(Method.POST, url,
				request.getResponseType(), request.getHeaders(),
				(Map) request.getParams(), listener,
				request.getErrorlistener(), shouldCache);
		if (!shouldCache || !useCache(request.getResponseType(), url, listener)) {
			httpService.addToRequestQueue(gsonJosnRequest);
		}
	}

	/**
	 * 请求普通JSON数据
	 * 
	 * @param request
	 */
	public void postTokenOauth(ApiRequest request, boolean shouldCache) {
		
		Map<String, String> headers = new HashMap<String, String>();
		String token = BaseActivity.preferenceStorageService.getToken(BaseActivity.preferenceStorageService.getUserId());
		System.out.println("access_token");
		headers.put("Authorization", "Bearer " + token);
		
		String url = request.getUrl(1);

		Response.Listener listener = request.getListener();

		GsonRequest gsonJosnRequest = new GsonRequest(Method.POST, url,
				request.getResponseType(), headers,
				(Map) request.getParams(), listener,
				request.getErrorlistener(), shouldCache);
		if (!shouldCache || !useCache(request.getResponseType(), url, listener)) {
			httpService.addToRequestQueue(gsonJosnRequest);
		}
	}
	/**
	 * 增加oauth认证
	 * post请求返回String类型
	 * @param request
	 * @param shouldCache
	 */
	public void postTokenOauthByStringRequest(ApiRequest request, boolean shouldCache) {
		String url = request.getUrl(1);
		
		Response.Listener listener = request.getListener();
		
		Map<String, String> headers = new HashMap<String, String>();
		
		String token = BaseActivity.preferenceStorageService.getToken(BaseActivity.preferenceStorageService.getUserId());
		headers.put("Authorization", "Bearer " + token);
		
		// Params are copied into a String map for StringRequest; a param whose value is not a
		// String throws ClassCastException at the cast.
		Map<String, String> temps = new HashMap<String, String>();
		Set<String> keys = request.getParams().keySet();
		for (String string : keys) {
			temps.put(string, (String) request.getParams().get(string));
		}
		StringRequest stringRequest = new StringRequest(Method.POST, url,
				headers, temps, listener,
				request.getErrorlistener(), shouldCache);
		
		if (!shouldCache || !useCache(null, url, listener)) {
			httpService.addToRequestQueue(stringRequest);
		}
	}
	
	/**
	 * @param imageView
	 * @param url
	 * @param defaultImageResId
	 * @param errorImageResId
	 * @param mCache
	 */
	public void loadingImage(ImageView imageView, String url,
			int defaultImageResId, int errorImageResId, BitmapCache mCache) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				imageView, defaultImageResId, errorImageResId);
		// With no queue yet, nothing is requested and the view is left unchanged. Each call makes
		// a new ImageLoader, so only mCache is shared between calls.
		if (HttpService.httpQueue != null) {
			
			ImageLoader imageLoader = new ImageLoader(HttpService.httpQueue,
					mCache);

			imageLoader.get(url, listener);
		}
	}

	@SuppressWarnings("unchecked")
	private boolean useCache(Class cls, String url, Response.Listener listener) {
		boolean hasCache = false;

		// Runs on every call, online or not: marks Volley's cached entry for this URL fully
		// expired, so the queued request fetches fresh data rather than returning that entry.
		HttpService.httpQueue.getCache().invalidate(url, true);

		// 无网络时从本地缓存返回数据
		if (!NetWorkUtils.detect(httpService.getContext())) {
			// Offline copies come from DataCache keyed by URL. Example: offline, with JSON stored
			// for the URL and cls given, the listener gets the Gson object synchronously and true
			// is returned, so nothing is queued. A parse error or no stored entry returns false,
			// and the caller queues the request anyway.
			DataCache cache = DataCache.getDataCache();
			String json = cache.queryCache(url);
			if (json != null) {
				try {
					if (cls != null) {
						listener.onResponse(gson.fromJson(json, cls));
					} else {
						listener.onResponse(json);
					}
					hasCache = true;
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}
		return hasCache;
	}

	/**
	 * Cancels requests whose tag matches, through the shared service.
	 */
	public void cancelRequests(Object requestTag) {
		httpService.cancelRequests(requestTag);
	}
}
