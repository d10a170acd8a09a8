/*
 * Shows a help menu of nine topic buttons and opens the matching help page in CMSWebViewActivity.
 * onCreate hides the title bar and sets the layout. On API 19 and later it makes the status bar
 * translucent, then it sets up the status bar tint. findView then registers this activity as the
 * click listener for every button. onClick maps the clicked id to a topic title, and
 * useUTF8ForRequest turns that title into a help path and starts the web page.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.view.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HelpActivity extends Activity implements View.OnClickListener{
    private Button btn_aboutZhengQi;
    private Button btn_product_introduce;
    private Button btn_risk_control;
    private Button btn_register_login;
    private Button btn_upload_withdraw;
    private Button btn_member_integral;
    private Button btn_investment_financing;
    private Button btn_terminology;
    private Button btn_law_safety;
    private TextView title;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features that are
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//设置没有标题的方法
        setContentView(R.layout.activity_help);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);
        tintManager.setStatusBarDarkMode(false, this);
        tintManager.setStatusBarDarkMode(false, this);
        findView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("帮助中心");
        btn_aboutZhengQi = (Button) findViewById(R.id.btn_aboutZhengQi);
        btn_aboutZhengQi.setOnClickListener(this);
        btn_product_introduce = (Button) findViewById(R.id.btn_product_introduce);
        btn_product_introduce.setOnClickListener(this);
        btn_risk_control = (Button) findViewById(R.id.btn_risk_control);
        btn_risk_control.setOnClickListener(this);
        btn_register_login = (Button) findViewById(R.id.btn_register_login);
        btn_register_login.setOnClickListener(this);
        btn_upload_withdraw = (Button) findViewById(R.id.btn_upload_withdraw);
        btn_upload_withdraw.setOnClickListener(this);
        btn_member_integral = (Button) findViewById(R.id.btn_member_integral);
        btn_member_integral.setOnClickListener(this);
        btn_investment_financing = (Button) findViewById(R.id.btn_investment_financing);
        btn_investment_financing.setOnClickListener(this);
        btn_terminology = (Button) findViewById(R.id.btn_terminology);
        btn_terminology.setOnClickListener(this);
        btn_law_safety = (Button) findViewById(R.id.btn_law_safety);
        btn_law_safety.setOnClickListener(this);
    }


    /**
     * The View parameter is what a layout-declared click handler needs; the handler only ends the
     * activity.
     */
    public void back(View view) {
        finish();
    }

    /**
     * 友盟页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one topic title. Any other id falls back to the first topic, so
        // every click opens some page.
        int id = v.getId();
        if (id == R.id.btn_aboutZhengQi) {
            useUTF8ForRequest("关于奇乐融");
        } else if (id == R.id.btn_product_introduce) {
            useUTF8ForRequest("产品介绍");
        } else if (id == R.id.btn_risk_control) {
            useUTF8ForRequest("风控安全");
        } else if (id == R.id.btn_register_login) {
            useUTF8ForRequest("注册/登录");
        } else if (id == R.id.btn_upload_withdraw) {
            useUTF8ForRequest("充值/提现");
        } else if (id == R.id.btn_member_integral) {
            useUTF8ForRequest("会员/积分");
        } else if (id == R.id.btn_investment_financing) {
            useUTF8ForRequest("投资理财");
        } else if (id == R.id.btn_terminology) {
            useUTF8ForRequest("名词解释");
        } else if (id == R.id.btn_law_safety) {
            useUTF8ForRequest("法律安全");
        } else {
            useUTF8ForRequest("关于奇乐融");
        }
    }

    public void useUTF8ForRequest(String item) {
        String str_gb2312 = item;
        String str_utf8 = str_gb2312;
        try {
            // Percent-encodes the topic as UTF-8 so it fits in the URL path. In 注册/登录 the slash
            // becomes %2F, so the title stays one path segment. If encoding throws, the raw title
            // is kept.
            str_utf8 = URLEncoder.encode(str_gb2312, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "/category/HELP/name/" + str_utf8;
        // The unencoded title goes to the web page as its heading, next to the relative help path.
        CMSWebViewActivity.startAc(this,item,url);
    }
}
