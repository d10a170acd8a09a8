/*
 * Shows three HTML fragments, for project info, risk control and certification, each in its own
 * WebView. startAc passes them in as string extras. Each fragment is loaded with a null base URL,
 * and MyWebViewClient keeps any link the user follows inside the same WebView instead of passing
 * it to another app.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class ProjectInfoActivity extends BaseActivity {

	private ImageView btn_back;
	private TextView title;
	private WebView webview_projectInfo, webview_riskControl,
			webview_certification;
	/**
	 * Raw HTML from the intent; a missing extra leaves the matching field null.
	 */
	private String str_projectInfo, str_riskControl, str_certification;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_info);
		getIntents();
		findView();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	private void findView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.label_project_info);
		webview_projectInfo = (WebView) findViewById(R.id.content_project_info);
		// With a null base URL the fragment is rendered as about:blank, so relative links in it
		// have no base to resolve against.
		webview_projectInfo.loadDataWithBaseURL(null, str_projectInfo,
				"text/html", "utf-8", null);
		webview_projectInfo.getSettings().setJavaScriptEnabled(true);
		webview_projectInfo.setWebViewClient(new MyWebViewClient());

		webview_riskControl = (WebView) findViewById(R.id.content_risk_info);
		webview_riskControl.loadDataWithBaseURL(null, str_riskControl,
				"text/html", "utf-8", null);
		webview_riskControl.getSettings().setJavaScriptEnabled(true);
		webview_riskControl.setWebViewClient(new MyWebViewClient());

		webview_certification = (WebView) findViewById(R.id.content_certification_info);
		webview_certification.loadDataWithBaseURL(null, str_certification,
				"text/html", "utf-8", null);
		webview_certification.getSettings().setJavaScriptEnabled(true);
		webview_certification.setWebViewClient(new MyWebViewClient());

	}

	/**
	 * One instance is created per WebView, and each keeps its own navigation history.
	 */
	private class MyWebViewClient extends WebViewClient {

		/**
		 * Loading the URL in the calling view and returning true keeps navigation in this screen.
		 * This is the String overload of the callback.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);// 让我webView 而不是系统浏览器来响应我们的链接
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}
	}

	private void getIntents() {
		Intent intent = this.getIntent();
		str_projectInfo = intent.getStringExtra("projectInfo");
		str_riskControl = intent.getStringExtra("riskControl");
		str_certification = intent.getStringExtra("certification");
	}

	/**
	 * The three strings become the extras that getIntents reads back under the same keys.
	 */
	public static void startAc(Context context, String projectInfo,
			String riskControl, String certification) {
		Intent intent = new Intent(context, ProjectInfoActivity.class);
		intent.putExtra("projectInfo", projectInfo);
		intent.putExtra("riskControl", riskControl);
		intent.putExtra("certification", certification);
		context.startActivity(intent);
	}
}
