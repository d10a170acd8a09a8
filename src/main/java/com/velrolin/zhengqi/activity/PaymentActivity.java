/*
 * Runs one payment-platform web flow for the mode the caller picks through startAc, one of seven
 * mode codes covering recharge, withdraw, invest, bind card and account opening. onCreate reads
 * the form body and mode from the intent. findView then sets the title and POSTs that body inside
 * a WebView that exposes this activity to page script. After each page load, onPageFinished pushes
 * the page HTML into processHTML, which stores it in html. success is called from page script or
 * from processHTML's delayed thread, and uses the stored HTML to choose broadcasts and preference
 * updates before finishing.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.umeng.analytics.MobclickAgent;

/**
 * 1 充值 2 提现 3 投资 4 绑卡
 *
 */
@SuppressLint("JavascriptInterface")
public class PaymentActivity extends BaseActivity {
    /**
     * Mode codes sent as the "mode" extra. OPEN and OPENFIRST share the account-opening title, and
     * RECHARGEBIND shares the recharge title.
     */
    public static final int RECHARGE = 1;
    public static final int DRAW = 2;
    public static final int INVEST = 3;
    public static final int BIND = 4;
    public static final int OPEN = 5;
    public static final int OPENFIRST = 6;
    public static final int RECHARGEBIND = 7;
    /**
     * Form body POSTed to the platform, read from the "params" extra.
     */
    private String param;
    private WebView webview;
    /**
     * Mode code, or 0 when the extra is absent. With 0 the title is left as it is, and success
     * only sends REFRESH_ACTION.
     */
    private int mode;
    /**
     * Latest page HTML set by processHTML. success calls contains on it, so at least one page must
     * have finished loading first.
     */
    private String html;
    private TextView title;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        getIntents();
        findView();
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            param = intent.getStringExtra("params");
            mode = intent.getIntExtra("mode", 0);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void findView() {
        title = (TextView) findViewById(R.id.title);
        webview = (WebView) findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        // Registering this activity under two names lets page script reach its
        // @JavascriptInterface methods as window.android and window.HTMLOUT; onPageFinished uses
        // HTMLOUT.
        webview.addJavascriptInterface(this, "android");
        webview.addJavascriptInterface(this, "HTMLOUT");
        webview.getSettings().setDomStorageEnabled(true);
        // A cached copy is used whenever one exists, even if stale, before the network is tried.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.setWebViewClient(new WebViewClient() {
            // Only pages on the platform host stay in this WebView, where the script bridge is
            // available. Other links open in an external app, and returning true stops the WebView
            // from loading them too.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 支付平台的页面在本webView打开，其他链接交给系统浏览器，不能调用本页的方法
                if ("mertest.chinapnr.com".equals(Uri.parse(url).getHost()))
                    view.loadUrl(url);
                else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                // Sends the document's inner HTML, wrapped in a head tag, back to processHTML, so
                // html is refreshed after every page of the flow.
                webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Runs on every progress tick. Progress is scaled to the 0-10000 window range, so
                // 45 becomes 4500, and the dialog closes at 100.
                showProgress("加载页面");
                setProgress(progress * 100);
                if (progress == 100)
                    cancelProgress();
            }


        });

        Log.e("webview params", "------" + param + "------");
        switch (mode) {
            case RECHARGE:
            case RECHARGEBIND:
                title.setText("充值");
                break;
            case DRAW:
                title.setText("提现");
                break;
            case INVEST:
                title.setText("投资");
                break;
            case BIND:
                title.setText("绑卡");
                break;
            case OPEN:
            case OPENFIRST:
                title.setText("开户");
                break;
            default:
                break;
        }
        param.replace("\"url_return\":\"\"", "\"url_return\":\"url_return值\"");
        webview.postUrl("http://mertest.chinapnr.com/muser/publicRequests",
                param.getBytes());
    }

    /**
     * params is the form body and mode is one of the constants above.
     */
    public static void startAc(Context context, String params, int mode) {

        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("params", params);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    public void back(View view) {
        finish();
    }

    /**
     * Runs on a background thread when called from page script or processHTML. If the stored HTML
     * lacks the failure text, the mode decides the follow-up. INVEST broadcasts the choose-invest
     * action and closes other screens, BIND and RECHARGEBIND refresh bank cards, and OPEN and
     * OPENFIRST mark the user's account as opened; OPENFIRST also reopens MainActivity. Every mode
     * but BIND then sends REFRESH_ACTION, and the activity finishes whether or not the page showed
     * failure.
     */
    @JavascriptInterface
    public void success() {

        if (!html.contains("失败")) {
            //投资成功
            if (mode == INVEST) {
                Intent intent = new Intent();
                intent.setAction("android.zhengqi.action.chooseinvest");
                sendBroadcast(intent);
                ActivityCollector.finishAllExceptPaymentAndMain();
            } else if (mode == BIND) {
                //绑卡
                Intent intent = new Intent();
                intent.setAction("INTENT.ACTION.REFRESHBANKCARD");
                sendBroadcast(intent);
            } else if (mode == OPENFIRST) {

                //开户并充值成功
                preferenceStorageService.setKaihu(preferenceStorageService.getUserId(), true);
                ActivityCollector.finishAllExceptPayment();
                startActivity(new Intent(this, MainActivity.class));
            } else if (mode == RECHARGEBIND) {
                //充值并绑卡
                Intent intent = new Intent();
                intent.setAction("INTENT.ACTION.REFRESHBANKCARD");
                sendBroadcast(intent);

            }
            if (mode == OPEN)
                preferenceStorageService.setKaihu(preferenceStorageService.getUserId(), true);
            // 绑卡不需要更新账户信息
            if (mode != BIND) {
                Intent intent = new Intent();
                intent.setAction("REFRESH_ACTION");
                sendBroadcast(intent);
            }
        }

        this.finish();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Only the recharge and account-opening modes complete on their own. When the page shows the
     * auto-close countdown text, a thread waits 5000 ms and then calls success.
     */
    @JavascriptInterface
    public void processHTML(String html) {
        this.html = html;
        if (mode == RECHARGE || mode == RECHARGEBIND || mode == OPEN || mode == OPENFIRST)
            if (html.contains("秒后自动关闭"))
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        } finally {
                            // Being in finally, the check still runs after an interrupted sleep.
                            // isFinishing skips success if back was pressed or success already
                            // ran.
                            if (!PaymentActivity.this.isFinishing())
                                success();
                        }

                    }
                }).start();
    }

    final class InJavaScriptLocalObj {
        public void showSource(String html) {
            android.util.Log.d("HTML", html);
        }
    }
}
