/*
 * Shows CMS content as a web page. startAc puts a title and a request URL into the intent.
 * onCreate binds the views, copies the title into both title views, keeps the URL, then calls
 * getCMS with it. getCMS parses the response as a JSON array of CMSResponse and renders the first
 * entry's content as HTML in the WebView, while MyWebChromeClient drives the progress bar during
 * rendering.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.VolleyError;
import com.velrolin.event.request.CMSRequest;
import com.velrolin.event.response.CMSResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 以网页形式展示CMS内容
 */
public class CMSWebViewActivity extends BaseActivity {

	private TextView title;
	private TextView introduceTitle;
	private WebView webview;
	private ProgressBar bar;
	// 上个页面传过来的地址
	private String strUrl;
	private TextView content;
	/**
	 * The order matters: findView must run before getIntents, which writes into the title views,
	 * and getIntents before getCMS, which needs strUrl; with no intent, strUrl stays null and is
	 * still passed to the request.
	 */
	@Override
	@TargetApi(14)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement_web);
		findView();
		getIntents();
		getCMS(strUrl);
	}

	/**
	 * The same title extra fills both the header and the introduce title, and the url extra
	 * becomes the address for getCMS.
	 */
	private void getIntents() {
		// 接收数据
		Intent intent = getIntent();
		if (intent != null) {
			title.setText(intent.getStringExtra("title"));
			introduceTitle.setText(intent.getStringExtra("title"));
			strUrl = intent.getStringExtra("url");
		}
	}

	/**
	 * Loads the HTML string directly with a null base URL, so the page itself is not fetched from
	 * a server; the single-column layout, zoom settings and chrome client are then applied to the
	 * same WebView.
	 */
	private void webViewInitial(String content) {
		webview.loadDataWithBaseURL(null,content,"text/html", "utf-8",null);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.setWebChromeClient(new MyWebChromeClient());
	}

	// 实现了 webview 加载过程可以在头部 提示加载 状态
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the page is done and the bar is hidden; for any lower value, for example 40,
			// a hidden bar is shown again and set to 40, so a later load brings it back.
			if (newProgress == 100) {
				bar.setVisibility(View.GONE);
			} else {
				if (View.GONE == bar.getVisibility()) {
					bar.setVisibility(View.VISIBLE);
				}
				bar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		introduceTitle = (TextView) findViewById(R.id.tv_introducetitle);
		webview = (WebView) findViewById(R.id.web_agree);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
	}

	/**
	 * Launcher whose extra keys, "title" and "url", must match the ones getIntents reads.
	 */
	public static void startAc(Context con, String title, String url) {
		Intent ac = new Intent(con, CMSWebViewActivity.class);
		ac.putExtra("title", title);
		ac.putExtra("url", url);
		con.startActivity(ac);
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 网络请求协议内容
	 */
	public void getCMS(String url) {
		CMSRequest cmsrequest = new CMSRequest(url);
		showProgress("加载中");
		cmsrequest.setListener(new GlobalListener<String>(this) {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				// The loading dialog opened above is dismissed before the body is checked, so it
				// closes on every successful response.
				cancelProgress();
				// A null or empty body, a JSON parse failure and an empty list all end in the same
				// toast, and the WebView is left without content.
				if (!TextUtils.isEmpty(response)) {
					List<CMSResponse> temp_list = new ArrayList<CMSResponse>();
					try {
						Type type = new TypeToken<ArrayList<CMSResponse>>() {
						}.getType();
						Gson son = new Gson();
						temp_list = son.fromJson(response, type);
						// 数据有效性判断
						if (!ObjectUtils.listIsNull(temp_list)) {
							// Only the first entry is shown; any further entries in the array are
							// ignored.
							String content = temp_list
									.get(0).getContent();
							webViewInitial(content);
						} else {
							showSystemShortToast("获取协议失败，请重试");
						}
					} catch (Exception e) {
						e.printStackTrace();
						showSystemShortToast("获取协议失败，请重试");
					}

				} else {
					showSystemShortToast("获取协议失败，请重试");
				}
			}
		});
		cmsrequest.setErrorlistener(new GlobalWlanErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
			}
		});
		volleyHttpClient.doNetTask(5, cmsrequest, false, false);
	}
}
