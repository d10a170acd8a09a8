/*
 * Shows an HTML page handed over in the launching intent inside a WebView and watches the URLs it
 * navigates to, closing itself when a page reaches certain account, recharge or home addresses.
 * startAc puts the HTML and title into the intent; onCreate reads them back, configures the
 * WebView and loads the HTML, then fetches the user's profile so checkIs and userIdAuth have data
 * to work with. The WebView client finishes the activity on matching URLs, posting an EventBus
 * event for one recharge case, while the back handler and the return-URL check send refresh
 * broadcasts first so listening screens can reload. setzqzropen requests authorization content and
 * opens a new instance of this activity with it.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.model.User;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.EventBusS;
import com.velrolin.zhengqi.event.request.OpenzqzrRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class RechargeWebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar bar;
    private String data;
    private String titledata;
    private TextView title;
    /**
     * Reset to false each time getUserInfo starts and set true only when the profile response
     * carries both a non-null name and a non-null id number, so it reads false while a request is
     * in flight.
     */
    public Boolean userIdAuth;
    /**
     * Stays null until the first successful profile response arrives; checkIs treats null as not
     * set.
     */
    private User userInfo;
    /**
     * Compared with equals against each page-start URL, so only an exact match, trailing slash
     * included, triggers the refresh-and-close path in onPageStarted.
     */
    public static final String urlRetrun = "https://www.lending-platform.example/";

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // getIntents must run before findView, which uses titledata for the header and data as the
        // HTML to load, so the launching intent has to carry a "data" extra.
        getIntents();
        findView();
        getUserInfo(true);
    }

    /**
     * 获取当前的身份信息
     */
    private void getUserInfo(final boolean showDialog) {
        userIdAuth = false;
        // Skips the dialog when the activity is already finishing.
        if (showDialog && !isFinishing()) {
            showProgress("加载中");
        }
        UserInfoRequest request = new UserInfoRequest(preferenceStorageService
                .getUserId(), UserInfoResponse.class);
        request.setListener(new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                if (showDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (!response.isError()) {
                        Log.i("viewShowShouQ", "isError");
                        if (response.getUser().name != null && response.getUser().idNumber != null) {
                            userIdAuth = true;
                        } else {
                            userIdAuth = false;
                        }
                        userInfo = response.getUser();
                    } else {
                        showSystemShortToast(response.getErrorMessage());
                    }
                }
            }
        });

        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showDialog) {
                    cancelProgress();
                }
            }
        });
        volleyHttpClient.doNetTask(2, request,
                false, false);
    }

    /***
     * 验证当前自动投标的状态
     */
    private boolean checkIs() {
        boolean flag = false;
        // 用户信息可能尚未加载完成
        if (userInfo != null && !"".equals(userInfo.autoAssignId) && userInfo.autoAssignId != null) {
            Log.d("POUIIOPPP", "userInfo.autoAssignId==" + userInfo.autoAssignId);
            flag = true;
        }
        return flag;
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getStringExtra("data");
            titledata = intent.getStringExtra("title");
        }
    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(titledata);
        webView = (WebView) findViewById(R.id.webview);
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages are loaded without the cache, so recharge and account pages come from the network
        // each time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置显示缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Both clients are attached before the HTML is loaded, so the first page is already
        // tracked for URL checks and progress.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // 如果不用这个方法，可以调用loadUrl方法，读取本地填好的HTML
        webView.loadDataWithBaseURL(null, data.replaceAll("\n", ""), "text/html", "utf-8", null);
    }

    /**
     * Puts the HTML in the "data" extra and the header text in "title", the same keys getIntents
     * reads back.
     */
    public static void startAc(Context context, String data, String title) {
        Intent intent = new Intent(context, RechargeWebViewActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Sends the refresh broadcasts so listening screens can reload account and fund data, then
     * closes. When the title is exactly "充值", it first sets result code 2 with an empty intent,
     * which a caller that started this screen for a result can check.
     */
    public void back(View view) {
        Intent intent1 = new Intent("REFRESH_ACTION");
        sendBroadcast(intent1);
        Intent intent = new Intent("REFRESH_ACTION");
        sendBroadcast(intent);
        Intent intent3 = new Intent("intent.action.refresh.myfund.myaccountmanageractivity");
        sendBroadcast(intent3);
        if("充值".equals(titledata)){
            Intent intent2 = new Intent();
            setResult(2, intent2);
            finish();
        } else {
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());//统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());//统计页面
        MobclickAgent.onPause(this);
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Recasdgjkkki", "urlSDCSDSD===" + url);
            if (url.contains("h5/login?backurl=/newAccount/home/autoBidApply")) {
                Log.d("Recasdgjkkki", "newAccount/autoBidApply");
                if (checkIs() == true) {
                    Log.d("POUIIOPPP", "TRUE");
                    finish();
                } else {
                    Log.d("POUIIOPPP", "FALSE");
                    finish();
                }
            } else {
                if (url.contains("newAccount/settings/bankDepository/all")) {
                    finish();
                }
                if (url.contains("com/newAccount/recharge")) {
                    Log.i("rechangeAction", "url==" + url);
                    // A recharge URL containing CARDNBR closes the screen and posts an EventBusS
                    // "rechange" event for subscribers.
                    if (url.contains("CARDNBR")) {
                        finish();
                          EventBus.getDefault().post(new EventBusS( "rechange"));
                    } else if (url.contains("ERRMSG")) {
                        finish();
                        // The message is everything after the first capital G in the URL; for
                        // ".../recharge?ERRMSG=x" with no earlier G, indexOf finds the G of ERRMSG
                        // and the toast shows "=x".
                        String error = url.substring(url.indexOf("G") + 1);
                        Toast.makeText(RechargeWebViewActivity.this, error, Toast.LENGTH_LONG)
                                .show();

                    }
                }
                // These ifs are not chained, so any URL under newAccount/home also closes the
                // screen, even one that matched an earlier check.
                if (url.contains("newAccount/home")) {
                    Log.i("rechangeAction", "url==" + url);
                    finish();
                }

            }
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // This hook fires when a main-frame page begins loading, not only on link clicks, so
            // reaching the exact return URL sends three refresh broadcasts and closes the screen.
            if (urlRetrun.equals(url)) {
                Intent intent1 = new Intent("REFRESH_ACTION");
                sendBroadcast(intent1);
                Intent intents = new Intent("INTENT.FUND.REFRESH.ACTION");
                sendBroadcast(intents);
                Intent intent3 = new Intent("intent.action.refresh.myfund.myaccountmanageractivity");
                sendBroadcast(intent3);
                finish();

            }
            Log.d("Recasdgjkkki", "url===" + url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL certificate error cancels the load, so such a page is not displayed.
            handler.cancel();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again if hidden and sets its
            // progress, so the bar reappears for each new navigation.
            if (newProgress == 100) {
                //加载完毕进度条消失
                bar.setVisibility(View.GONE);
            } else {
                //更新进度
                //判断是否已经显示进度条
                if (View.GONE == bar.getVisibility()) {
                    //显示进度条
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 开通债权转让授权
     */
    public void setzqzropen(final boolean isShowDialog) {
        Log.d("efxxxxxderrttt", "UYTIIJJN=setzqzropen");
        if (isShowDialog) {
            showProgress("正在授权");
        }
        OpenzqzrRequest request = new OpenzqzrRequest(
                preferenceStorageService.getUserId(), RechargeResponse.class);
        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult()) {
                        Log.d("Recasdgjkkki", "UYTIIJJN=response.getResult()");
                        RechargeWebViewActivity.startAc(RechargeWebViewActivity.this, response.getMessage(), "开通债权转让");
                    } else {
                        showSystemToast(response.getMessage());
                    }
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("onErrorResponse", "onErrorResponse");
                        if (isShowDialog) {
                            cancelProgress();
                        }
                    }
                });
        volleyHttpClient.doNetTask(4, request, false,
                isShowDialog);
    }

}
