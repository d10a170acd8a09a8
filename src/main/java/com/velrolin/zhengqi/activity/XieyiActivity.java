/*
 * Shows one agreement document chosen by the "KEY" intent extra. onCreate binds the title and body
 * views, getIntents picks the title text for the key, and getDate fetches the document and renders
 * its HTML into the body view. The fetch runs asynchronously through the inherited
 * volleyHttpClient. On success the "content" field of the first element in the returned JSON array
 * is shown; on an empty body or a network error only a log line is written.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.MianmessRequest;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XieyiActivity extends BaseActivity {
	private TextView title;
	private TextView tv_html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieyi);
		title = (TextView) findViewById(R.id.title);
		tv_html = (TextView) findViewById(R.id.igree_id);
		// getIntents must run after both findViewById calls, because it writes title directly and,
		// through getDate's callback, later writes tv_html.
		getIntents();
	}

	private void getIntents() {
		Intent intent = getIntent();
		String key = intent.getExtras().getString("KEY");
		// Each recognised key maps to one title, and getDate repeats the same four keys to pick
		// the matching document path, so adding a key means extending both chains.
		if ("YJTZ".equals(key)) {
			title.setText("投资协议");
		} else if ("REGIST".equals(key)) {
			title.setText("注册协议");
		} else if ("GAOZHI".equals(key)) {
			title.setText("风险告知书");
		} else if ("cunguan".equals(key)) {
			title.setText("银行存管开户协议");
		}
		getDate(key);
	}

	/**
	 * Takes a View so it fits the onClick handler signature, and simply closes the screen.
	 */
	public void back(View view) {
		finish();
	}

	private void getDate(String key) {
		// Builds the CMS URL of the agreement document for the given key
		String Url = GlobalPhone.yuming + ".com/api/v2/cms/category/";
		if ("YJTZ".equals(key)) {
			Url += "DECLARATION/name/%E5%A5%87%E4%B9%90%E8%9E%8D%E4%B8%80%E9%94%AE%E6%8A%95%E8%B5%84%E5%8D%8F%E8%AE%AE";
		} else if ("REGIST".equals(key)) {
			Url += "DECLARATION/name/%E5%A5%87%E4%B9%90%E8%9E%8D%E7%94%A8%E6%88%B7%E6%B3%A8%E5%86%8C%E5%8D%8F%E8%AE%AE";
		} else if ("GAOZHI".equals(key)) {
			Url += "DECLARATION/name/%E5%A5%87%E4%B9%90%E8%9E%8D%E9%A3%8E%E9%99%A9%E5%91%8A%E7%9F%A5%E4%B9%A6";
		} else if ("cunguan".equals(key)) {
			Url += "DECLARATION/name/%E9%93%B6%E8%A1%8C%E5%AD%98%E7%AE%A1%E5%BC%80%E6%88%B7%E5%8D%8F%E8%AE%AE";
		}
		MianmessRequest request = new MianmessRequest(Url, null, true);
		request.setListener(new GlobalListener<String>(this) {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				if (!TextUtils.isEmpty(response)) {
					List<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
					Gson gson = new Gson();
					// The response must be a JSON array of objects. Gson turns numbers into Double
					// and nested objects into maps, and only the first entry's "content" string is
					// displayed.
					listData = gson.fromJson(response,
							new TypeToken<List<Map<String, Object>>>() {
							}.getType());
					if (!listData.isEmpty()) {
						String str_text = (String) listData.get(0).get("content");
						tv_html.setText(Html.fromHtml(str_text));
					}
				} else {
					Log.i("SUCCESS", "获取协议失败，请重试");
				}
			}
		});
		request.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				Log.i("SUCCESS", "error");
			}
		});
		volleyHttpClient.doNetTask(5, request, false, false);
	}
}
