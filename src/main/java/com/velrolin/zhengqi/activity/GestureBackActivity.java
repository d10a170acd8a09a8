/*
 * Shows the gesture unlock screen for a returning user and checks each drawn pattern against the
 * stored hash for the current user id. onCreate reads the isFirst flag, fills the quote list and
 * takes the day and month before it builds the views, because initView picks a quote from
 * listContents and shows Days and Month. GestureView reports each finished pattern to gestureCode.
 * A match opens or refreshes the main screen, a miss is counted in tick, and the fifth miss clears
 * the login and sends the user to LoginActivity.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velrolin.utils.StringUtils;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.view.GestureView;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class GestureBackActivity extends BaseActivity implements
        GestureView.OnCodeChangedListener {
    private GestureView gesture;
    private TextView gestureHint;
    private TextView hello;
    /**
     * Attempt counter that starts at 1. gestureCode raises it after each wrong pattern of four or
     * more points, and the remaining-tries toast shows errorNumber minus it, so the first miss
     * reports 4 left.
     */
    private int tick = 1;
    private final int errorNumber = 5;
    public List<String> listContents = new ArrayList<String>();
    /**
     * Set from the launching Intent's "isFirst" extra; while it is false the back key does
     * nothing.
     */
    private boolean isFirst = false;

    private TextView tv_day;
    private TextView tv_month;
    private TextView tv_text;
    private String Month;
    private String Days;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gestureback);
        getIntents();
        putDateMes();
        Month = getTimeM();
        Days = getTimeD();
        initView();
        Log.i("IsCheck", "IsCheckdddd.onCreate()===" + preferenceStorageService.isCheck());
    }

    /**
     * Fills the quote pool for tv_text; it must run before initView, which reads this list by
     * index.
     */
    private void putDateMes() {
        listContents.add("书如药也，善读可以医愚。");
        listContents.add("菩提本无树，明镜亦非台。");
        listContents.add("一花一世界，一叶一菩提。");
        listContents.add("人生若只如初见。");
        listContents.add("内外相应，言行相称。");
        listContents.add("读万卷书，行万里路。");
        listContents.add("天行健，君子以自强不息。");
        listContents.add("与朋友交，言而有信。");
        listContents.add("博观而约取，厚积而薄发。");
        listContents.add("海阔凭鱼跃，天高任鸟飞。");
        listContents.add("博观而约取，厚积而薄发。");
        listContents.add("随风潜入夜，润物细无声。");
        listContents.add("及时当勉励，岁月不待人。");
        listContents.add("不积小流，无以成江海。");
    }

    /**
     * 获取月份
     *
     * @return 英文月份缩写
     */
    private String getTimeM() {
        // The "MMM" pattern with the English locale gives a three-letter abbreviation such as
        // "Jan", whatever language the device uses.
        DateFormat df = new SimpleDateFormat("MMM", Locale.ENGLISH);
        String Month = df.format(new Date());
        return Month;
    }

    /**
     * 获取天数
     *
     * @return 当月第几天
     */
    private String getTimeD() {
        // Calendar.DATE is the day of the month, so the text runs from 1 to 31 with no leading
        // zero.
        int day = Calendar.getInstance().get(Calendar.DATE);
        return "" + day;
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            isFirst = intent.getBooleanExtra("isFirst", false);
        }
    }

    /**
     * 加载手势界面
     */
    private void initView() {
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_text = (TextView) findViewById(R.id.tv_text);
        hello = (TextView) findViewById(R.id.tv_gesture_name);
        String userName = "您好";
        // Keeps the greeting "您好" when no name is stored for the current user id.
        if (!TextUtils.isEmpty(preferenceStorageService.getUsername(preferenceStorageService.getUserId()))) {
            userName = preferenceStorageService.getUsername(preferenceStorageService.getUserId());
        }
        hello.setText(String.format(getString(R.string.welecom_back), userName));
        gesture = (GestureView) findViewById(R.id.gesture);
        gesture.setOnCodeChangedListener(this);
        gestureHint = (TextView) findViewById(R.id.tv_gesturehint);
        gestureHint.setText(R.string.normal_gesture_tip);
        int max = 12, min = 0;
        Random random = new Random();
        // nextInt(12) already gives 0 to 11, so the modulo by 13 and the added 0 leave it
        // unchanged and the quote index stays in 0..11.
        int s = random.nextInt(max) % (max - min + 1) + min;
        String textContent = listContents.get(s);
        tv_text.setText(textContent);
        tv_day.setText(Days);
        tv_month.setText(Month);
    }

    /**
     * 仅当 isFirst 为真时才允许返回
     */
    @Override
    public void onBackPressed() {
        // The press reaches the default back behaviour only when the screen was opened with
        // isFirst true; otherwise it is swallowed and the lock screen stays.
        if (isFirst) {
            super.onBackPressed();
        }
    }

    /*手势密码校验*/
    @Override
    public void gestureCode(String code) {
        // Patterns under four points are rejected with a toast and do not use up an attempt.
        if (code.length() < 4) {
            showSystemShortToast("至少连接4个点，请重试");
        } else {
            // Runs before the match check. With tick at 5 after four misses, a fifth wrong pattern
            // starts LoginActivity, closes the other activities except main and login, clears the
            // stored login state and ends this screen.
            if (tick >= 5 && !StringUtils.getMD5(code).equals(preferenceStorageService
                            .getGesture(preferenceStorageService.getUserId()))) {
                Log.i("LogIN", "LOGINDDDD");
                startActivity(new Intent(GestureBackActivity.this, LoginActivity.class));
                ActivityCollector.finishAllExceptMainAndLogin();
                preferenceStorageService.setLogin(false, "", "", "");
                finish();
                return;
            }
            // The stored gesture is an MD5 hash, so the drawn code is hashed the same way before
            // the comparison.
            if (StringUtils.getMD5(code).equals(preferenceStorageService
                            .getGesture(preferenceStorageService.getUserId()))) {
                //如果是mainActivity能走到这里说明mainActivity没有被销毁如果是手势锁屏mainActivity是被销毁的
                if (ActivityCollector.isExistMainActivity()) {
                    Intent intent = new Intent();
                    // When MainActivity is still alive, this broadcast tells it to reload instead
                    // of starting it again.
                    intent.setAction("REFRESH_ACTION");
                    sendBroadcast(intent);
                } else {
                    startActivity(new Intent(GestureBackActivity.this, MainActivity.class));
                }
                finish();
            } else {
                // The message shows the remaining tries before tick moves on: tick 1 gives 4 and
                // tick 4 gives 1.
                showSystemShortToast("手势密码错误，还有" + (errorNumber - tick) + "次");
                tick++;
            }
        }
    }

    /**
     * 忘记手势密码
     *
     * @param view
     */
    public void forgetGesture(View view) {
        Intent intent = new Intent(this, ForgetGestureActivity.class);
        startActivity(intent);
    }

    /**
     * 其它方式登录
     *
     * @param view
     */
    public void otherLogin(View view) {
        // Closes the lock screen and opens the password login page instead.
        finish();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 友盟页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("IsCSSSDk", "DDDDDSDA");
        Log.i("IsCheck", "IsCheckdddd.onCreate()===" + preferenceStorageService.isCheck());
        // Page tracking starts here and ends in onPause, so the two calls must stay paired.
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
