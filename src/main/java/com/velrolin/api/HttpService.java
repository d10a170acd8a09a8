package com.velrolin.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the application.
 */
public class HttpService {

	public static RequestQueue httpQueue;

	private static Context queueContext;

	private Context context;

	public HttpService(Context context) {
		this.context = context.getApplicationContext();
		synchronized (HttpService.class) {
			// One queue per application: a new application (e.g. a new test) gets a new queue.
			if (httpQueue == null || queueContext != this.context) {
				if (httpQueue != null) {
					httpQueue.stop();
				}
				httpQueue = Volley.newRequestQueue(this.context);
				queueContext = this.context;
			}
		}
	}

	public void addToRequestQueue(Request<?> request) {
		httpQueue.add(request);
	}

	public Context getContext() {
		return context;
	}

	public void cancelRequests(Object tag) {
		httpQueue.cancelAll(tag);
	}
}
