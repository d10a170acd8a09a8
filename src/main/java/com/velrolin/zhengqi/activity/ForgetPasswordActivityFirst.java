package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.android.core.utils.Text.MatchUtils;
import com.android.core.utils.Text.StringUtils;
import com.android.core.view.ClearEditText;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiResponse;
import com.velrolin.event.request.GetUpdatePwdCodeRequest;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.CheckCodeRequest;
import com.velrolin.zhengqi.event.request.YuyinRequest;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

/**
 * Two-step password reset screen: it checks the phone number, sends an SMS or voice code, and
 * verifies the code before opening ForgetPasswordActivitySecond. It also watches the SMS provider
 * so it can fill the code in automatically.
 */
public class ForgetPasswordActivityFirst extends BaseActivity {

    private TextView title, cancel;
    private ClearEditText cet_mobile, cet_code;

    private int mode;
    public static final int FORGET = 1;
    public static final int UPDATE = 2;
    private Button btn_code;
    private String mobile;
    private String code;
    private ImageView back;
    private TextView yuyinText;
    private TextView yuyinTextView;
    private RelativeLayout rel_yy;
    private CountDownTask task; //获取短信验证码倒计时
    private CountDownTaskYu taskYu; //语音验证码倒计时
    private SmsContent content;
    /**
     * "0" means an SMS code and "1" means a voice code. It is sent with the check request and
     * passed on to the second screen. Nothing here sets it back to "0" once a voice code has been
     * requested.
     */
    private String isYuyin = "0";

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd_first);
        getIntents();
        findView();
        // The Handler is created on the main thread, so onChange runs there and can safely write
        // to cet_code.
        content = new SmsContent(new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
    }

    /**
     * 获取传递过来的参数
     */
    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to FORGET when the extra is missing.
            mode = intent.getIntExtra("mode", FORGET);
        }
    }

    /**
     * 初始化界面
     */
    private void findView() {
        yuyinTextView = (TextView) findViewById(R.id.yuyinCodetext);
        yuyinText = (TextView) findViewById(R.id.texthtml1);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.btn_back);
        rel_yy = (RelativeLayout) findViewById(R.id.yuyin);
        // The voice code option stays hidden until the first SMS countdown has finished.
        rel_yy.setVisibility(View.GONE);

        title.setText("忘记密码");
        cet_mobile = (ClearEditText) findViewById(R.id.cet_mobileno);
        cet_code = (ClearEditText) findViewById(R.id.cet_code);
        cet_code.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getMessage(null);
                    return true;
                }
                return false;
            }
        });
        yuyinText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getCodeyuyin();
            }
        });
        btn_code = (Button) findViewById(R.id.btn_getcode);
        btn_code.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        if (mode == UPDATE) {
            title.setText(getString(R.string.updatepwd));
        } else {
            title.setText(getString(R.string.reset_pwd));
        }

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Cancelling stops the countdown loop, so it does not keep updating this screen's
                // views after finish.
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true);
                }
                if (taskYu != null && taskYu.getStatus() == AsyncTask.Status.RUNNING) {
                    taskYu.cancel(true);
                }
            }
        });
    }

    // 友盟统计方法
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    // 友盟统计方法
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * 收集数据，判空，并提交
     *
     * @param view
     */
    public void getMessage(View view) {
        // imm is inherited from BaseActivity. Hiding the keyboard first keeps any toast visible.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        if (checkNull()) {
            checkCode();
        }
    }

    /**
     * Checks run in order: mobile empty, mobile format, code empty. Only the first failure is
     * shown. The trimmed values are stored in mobile and code, which checkCode sends.
     */
    private boolean checkNull() {
        mobile = cet_mobile.getText().toString().trim();
        code = cet_code.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            showSystemShortToast(getString(R.string.login_user_hintpwd));
            cet_mobile.requestFocus();
            return false;
        }
        if (!StringUtils.isMobileNO(mobile)) {
            showSystemShortToast(getString(R.string.regesiter_phonewrongtype));
            cet_mobile.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            showSystemShortToast(getString(R.string.login_user_hintcode));
            cet_code.requestFocus();
            return false;
        }

        return true;
    }

    private void getCodeyuyin() {
        mobile = cet_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showSystemShortToast("请输入手机号码");
            cet_mobile.requestFocus();
            return;
        }
        if (!StringUtils.isMobileNO(mobile)) {
            showSystemShortToast("请输入正确的手机号码");
            cet_mobile.requestFocus();
            return;
        }


        getCodeNetworkYuyin();
    }

    private void getCode() {
        mobile = cet_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showSystemShortToast("请输入手机号码");
            cet_mobile.requestFocus();
            return;
        }
        if (!StringUtils.isMobileNO(mobile)) {
            showSystemShortToast("请输入正确的手机号码");
            cet_mobile.requestFocus();
            return;
        }
        getCodeNetwork();
    }


    private void getCodeNetworkYuyin() {
        YuyinRequest request = new YuyinRequest(mobile);
        request.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                super.onResponse(apiResponse);
                if (apiResponse.isSuccess()) {
                    // The countdown starts only after the server reports success. Before that,
                    // yuyinText stays clickable.
                    isYuyin = "1";
                    taskYu = new CountDownTaskYu();
                    taskYu.execute();
                } else {
                    showSystemShortToast(apiResponse.getErrorMessage());
                }
            }
        });

        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                setWlanFalseMessage("获取语音验证码失败");
            }
        });

        volleyHttpClient.doNetTask(1, request, false, false);


    }

    private void getCodeNetwork() {
        final GetUpdatePwdCodeRequest request = new GetUpdatePwdCodeRequest(mobile);
        request.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                super.onResponse(apiResponse);
                if (apiResponse.isSuccess()) {
                    // The button is disabled only in CountDownTask.onPreExecute, so it remains
                    // clickable while this request is pending.
                    isYuyin = "0";
                    task = new CountDownTask();
                    task.execute();
                } else {
                    // 这个地方将重发验证码改为true
                    btn_code.setEnabled(true);
                    showSystemShortToast(apiResponse.getErrorMessage());
                }
            }
        });

        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // 这个地方将重发验证码改为true
                btn_code.setEnabled(true);
                setWlanFalseMessage("获取验证码失败");
            }
        });

        volleyHttpClient.doNetTask(1, request, false, false);

    }

    /**
     * Passes only mode. mobile and code are read from the inputs later.
     */
    public static void startAc(Context context, int mode) {
        Intent intent = new Intent(context, ForgetPasswordActivityFirst.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * 返回事件
     *
     * @param view
     */
    public void back(View view) {
        finish();
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        if (taskYu != null && taskYu.getStatus() == AsyncTask.Status.RUNNING) {
            taskYu.cancel(true);
        }

    }

    /**
     * 验证验证码
     */

    private void checkCode() {

        // Sends the values captured by checkNull, together with the current isYuyin.
        CheckCodeRequest request = new CheckCodeRequest(mobile, code, isYuyin);
        request.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                super.onResponse(apiResponse);
                if (apiResponse.isSuccess()) {
                    // 进入另一个Activity
                    Intent intent = new Intent(ForgetPasswordActivityFirst.this,
                            ForgetPasswordActivitySecond.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("code", code);
                    // Extra keys must match getIntents in ForgetPasswordActivitySecond. "mode" is
                    // not passed, so that screen falls back to FORGET.
                    intent.putExtra("isY",isYuyin);
                    startActivity(intent);
                    // Finishing here removes this screen, so back from the second step does not
                    // return to it.
                    finish();
                } else {
                    showSystemShortToast(apiResponse.getErrorMessage());
                }
            }
        });

        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                setWlanFalseMessage("获取验证码失败");
            }
        });

        volleyHttpClient.doNetTask(3, request, false, false);

    }


    /**
     * 获取验证码计时
     */
    public class CountDownTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            btn_code.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            // AsyncTask skips onPostExecute after cancel, so this runs only when the countdown
            // ends on its own.
            btn_code.setEnabled(true);
            btn_code.setText("重新获取");
            rel_yy.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 60; i >= 0 && !isCancelled(); i--) {
                try {
                    System.out.println("---------" + i);
                    Thread.sleep(1000);// 每一秒变一次
                    publishProgress(i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.e("TASk", "onprogressupdate");
            btn_code.setText("重新发送(" + values[0] + ")");
            super.onProgressUpdate(values);
        }
    }

    /**
     * 语音验证码计时
     *
     */
    public class CountDownTaskYu extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
            yuyinText.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            yuyinText.setEnabled(true);
            yuyinTextView.setVisibility(View.GONE);
            yuyinText.setText("重新获取语音验证码");
            rel_yy.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int i = 60; i >= 0 && !isCancelled(); i--) {
                try {
                    System.out.println("---------" + i);
                    Thread.sleep(1000);// 每一秒变一次
                    publishProgress(i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.e("TASk", "onprogressupdate");
            yuyinTextView.setText("收不到验证码? ");
            yuyinText.setText("重新获取(" + values[0] + ")");
            super.onProgressUpdate(values);
        }
    }

    /**
     * Fills cet_code from the newest unread inbox message whenever the SMS provider reports a
     * change.
     */
    class SmsContent extends ContentObserver {
        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Sorting by _id descending puts the newest unread message first.
            cursor = managedQuery(Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "read", "body"},
                    " read=?", new String[]{"0"}, "_id desc");
            // 按id倒序，取最新一条未读短信
            if (null != cursor && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                // A fresh cursor sits before the first row, so a single moveToNext lands on the
                // newest message.
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                Log.v("SMS", "smsBody received");
                // Only fills an empty field, so a code the user has typed is never overwritten.
                if (TextUtils.isEmpty(cet_code.getText().toString().trim())) {
                    cet_code.setText(MatchUtils.getDynamicPassword(smsBody));
                }
            }
            // From Ice Cream Sandwich on, the cursor from managedQuery is left for the activity to
            // manage.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }
        }
    }
}
