/*
 * Hosts a WebView whose title, mode and content come from the extras set by startAc. In HTML mode
 * it renders the given markup with no base URL, and a null html gives an empty page. In any other
 * mode it loads url, adding a bearer token header only when a user is stored and the url's host
 * matches the host built from GlobalPhone.yuming. A progress bar follows loading, and back walks
 * the page history before closing the screen.
 */
package com.velrolin.zhengqi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a page: mode URL loads the address, mode HTML renders the given text.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Values of the "mode" extra. A missing mode counts as URL.
     */
    public static final int HTML = 1;
    public static final int URL = 3;
    private WebView webView;
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient set, links open inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is visible while loading and hidden once progress reaches 100.
                bar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                bar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        if (intent.getIntExtra("mode", URL) == HTML) {
            String html = intent.getStringExtra("html");
            webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        } else {
            // The logged-in user's token goes with the first request to the app's own host, so pages
            // such as the risk questionnaire know who is answering; pages on other hosts get none.
            Map<String, String> headers = new HashMap<>();
            String userId = preferenceStorageService.getUserId();
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(userId) && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(GlobalPhone.yuming + ".com").getHost())) {
                headers.put("Authorization", "Bearer " + preferenceStorageService.getToken(userId));
            }
            webView.loadUrl(url, headers);
        }
    }

    /**
     * Only one of url and html is read, depending on mode; the other may be null.
     */
    public static void startAc(Context context, String title, int mode, String url, String html) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("mode", mode);
        intent.putExtra("url", url);
        intent.putExtra("html", html);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, so the screen closes only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    public void back(View view) {
        finish();
    }
}
