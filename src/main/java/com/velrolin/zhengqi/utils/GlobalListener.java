package com.velrolin.zhengqi.utils;

import android.content.Context;

import com.android.volley.Response;
import com.velrolin.zhengqi.BaseActivity;

/**
 * Base listener of a successful answer: closes the screen's progress dialog.
 */
public class GlobalListener<T> implements Response.Listener<T> {

	private Context context;

	public GlobalListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(T response) {
		if (context instanceof BaseActivity) {
			((BaseActivity) context).cancelProgress();
		}
	}
}
