/*
 * Handles the first step of resetting or changing a password: the user enters a mobile number,
 * asks for a text or voice code, and submits it for checking. getCode and getCodeyuyin validate
 * the number and send their request. On success, a 60-second AsyncTask countdown locks the
 * matching trigger, and isYuyin records which kind of code was sent. The voice option row stays
 * hidden until a countdown finishes, and SmsContent fills the code field from the newest unread
 * SMS. getMessage validates both fields through checkNull, then checkCode sends mobile, code and
 * isYuyin and, on success, hands them to ForgetPasswordActivitySecond.
 */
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
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class CommitInvestActivity extends BaseActivity {
    // 请求标识
    public static final int FORGET = 1;
    /**
     * Mode values for the "mode" extra: getIntents defaults to FORGET, and findView picks the
     * update title only for UPDATE.
     */
    public static final int UPDATE = 2;
    private int mode;
    private TextView title;
    public static final String REFRESH_ACTION = "REFRESH_ACTION";
    private ImageView back;
    // 手机号
    private String mobile;
    // 验证码
    private String code;
    // 获取验证码点击响应
    private Button btn_code;
    private ClearEditText cet_mobile;
    private ClearEditText cet_code;
    // 定时器
    private CountDownTask task;
    /**
     * Countdown for the voice code, kept next to task so both back handlers can cancel whichever
     * one is still running.
     */
    private CountDownTaskYu taskYu;
    private RelativeLayout rel_yy;
    // 语音验证码状态标识
    private String isYuyin = "0";
    private TextView yuyinTextView;
    private TextView yuyinText;
    private TextView cancel;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd_first);
        // getIntents runs before findView because findView chooses the title text from mode.
        getIntents();
        findView();
        // The observer watches the whole SMS provider, descendants included, and is removed in
        // onDestroy; its callbacks are posted through this Handler, created here on the main
        // thread.
        content = new SmsContent(new Handler());
        // 监听短信变化
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, the screen behaves as the forgot-password case.
            mode = intent.getIntExtra("mode", FORGET);
        }
    }

    private SmsContent content;

    private void findView() {
        yuyinTextView = (TextView) findViewById(R.id.yuyinCodetext);
        yuyinText = (TextView) findViewById(R.id.texthtml1);
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.btn_back);
        rel_yy = (RelativeLayout) findViewById(R.id.yuyin);
        rel_yy.setVisibility(View.GONE);
        title.setText("忘记密码");
        cet_mobile = (ClearEditText) findViewById(R.id.cet_mobileno);
        cet_code = (ClearEditText) findViewById(R.id.cet_code);
        cet_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the code field submits the same way as the submit button;
                // returning true tells the keyboard the action was handled.
                boolean Change = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getMessage(null);
                    Change = true;
                }
                return Change;
            }
        });
        yuyinText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCodeyuyin();

            }
        });
        btn_code = (Button) findViewById(R.id.btn_getcode);
        btn_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取验证码
                getCode();
            }
        });
        // Overrides the fixed title set a few lines above, so the final text depends only on mode.
        if (mode == UPDATE) {
            title.setText(getString(R.string.updatepwd));
        } else {
            title.setText(getString(R.string.reset_pwd));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                // finish only schedules the close, so the running countdowns are still cancelled
                // here; cancel(true) interrupts the sleep, and the loop then stops at its
                // isCancelled check.
                if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                    task.cancel(true); // 如果Task还在运行，则先取消它
                }
                if (taskYu != null && taskYu.getStatus() == AsyncTask.Status.RUNNING) {
                    taskYu.cancel(true); // 如果Task还在运行，则先取消它
                }
            }
        });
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

    @Override
    protected void onDestroy() {
        if (content != null) {
            getContentResolver().unregisterContentObserver(content);
        }
        super.onDestroy();
    }

    // 提交并校验验证码
    public void getMessage(View v) {
        // Hides the keyboard before validating, whether called from the layout button with a view
        // or from the Done action with null.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        if (checkNull()) {

            checkCode();

        }
    }

    /**
     * 检查数据是否正确输入
     */
    private boolean checkNull() {
        // Checks stop at the first failure in this order: empty mobile, malformed mobile, empty
        // code, each with a toast and focus on that field; the trimmed values are left in mobile
        // and code for checkCode.
        boolean result = false;
        mobile = cet_mobile.getText().toString().trim();
        code = cet_code.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showSystemShortToast(getString(R.string.login_user_hintpwd));
            cet_mobile.requestFocus();
        } else if (!StringUtils.isMobileNO(mobile)) {
            // 输入的格式不对
            showSystemShortToast(getString(R.string.regesiter_phonewrongtype));
            cet_mobile.requestFocus();
        } else if (TextUtils.isEmpty(code)) {
            showSystemShortToast(getString(R.string.login_user_hintcode));
            cet_code.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    // 语音验证码
    private void getCodeyuyin() {
        // Same number checks as getCode, but leads to the voice request; the code field is not
        // needed yet.
        mobile = cet_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showSystemShortToast("请输入手机号码");
            cet_mobile.requestFocus();
        } else if (!StringUtils.isMobileNO(mobile)) {
            // 输入的格式不对
            showSystemShortToast("请输入正确的手机号码");
            cet_mobile.requestFocus();
        } else {
            getCodeNetworkYuyin();
        }
    }

    // 获取验证码
    private void getCode() {
        mobile = cet_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showSystemShortToast("请输入手机号码");
            cet_mobile.requestFocus();
        } else if (!StringUtils.isMobileNO(mobile)) {
            // 输入的格式不对
            showSystemShortToast("请输入正确的手机号码");
            cet_mobile.requestFocus();
        } else {
            getCodeNetwork();
        }
    }

    /**
     * 获取语音验证码
     */
    // 发送网络请求获取获取验证码
    private void getCodeNetworkYuyin() {
        // The flag is set to "1" only when the voice request succeeds. checkCode sends it and
        // the next screen receives it as "isY".
        YuyinRequest codeService = new YuyinRequest(mobile);
        codeService.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // 获取验证码成功
                    isYuyin = "1";
                    // A new task is made for each success, because an AsyncTask instance can run
                    // only once.
                    taskYu = new CountDownTaskYu();
                    taskYu.execute();
                } else {
                    showSystemShortToast(response.getErrorMessage());
                }
            }
        });
        codeService.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError msg) {
                super.onErrorResponse(msg);
                setWlanFalseMessage("获取语音验证码失败");
            }
        });
        volleyHttpClient.doNetTask(1, codeService, false, false);

    }

    /**
     * 获取修改密码的手机验证码
     */
    // 发送网络请求获取获取验证码
    private void getCodeNetwork() {
        GetUpdatePwdCodeRequest codeService = new GetUpdatePwdCodeRequest(mobile);
        codeService.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // 获取验证码成功
                    isYuyin = "0";
                    // A successful text request sets the flag back to "0", so checkCode reports
                    // whichever kind of code was sent last.
                    task = new CountDownTask();
                    task.execute();
                } else {
                    // On a rejected request the button is made usable again so the user can retry.
                    btn_code.setEnabled(true);
                    showSystemShortToast(response.getErrorMessage());
                }
            }
        });
        codeService.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError msg) {
                super.onErrorResponse(msg);
                btn_code.setEnabled(true);
                setWlanFalseMessage("获取验证码失败");
            }
        });
        volleyHttpClient.doNetTask(1, codeService, false, false);

    }

    public static void startAc(Context ac, int mode) {
        // Builds the intent for ForgetPasswordActivityFirst with the mode extra under the same key
        // getIntents reads.
        Intent i = new Intent(ac, ForgetPasswordActivityFirst.class);
        i.putExtra("mode", mode);
        ac.startActivity(i);
    }

    /**
     * Click handler named in the layout; it does the same as the back image listener set in
     * findView.
     */
    public void back(View v) {
        finish();
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true); // 如果Task还在运行，则先取消它
        }
        if (taskYu != null && taskYu.getStatus() == AsyncTask.Status.RUNNING) {
            taskYu.cancel(true); // 如果Task还在运行，则先取消它
        }
    }

    /**
     * 网络验证验证码
     */
    private void checkCode() {
        // Sends the number, the code and the isYuyin flag; on success the same three values go on
        // as extras, and this screen finishes so it is left out of the back stack.
        CheckCodeRequest checkservice = new CheckCodeRequest(mobile, code, isYuyin);
        checkservice.setListener(new GlobalListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    Intent intent = new Intent(CommitInvestActivity.this,
                            ForgetPasswordActivitySecond.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("code", code);
                    intent.putExtra("isY", isYuyin);
                    startActivity(intent);
                    finish();
                } else {
                    // 验证不通过
                    showSystemShortToast(response.getErrorMessage());
                }
            }
        });
        checkservice.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError msg) {
                super.onErrorResponse(msg);
                setWlanFalseMessage("获取验证码失败");
            }
        });
        volleyHttpClient.doNetTask(3, checkservice, false, false);
    }

    /**
     * 短信读取协助实现自动输入验证码
     */
    class SmsContent extends ContentObserver {
        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // 读取收件箱中的未读短信，按id倒序排列
            cursor = managedQuery(Uri.parse("content://sms/inbox"), new String[]{"_id",
                    "address", "read", "body"}, " read=?", new String[]{"0"}, "_id desc");
            // Only the newest unread message is used: the query sorts by _id descending, and
            // moveToNext moves from before the first row onto that row.
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                Log.v("SMS", "sms received");
                // The parsed code is written only into an empty field, so a code the user already
                // typed is not replaced.
                if (TextUtils.isEmpty(cet_code.getText().toString().trim())) {
                    cet_code.setText(MatchUtils.getDynamicPassword(smsBody));
                }
            }
            if (android.os.Build.VERSION.SDK_INT < 14)
                cursor.close();
        }
    }

    /**
     * 倒计时类
     */
    public class CountDownTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // The send button stays disabled for the whole countdown; onPostExecute enables it
            // again with retry text and shows the voice option row.
            btn_code.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            btn_code.setEnabled(true);
            btn_code.setText("重新获取");
            rel_yy.setVisibility(View.VISIBLE);
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            int i;
            // Counts 60 down to 0, sleeping one second before each publish, so the button shows 60
            // after one second and 0 after 61 seconds; a cancel ends the loop, and AsyncTask then
            // calls onCancelled instead of onPostExecute.
            for (i = 60; i >= 0 && !this.isCancelled(); i--) {
                try {
                    System.out.println("---------" + i);
                    Thread.sleep(1000);
                    publishProgress(i);
                } catch (InterruptedException e) {
                    // An interrupt from cancel(true) lands here; the loop condition then sees
                    // isCancelled and ends.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            Log.e("TASk", "onprogressupdate");
            // Runs on the main thread, so the button text can be updated directly with the
            // remaining seconds.
            btn_code.setText("重新发送(" + values[0] + ")");
            super.onProgressUpdate(values);
        }

    }

    /**
     * 语音验证码倒计时类
     */
    public class CountDownTaskYu extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Locks the voice link during its own countdown; when it ends, the prompt text is
            // hidden and the link is enabled with retry text.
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
            int i;
            // Same 61-second timing and cancel handling as CountDownTask.
            for (i = 60; i >= 0 && !this.isCancelled(); i--) {
                try {
                    System.out.println("---------" + i);
                    Thread.sleep(1000);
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
            // Each tick rewrites both the prompt and the countdown label on the main thread.
            yuyinTextView.setText("收不到验证码? ");
            yuyinText.setText("重新获取(" + values[0] + ")");
            super.onProgressUpdate(values);
        }

    }
}
