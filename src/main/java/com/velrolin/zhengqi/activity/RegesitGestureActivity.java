/*
 * First step of setting a gesture password: the user draws a pattern, then draws it again to
 * confirm, and a match is stored for the current user before the app moves to the next screen. The
 * screen also shows the day of the month, the English month abbreviation and a quote picked at
 * random from a fixed list. GestureView reports each finished pattern through gestureCode, which
 * uses tick and code as a two-step state: at tick 0 it records the first pattern, and any later
 * call compares against it. The repeat button sets tick back to 0.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.view.GestureHintView;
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

/**
 * 设置手势密码第一次操作的Activity
 */

public class RegesitGestureActivity extends BaseActivity implements GestureView.OnCodeChangedListener {
    private GestureView gesture;
    private TextView hint;
    private GestureHintView hintGesture;
    private Button btn_repeat;
    /**
     * 0 until an accepted first pattern is recorded, then 1; only the repeat button resets it.
     */
    private int tick = 0;
    private String code;
    /**
     * Filled in onCreate; initView indexes into it, so putDateMes has to run first.
     */
    public List<String> listContents = new ArrayList<>();
    private TextView tv_day;
    private TextView tv_month;
    private TextView tv_text;
    private String Days;
    private String Month;
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture);
        // The date strings are computed before initView, which writes them into the text views.
        putDateMes();
        Month = getTimeM();
        Days = getTimeD();
        initView();
    }
    private void putDateMes(){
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
    private String getTimeM(){
        // MMM with an English locale gives a three-letter month such as "Mar", whatever the device
        // language.
        DateFormat df = new SimpleDateFormat("MMM", Locale.ENGLISH);
        String Month= df.format(new Date());
        return Month;
    }
    private String getTimeD(){
        Calendar date = Calendar.getInstance();
        // Calendar.DATE is the day of the month with no padding, so the 7th returns "7".
        int day = date .get(Calendar.DATE);
        return day + "";
    }
    private void initView(){
        hint=(TextView)findViewById(R.id.tv_gesturehint);
        tv_day = (TextView)findViewById(R.id.tv_day);
        tv_month = (TextView)findViewById(R.id.tv_month);
        tv_text = (TextView)findViewById(R.id.tv_text);
        gesture=(GestureView)findViewById(R.id.gesture);
        gesture.setOnCodeChangedListener(this);
        hintGesture=(GestureHintView)findViewById(R.id.hintGesture);
        btn_repeat=(Button)findViewById(R.id.btn_repeatgesture);
        btn_repeat.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets tick back to 0 so the next pattern counts as a new first entry, and
                        // clears the hint view.
                        tick=0;
                        btn_repeat.setVisibility(View.INVISIBLE);
                        hintGesture.setCode("");
                    }
                }
        );
        tv_day.setText(Days);
        tv_month.setText(Month);
        int  max=12,min=0;
        Random ran2 = new Random();
        // nextInt(12) yields 0 to 11, and taking that modulo 13 leaves it unchanged, so 5 gives 5
        // % 13 + 0 = 5, the sixth quote.
        int s = ran2.nextInt(max)%(max-min+1) + min;
        String textContent = listContents.get(s);
        tv_text.setText(textContent);
    }

    @Override
    public void gestureCode(String code) {
        System.out.println("-----code:"+code);
        // A pattern shorter than 4 characters is rejected without touching tick, so the current
        // step repeats.
        if (code.length()<4){
            showSystemShortToast("至少连接4个点，请重试");
        }else if (tick==0){
            this.code=code;
            hintGesture.setCode(code);
            hint.setText(R.string.regist_gesture_repeat);
            btn_repeat.setVisibility(View.VISIBLE);
            tick++;
        }else if (tick>0) {
            // A mismatch leaves tick and the first pattern unchanged, so the user can try the
            // confirmation again or press repeat.
            if (this.code.contentEquals(code)) {
                // An empty stored gesture means first-time setup; otherwise the existing gesture
                // is replaced, a success toast is shown and MainActivity opens.
                if (TextUtils.isEmpty(preferenceStorageService.getGesture(preferenceStorageService.getUserId()))){
                    preferenceStorageService.setGesture(code,preferenceStorageService.getUserId());
                    // When ActivityCollector.isExistLoginActivity reports true, all other
                    // activities are closed and CompleteActivity follows; otherwise MainActivity
                    // opens.
                    if (!ActivityCollector.isExistLoginActivity()) {
                        Intent intent = new Intent(this, MainActivity.class);
                        startActivity(intent);
                    } else {
                        ActivityCollector.finishAll();//销毁所有其他的Activity
                        Intent intent = new Intent(this, CompleteActivity.class);
                        startActivity(intent);

                    }
                }else {
                    preferenceStorageService.setGesture(code,preferenceStorageService.getUserId());
                    showSystemToast("设置成功");
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                // Runs on both save paths, after the next screen has been started, before this
                // screen closes.
                ActivityCollector.finishGestureBack();
                finish();
            }else {
                hint.setText(R.string.regist_gesture_false);
                showSystemShortToast(getString(R.string.regist_gesture_false));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("IsCSSSDk", "DDDDDSDASSSSS");
        MobclickAgent.onPageStart(getClass().getName());//统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());//统计页面
        MobclickAgent.onPause(this);
    }
}
