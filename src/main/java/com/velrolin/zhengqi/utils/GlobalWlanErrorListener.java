/*
 * Logs each failed request and, when it was built with a BaseActivity, closes that screen's
 * progress dialog; any other context only gets the log line. setWlanFalseMessage works apart from
 * this and shows any text it is given as a short toast.
 */
package com.velrolin.zhengqi.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.zhengqi.BaseActivity;

/**
 * Base listener of a failed request: closes the screen's progress dialog; setWlanFalseMessage
 * shows the failure text.
 */
public class GlobalWlanErrorListener implements Response.ErrorListener {

	private Context context;

	public GlobalWlanErrorListener(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e("GlobalWlanErrorListener", "request failed: " + error);
		// An application context or any other non-BaseActivity context only logs.
		if (context instanceof BaseActivity) {
			((BaseActivity) context).cancelProgress();
		}
	}

	public void setWlanFalseMessage(String message) {
		// A null context shows no toast and raises no error.
		if (context != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
