/*
 * Main tab screen of the app: it hosts four fragments in a non-swiping pager driven by a bottom
 * radio group, can cover them with a gesture-unlock screen, and shows update, bank and
 * account-check prompts. onCreate builds the date text and quote list, reads the launching intent,
 * binds views, fills the pager and registers two receivers, which onDestroy unregisters. Tab
 * changes go through setInstanceByIndex, which accepts either a page position or a radio button ID
 * and is reached from the radio listener, onResume, the invest receiver and outside callers.
 * Static fields (rg_tab, the two layouts, gestureStatusShow, selectorDialog, isForeground) are
 * shared with other classes and outlive a single instance. Account checks chain from getUserInfo
 * to checkTradePwdSettingNew to getMyCard, each stopping with a showCheckDialog prompt at the
 * first missing step.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.FundAccountRequest;
import com.velrolin.model.FundAccount;
import com.velrolin.utils.StringUtils;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyFragmentPagerAdapter;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.fragment.CreditFragment;
import com.velrolin.zhengqi.fragment.MainFragment;
import com.velrolin.zhengqi.fragment.MineFragment;
import com.velrolin.zhengqi.fragment.OneFragment;
import com.velrolin.zhengqi.fragment.ProductListFragment;
import com.velrolin.zhengqi.fragment.TestFragment;
import com.velrolin.zhengqi.minecenter.activity.SetingActivity;
import com.velrolin.zhengqi.model.CatgoryModel;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.utils.ApkUpdateUtils;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.PrompfDialog;
import com.velrolin.zhengqi.view.GestureView;
import com.velrolin.zhengqi.view.NoScrollViewPager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements GestureView.OnCodeChangedListener {

    /**
     * True between onResume and onPause; static so other classes can tell whether this screen is
     * in front.
     */
    public static boolean isForeground = false;
    /**
     * Static so other code can read or switch the selected tab; its listener routes every change
     * into setInstanceByIndex.
     */
    public static RadioGroup rg_tab;
    private ImageView img_msg, img_setting;
    public ImageView tip;
    public TextView title1name;
    private TextView title, right, hello, tv_day, tv_month, tv_text;
    private ImageView img_title, img_right;
    private GestureView gesture;
    private TextView gestureHint;
    private RadioButton rb_my, rb_product, rb_set;
    private OneFragment oneFragment = new OneFragment();
    private MainFragment mainFragment = new MainFragment();
    private CreditFragment creditFragment = new CreditFragment();
    private ProductListFragment productListFragment = new ProductListFragment();
    private MineFragment mineFragment = new MineFragment();
    private TestFragment testf = new TestFragment();
    /**
     * Pages are switched only in code via setCurrentItem(..., false), and the order of
     * fragmentList fixes positions 0 to 3.
     */
    public NoScrollViewPager mViewPager;
    private FragmentManager fragmentManager;
    private List<Fragment> fragmentList;
    private MyFragmentPagerAdapter viewAdapter;
    /**
     * Gesture overlay and fragment container; findView and gestureCode keep one visible and the
     * other hidden.
     */
    public static RelativeLayout layout_gesture, layout_fragment;
    /**
     * Number of the current wrong gesture attempt, starting at 1 and compared with errorNumber in
     * gestureCode.
     */
    private int tick = 1;
    private PopupWindow popupWindow;
    /**
     * True while the gesture overlay covers the tabs; onKeyDown reads it to choose between logout
     * and process exit.
     */
    public static boolean gestureStatusShow = false;
    /**
     * One static dialog slot shared by viewShowBank, viewShow and viewShow2: the first and last
     * reshow whatever dialog is already in it, viewShow always replaces it, and onDestroy
     * dismisses and clears it.
     */
    public static Dialog selectorDialog;
    /**
     * Set by the first back press and cleared by a timer after 2000 ms; a second press while it is
     * true exits or logs out.
     */
    private boolean isExit;
    String jsonStr = "";
    private static final String fileName = "content.json";
    private String Month;
    private String Days;
    /**
     * Wrong gestures allowed; since tick starts at 1, the fifth wrong attempt sends the user to
     * login.
     */
    private final int errorNumber = 5;
    /**
     * Taken from the launching intent's "isFirst" extra; gates the gesture overlay and whether
     * onBackPressed reaches the framework.
     */
    private boolean isFirst = false;
    public RelativeLayout rel1, rel2;
    private MessageReceiver mMessageReceiver;
    private EditText msgText;
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Last argument given to setInstanceByIndex, so it holds either a position (0 to 3) or a radio
     * button ID; onResume tests both forms.
     */
    private int index_;
    /**
     * Set by getMyCard together with haveRechargeCard; both flags and both accounts always receive
     * the same values there.
     */
    private boolean haveDrawCard;
    private boolean haveRechargeCard;
    private FundAccount rechargeAccount, drawAccount;
    /**
     * Replaced by a fresh dialog on every showCheckDialog call.
     */
    PrompfDialog checkDialog;
    private SetMyInvestReceiver chooseReceiver;
    public static final String CHOOSE_INVEST_ACTIONdd = "android.zhengqi.action.chooseinvestddd";
    public static final String CHOOSE_INVEST_ACTION = "android.zhengqi.action.chooseinvest";
    /**
     * Reset to false at the start of getUserInfo and set true only when the user record has both a
     * name and an ID number.
     */
    public Boolean userIdAuth;
    public List<CatgoryModel> listcat = new ArrayList<>();
    View view, view_mine;
    /**
     * Quote pool filled by putDateMes; findView shows one entry picked at random on the gesture
     * screen.
     */
    public List<String> listContents = new LinkedList<>();
    /**
     * The launching intent's "type" extra, 0 when absent.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fresco is set up before setContentView, so any Fresco views in the inflated layout can
        // find their pipeline.
        Fresco.initialize(this);

        setContentView(R.layout.activity_main);
        // Month, day and the quote list must exist before findView, which writes them into the
        // gesture screen.
        Month = getTimeM();
        Days = getTimeD();
        putDateMes();
        fragmentManager = getSupportFragmentManager();
        // Created empty here because findView hands it to the pager adapter; initFragment fills it
        // afterwards.
        fragmentList = new ArrayList<>();
        // Must run before findView, since isFirst decides whether the gesture overlay is shown.
        getIntents();
        findView();
        initFragment();
        // Both receivers registered here are removed in onDestroy.
        register();
        registerMessageReceiver();
    }

    /**
     * Sets or clears only the translucent status bar bit, leaving the other window flags as they
     * are: OR adds the bit, AND with its complement removes it.
     */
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
     * Abbreviated English month name of the current date, e.g. "Mar"; Locale.ENGLISH keeps it
     * independent of the device language.
     */
    private String getTimeM() {
        DateFormat df = new SimpleDateFormat("MMM", Locale.ENGLISH);
        String Month = df.format(new Date());
        return Month;
    }

    /**
     * Day of month without zero padding, e.g. the 7th gives "7".
     */
    private String getTimeD() {
        int day = Calendar.getInstance().get(Calendar.DATE);
        return day + "";
    }

    /**
     * With no extras present, isFirst stays false and type stays 0.
     */
    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            isFirst = intent.getBooleanExtra("isFirst", false);
            type = intent.getIntExtra("type", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the local registration in registerMessageReceiver, while chooseReceiver was
        // registered on the context in register and is removed the same way.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        unregisterReceiver(chooseReceiver);
        // The slot is static, so it is dismissed and cleared here; otherwise a later instance
        // would reshow a dialog tied to this destroyed activity.
        if (selectorDialog != null) {
            selectorDialog.dismiss();
            selectorDialog = null;
        }
    }


    /**
     * Binds views and listeners, builds the pager adapter over fragmentList, decides whether the
     * gesture overlay covers the tabs, and fills the overlay with date, a random quote and a
     * greeting. Each "liuyu" log prints milliseconds since createStartTime, a running total rather
     * than the cost of one step.
     */
    private void findView() {
        long createStartTime = Calendar.getInstance().getTimeInMillis();
        tip = (ImageView) findViewById(R.id.btn_tip);
        long createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById1  " + (createEndTime - createStartTime));
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(intent);
                // Resets the bell icon after the notification screen is opened.
                tip.setImageResource(R.drawable.msg);
            }
        });
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById2  " + (createEndTime - createStartTime));
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.productlist));
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById3  " + (createEndTime - createStartTime));
        img_title = (ImageView) findViewById(R.id.img_title);
        right = (TextView) findViewById(R.id.tv_right);
        right = (TextView) findViewById(R.id.tv_right);
        rel1 = (RelativeLayout) findViewById(R.id.top1);
        rel2 = (RelativeLayout) findViewById(R.id.top2);
        title1name = (TextView) findViewById(R.id.title1name);
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById4  " + (createEndTime - createStartTime));
        view = findViewById(R.id.toptitle);
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById5  " + (createEndTime - createStartTime));
        // The toptitle container starts hidden; setInstanceByIndex keeps it hidden on all four
        // tabs.
        view.setVisibility(View.GONE);
        img_right = (ImageView) findViewById(R.id.img_right);

        img_msg = (ImageView) findViewById(R.id.btn_tip1);
        // Message and settings icons on the second bar open the notification and settings screens.
        img_setting = (ImageView) findViewById(R.id.img_right1);

        img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
                startActivity(intent);
            }
        });
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SetingActivity.class);
                startActivity(intent);
            }
        });
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPopupWindow(view);
            }
        });
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById6  " + (createEndTime - createStartTime));
        rg_tab = (RadioGroup) findViewById(R.id.rg_main);
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById7  " + (createEndTime - createStartTime));
        // A pending push flag (GlobalPhone.isTuisong == 1) overrides whatever was checked: the
        // product tab is shown and the flag cleared, so only the first change after a push is
        // redirected.
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (GlobalPhone.isTuisong == 1) {
                    setInstanceByIndex(R.id.rb_tab_product);
                    GlobalPhone.isTuisong = 0;
                } else {
                    setInstanceByIndex(checkedId);
                }
            }
        });
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById8  " + (createEndTime - createStartTime));
        mViewPager = (NoScrollViewPager) findViewById(R.id.layout_content);
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById9  " + (createEndTime - createStartTime));
        // The adapter gets the still-empty fragmentList; initFragment later fills it and calls
        // notifyDataSetChanged.
        viewAdapter = new MyFragmentPagerAdapter(fragmentManager, fragmentList);
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById10  " + (createEndTime - createStartTime));
        mViewPager.setAdapter(viewAdapter);
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById11  " + (createEndTime - createStartTime));
        // ViewPager raises an offscreen limit below 1 to 1, so the pages next to the current one
        // are still kept.
        mViewPager.setOffscreenPageLimit(0);

        layout_gesture = (RelativeLayout) findViewById(R.id.layout_gesture);
        layout_fragment = (RelativeLayout) findViewById(R.id.fragmentRel);
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById12  " + (createEndTime - createStartTime));

        Log.i("IsCheck", "IsCheck.getIsCheckstat()===" + preferenceStorageService.isCheck());
        // 判断用户是否开启了手势密码
        if (preferenceStorageService.isCheck() && isFirst && preferenceStorageService.isLogin()) {
            Log.i("WEWERRRRR", "3333RRR");
            layout_gesture.setVisibility(View.VISIBLE);
            layout_fragment.setVisibility(View.GONE);
            gestureStatusShow = true;
        } else {
            layout_gesture.setVisibility(View.GONE);
            layout_fragment.setVisibility(View.VISIBLE);
            gestureStatusShow = false;
        }
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById13  " + (createEndTime - createStartTime));
        /*<----------------------- 手势密码部分  ----------------------->*/
        hello = (TextView) findViewById(R.id.tv_gesture_name);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_text = (TextView) findViewById(R.id.tv_text);
        tv_day.setText(Days);
        tv_month.setText(Month);
        int max = 12;
        int min = 0;
        Random random = new Random();
        // nextInt(12) yields 0 to 11 and % 13 leaves that unchanged, then min 0 is added, so the
        // index falls in 0..11 of the 14-entry list.
        int s = random.nextInt(max) % (max - min + 1) + min;
        String textContent = listContents.get(s);
        tv_text.setText(textContent);
        String userName = "您好";
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById19  " + (createEndTime - createStartTime));
        // Falls back to the default greeting when no username is stored for the current user id.
        if (!TextUtils.isEmpty(preferenceStorageService.getUsername(preferenceStorageService.getUserId()))) {
            userName = preferenceStorageService.getUsername(preferenceStorageService.getUserId());
        }
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById20  " + (createEndTime - createStartTime));

        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById14  " + (createEndTime - createStartTime));
        hello.setText(String.format(getString(R.string.welecom_back), userName));

        gesture = (GestureView) findViewById(R.id.gesture);
        // Completed patterns arrive in gestureCode.
        gesture.setOnCodeChangedListener(this);
        gestureHint = (TextView) findViewById(R.id.tv_gesturehint);
        gestureHint.setText(R.string.normal_gesture_tip);
        createEndTime = Calendar.getInstance().getTimeInMillis();
        Log.i("liuyu", "findViewById15  " + (createEndTime - createStartTime));
    }


    /**
     * The order here defines the pager positions used by setInstanceByIndex: 0 oneFragment, 1
     * productListFragment, 2 creditFragment, 3 mineFragment. Clearing first keeps repeated calls
     * from duplicating pages.
     */
    private void initFragment() {
        fragmentList.clear();
        fragmentList.add(oneFragment);
        fragmentList.add(productListFragment);
        fragmentList.add(creditFragment);
        fragmentList.add(mineFragment);

        setAdapter(fragmentList);
    }

    /**
     * Hands the list to the adapter and refreshes it, so the pager re-reads its page count.
     */
    public void setAdapter(List<Fragment> list) {
        viewAdapter.setDate(list);
        viewAdapter.notifyDataSetChanged();
    }


    /**
     * Accepts either a pager position or a radio button ID, so callers holding either form reach
     * the same tab; any other value shows page 0 with the main tab title. rg_tab.check fires the
     * group listener, which calls back in with the radio ID; that nested check finds the button
     * already checked, RadioGroup skips the listener, and the recursion stops after one level.
     * Example: setInstanceByIndex(1) moves to page 1, checks rb_tab_product, and the listener
     * reruns this method with rb_tab_product.
     */
    public void setInstanceByIndex(int index) {
        index_ = index;
        if (index == 0 || index == R.id.rb_tab_main) {
            view.setVisibility(View.GONE);
            // Any open login dialog is closed when returning to the home tab.
            if (loginDialog != null && loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            right.setVisibility(View.GONE);
            mViewPager.setCurrentItem(0, false);
            rg_tab.check(R.id.rb_tab_main);
            setBar(true, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.app_name));
        } else if (index == 1 || index == R.id.rb_tab_product) {
            view.setVisibility(View.GONE);
            mViewPager.setCurrentItem(1, false);
            rg_tab.check(R.id.rb_tab_product);
            right.setVisibility(View.GONE);
            setBar(true, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, "理财专区");
        } else if (index == 2 || index == R.id.rb_tab_credite) {
            view.setVisibility(View.GONE);
            mViewPager.setCurrentItem(2, false);
            rg_tab.check(R.id.rb_tab_credite);
            setBar(true, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.app_name));
        } else if (index == 3 || index == R.id.rb_tab_mine) {
            view.setVisibility(View.GONE);
            mViewPager.setCurrentItem(3, false);
            rg_tab.check(R.id.rb_tab_mine);
            setBar(true, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, getString(R.string.app_name));
            // Lets the mine page run its check each time it is selected.
            mineFragment.checkS();
        } else {
            // For an unknown index, page 0 is shown but the radio group and the bars are left as
            // they were.
            mViewPager.setCurrentItem(0, false);
            title.setText(getString(R.string.tab_main));
        }

    }


    /**
     * With isMine true it only swaps the two top bars, hiding rel1 and showing rel2, and ignores
     * the other arguments; the visibility, title and click wiring below apply only when isMine is
     * false. Every call in this class passes true.
     */
    private void setBar(boolean isMine, int left, int tv_middle, int img_middle,
                        int tv_right, int img_rightint, String titles) {

        if (isMine) {
            rel1.setVisibility(View.GONE);
            rel2.setVisibility(View.VISIBLE);
        } else {
            rel1.setVisibility(View.VISIBLE);
            rel2.setVisibility(View.GONE);
            tip.setVisibility(left);
            title.setVisibility(tv_middle);
            title.setText(titles);
            img_title.setVisibility(img_middle);
            right.setVisibility(tv_right);

            // 右侧的点击事件
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isKaihu = preferenceStorageService.isKaiHu(preferenceStorageService.getUserId());
                    if (!isKaihu) {
                        // 未实名认证,请实名认证
                        showSystemShortToast("还未实名认证");
                    }
                }
            });
            img_right.setVisibility(img_rightint);
        }

    }

    /**
     * Back is always consumed here and returns true: the first press arms isExit and shows a
     * toast, and a second press within 2000 ms either logs out (gesture overlay up) or ends the
     * process. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                if (rg_tab.getCheckedRadioButtonId() == R.id.rb_tab_main) {
                    isExit = true;

                    if (gestureStatusShow) {
                        Toast.makeText(this, "再按一次注销当前用户", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                    }
                    // Each armed press starts a Timer whose task clears isExit after 2000 ms,
                    // which bounds the double-press window.
                    Timer tExit = new Timer();
                    tExit.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000);
                } else if (rg_tab.getCheckedRadioButtonId() == R.id.rb_tab_credite) {

                    // On the credit tab a back press first walks the WebView history: while
                    // canGoBack is true isExit is cleared again, so each press goes back instead
                    // of arming exit. When mWebView is null, exit is armed without a toast.
                    isExit = true;
                    if (creditFragment.mWebView != null) {
                        if (creditFragment.mWebView.canGoBack()) {
                            creditFragment.iv_back.setVisibility(View.VISIBLE);
                            creditFragment.mWebView.goBack();
                            isExit = false;
                        } else {
                            creditFragment.iv_back.setVisibility(View.GONE);
                            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                        }
                    }

                    Timer tExit = new Timer();
                    tExit.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000);
                } else {
                    isExit = true;
                    if (gestureStatusShow) {
                        Toast.makeText(this, "再按一次注销当前用户", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                    }
                    Timer tExit = new Timer();
                    tExit.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false;
                        }
                    }, 2000);
                }
            } else {
                // Second press: with the gesture overlay up it hides the overlay and logs out;
                // otherwise analytics is told before the process is killed.
                if (gestureStatusShow) {
                    gestureStatusShow = false;
                    layout_gesture.setVisibility(View.GONE);
                    logout(this);
                } else {
                    MobclickAgent.onKillProcess(this);
                    System.exit(0);
                }

            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }


    // 注册广播 动态注册
    public void register() {
        // Registered on the context rather than through LocalBroadcastManager, so it receives
        // ordinary sendBroadcast calls for either invest action.
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(CHOOSE_INVEST_ACTION);
        refreshFilter.addAction(CHOOSE_INVEST_ACTIONdd);
        chooseReceiver = new SetMyInvestReceiver();
        registerReceiver(chooseReceiver, refreshFilter);
    }


    // 初始化极光推送
    private void init() {
        JPushInterface.init(getApplicationContext());
    }


    /**
     * Reconciles tabs with flags set elsewhere: a pending credit-page flag either refreshes the
     * credit page (isComing == 2) or goes home, a push flag opens the product tab, the current
     * tab's fragment is refreshed, and a pending update shows a dialog.
     */
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();

        if (creditFragment.isMian) {
            if (GlobalPhone.isComing == 2) {
                creditFragment.onVisible();
                GlobalPhone.isComing = 0;
            } else {
                setInstanceByIndex(R.id.rb_tab_main);
            }
            // isMian is cleared after handling, so this block runs once per time the flag is set.
            creditFragment.isMian = false;
        }
        // isTuisong is not reset here; the radio listener clears it when the check actually
        // changes.
        if (GlobalPhone.isTuisong == 1) {
            Log.i("QWERT", "type == 1111");
            setInstanceByIndex(R.id.rb_tab_product);
        }

        // index_ may hold a position or an ID, so both forms are tested; the mine refresh also
        // requires a login.
        if ((index_ == 2 || index_ == R.id.rb_tab_mine) && preferenceStorageService.isLogin()) {
            mineFragment.isOnfresh();
        }
        if (index_ == 0 || index_ == R.id.rb_tab_main) {
            oneFragment.isOnfresh();
        }
        // A forced update (isMastUpdate) wins; the optional dialog is shown only when no forced
        // one is pending.
        if (GlobalPhone.isMastUpdate == 1) {
            Log.i("UIYIUUU", "upadteasMASTE");
            viewShow2();
        } else if (GlobalPhone.isUpdate == 1) {
            Log.i("UPDATEQ", "upadteas");
            viewShow();
        }

    }


    /**
     * Last step of the account-check chain: loads the user's fund accounts and, when none is
     * chosen, prompts with dialog tag 3 to bind a card. The first account returned is taken unless
     * a later one is marked default, and then the last such default wins; e.g. [A, B(default), C]
     * picks B, [A, B(default), C(default)] picks C. The chosen account becomes both the recharge
     * and the draw account.
     */
    private void getMyCard(boolean showDialog) {
        Log.i("ddddff", "是否绑定了卡片");

        FundAccountRequest request = new FundAccountRequest(
                preferenceStorageService.getUserId(), null);
        request.setListener(new GlobalListener<String>(MainActivity.this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Type type = new TypeToken<ArrayList<FundAccount>>() {
                }.getType();
                Gson gson = new Gson();
                List<FundAccount> list = new ArrayList<FundAccount>();
                // A null body clears both flags but shows no dialog, since the prompt check sits
                // inside the non-null branch.
                if (response == null) {
                    haveRechargeCard = false;
                    haveDrawCard = false;
                } else {
                    list = gson.fromJson(response, type);
                    if (list == null || list.size() <= 0) {
                        Log.i("ddddff", "没有绑定了卡片111");
                        haveRechargeCard = false;
                        haveDrawCard = false;
                    } else {
                        FundAccount defaultaccount = null;
                        for (FundAccount account : list) {

                            if (defaultaccount == null) {
                                defaultaccount = account;
                            } else {
                                if (account.isDefaultAccount()) {
                                    defaultaccount = account;
                                }
                            }
                        }
                        if (defaultaccount != null) {
                            Log.i("ddddff", "已经绑定了卡片");
                            // 已经绑定了卡片
                            haveRechargeCard = true;
                            rechargeAccount = defaultaccount;
                            haveDrawCard = true;
                            drawAccount = defaultaccount;
                        } else {
                            Log.i("ddddff", "没有绑定了卡片qqq");
                            // 没有绑定了卡片
                            haveRechargeCard = false;
                            haveDrawCard = false;
                        }

                    }
                    if (!haveRechargeCard) {
                        showCheckDialog(3, MainActivity.this,
                                "未绑定银行卡", "请您先绑定银行卡",
                                "去绑定", "关闭");
                    }
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(MainActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("加载信息失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(6,
                request, false, showDialog);
    }

    /**
     * When the system download provider is disabled, the user is sent to its app settings instead;
     * otherwise ApkUpdateUtils downloads from url, passing the app name.
     */
    private void UpdateApk(String url) {
        if (!canDownloadState()) {
            Toast.makeText(MainActivity.this, "下载服务不用,请您启用", Toast.LENGTH_SHORT).show();
            showDownloadSetting();
        } else {
            ApkUpdateUtils.download(this, url, getResources().getString(R.string.app_name));
        }
    }

    /**
     * Opens the download provider's app details page, and only when some activity can handle that
     * intent; otherwise nothing happens.
     */
    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }

    /**
     * Reports whether an installed application can handle the intent.
     */
    private boolean intentAvailable(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the lookup to activities accepting CATEGORY_DEFAULT, the ones
        // an implicit startActivity can reach.
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 判断下载服务是否可用
     */
    private boolean canDownloadState() {
        // Any disabled state (by default setting, by the user, or until used) counts as
        // unavailable, while default and enabled states count as available. If the lookup throws,
        // e.g. because the package is not installed, false is returned as well.
        try {
            int state = this.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Builds the bank prompt only when the shared static slot is empty; if a dialog is already
     * there, that dialog is reshown instead, whichever method built it. Both buttons dismiss it,
     * and the open button also starts OpenActivity.
     */
    public void viewShowBank() {
        if (selectorDialog == null) {
            View view = LayoutInflater.from(MainActivity.this).inflate(
                    R.layout.cunguan, null);

            selectorDialog = new Dialog(MainActivity.this,
                    R.style.Translucent_NoTitle);
            selectorDialog.setContentView(view);
            Button btn_open = (Button) view.findViewById(R.id.btn_open);
            btn_open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectorDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, OpenActivity.class);
                    startActivity(intent);
                }
            });
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectorDialog.dismiss();
                }
            });
            selectorDialog.show();
        } else {
            selectorDialog.show();
        }
    }

    /**
     * Optional-update dialog. It always dismisses and replaces the shared slot first, so its
     * content is rebuilt from the current GlobalPhone values on every call.
     */
    public void viewShow() {
        if (selectorDialog != null) {
            selectorDialog.dismiss();
            selectorDialog = null;
        }
        if (selectorDialog == null) {
            View view = LayoutInflater.from(MainActivity.this).inflate(
                    R.layout.alertupdate, null);
            selectorDialog = new Dialog(MainActivity.this,
                    R.style.Translucent_NoTitle);
            selectorDialog.setContentView(view);
            LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin_text);
            Button toUpdate = (Button) view.findViewById(R.id.shengji);
            toUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the download starts.
                    selectorDialog.dismiss();
                    UpdateApk(GlobalPhone.UpdateUrl);
                }
            });
            String updateContent = GlobalPhone.UpdateContent;
            // GlobalPhone.UpdateContent is split on the full-width semicolon "；" and each piece
            // becomes its own TextView, the first with a leading space; e.g. "a；b" gives the lines
            // " a" and "b". An empty string adds no lines.
            if (!"".equals(updateContent)) {

                String[] listcontent = updateContent.split("；");
                for (int i = 0; i < listcontent.length; i++) {
                    TextView tv = new TextView(this);
                    if (i == 0) {
                        tv.setText(" " + listcontent[i]);
                    } else {
                        tv.setText(listcontent[i]);
                    }
                    lin.addView(tv);
                }
            }
            selectorDialog.show();
        } else {
            selectorDialog.show();
        }
    }


    /**
     * Forced-update dialog: not cancelable, and its button starts the download without dismissing,
     * so it stays on screen. It reuses any dialog already in the shared slot instead of replacing
     * it, and builds its own only when the slot is empty.
     */
    public void viewShow2() {
        if (selectorDialog == null) {
            View view = LayoutInflater.from(MainActivity.this).inflate(
                    R.layout.alertupdatemaster, null);
            selectorDialog = new Dialog(MainActivity.this,
                    R.style.Translucent_NoTitle);
            selectorDialog.setCancelable(false);
            selectorDialog.setContentView(view);
            LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin_text);
            Button toUpdate = (Button) view.findViewById(R.id.shengji);
            toUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateApk(GlobalPhone.UpdateUrl);
                }
            });

            String updateContent = GlobalPhone.UpdateContent;
            if (!"".equals(updateContent)) {

                String[] listcontent = updateContent.split("；");
                for (int i = 0; i < listcontent.length; i++) {
                    TextView tv = new TextView(this);
                    if (i == 0) {
                        tv.setText(" " + listcontent[i]);
                    } else {
                        tv.setText(listcontent[i]);
                    }
                    lin.addView(tv);
                }
            }
            selectorDialog.show();
        } else {
            selectorDialog.show();
        }
    }

    /**
     * Clears isForeground and ends the analytics page session named after this class.
     */
    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    public void tip(View view) {
    }

    /**
     * Drop-down product filter anchored below the tapped view at offset (25, 5) pixels. While it
     * is shown the product list is dimmed through setTipTranslucent and the dismiss listener
     * undims it; picking LTB or LXY filters the list and closes the popup. The local popupWindow
     * hides the field of the same name, so the field is not set here.
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_popupwindow, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        // Returning false lets touches go on to the popup's normal handling, so its items stay
        // clickable.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件虽然作用在PopUpWindow上，但是PopUpWindow并不处理
                return false;
            }
        });
        // With a background set, the focusable popup closes on touches outside it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transalte));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                productListFragment.setTipTranslucent(false, 0);
            }
        });
        popupWindow.showAsDropDown(view, 25, 5);
        productListFragment.setTipTranslucent(true, R.color.translucent_background);
        TextView louTouBao = (TextView) contentView.findViewById(R.id.tv_ltb);
        louTouBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productListFragment.selectProduct("LTB");
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        TextView louXiangYing = (TextView) contentView.findViewById(R.id.tv_lxy);
        louXiangYing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productListFragment.selectProduct("LXY");
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * Forwards a product code to productListFragment.selectProduct, the same call the popup items
     * make.
     */
    public void setProductListFragmentProduct(String product) {
        productListFragment.selectProduct(product);
    }


    /**
     * Back reaches the framework only when the screen was opened with isFirst true; otherwise the
     * press is dropped here.
     */
    @Override
    public void onBackPressed() {
        if (isFirst)
            super.onBackPressed();
    }

    /**
     * Patterns of fewer than four points are rejected. Otherwise the MD5 of the code is compared
     * with the stored hash for the current user; a match sends REFRESH_ACTION and reveals the
     * tabs, but only when ActivityCollector reports a main activity. Each miss raises tick; with
     * errorNumber 5 the toasts show 4, 3, 2, 1 left, and on the fifth miss (tick 5) login starts,
     * other activities finish, stored login is cleared and this screen finishes, after a toast
     * showing 0.
     */
    @Override
    public void gestureCode(String code) {
        if (code.length() < 4) {
            showSystemShortToast("至少连接4个点，请重试");
        } else {
            if (StringUtils.getMD5(code).equals(preferenceStorageService.getGesture(preferenceStorageService.getUserId()))) {
                if (ActivityCollector.isExistMainActivity()) {
                    Intent intent = new Intent();
                    // 发送广播
                    intent.setAction("REFRESH_ACTION");
                    sendBroadcast(intent);

                    layout_gesture.setVisibility(View.GONE);
                    layout_fragment.setVisibility(View.VISIBLE);
                    gestureStatusShow = false; // 密码通过
                }

            } else {
                if (tick >= errorNumber) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    ActivityCollector.finishAllExceptMainAndLogin();

                    // 修改手势 密码后再次输入错误销毁当前界面 需将本地登陆信息清掉
                    preferenceStorageService.setLogin(false, "", "", "");
                    finish();
                }
                showSystemShortToast("手势密码错误，还有" + (errorNumber - tick) + "次");
                tick++;
            }
        }
    }

    /**
     * Takes a View so it can serve as a click handler; opens the forgot-gesture screen.
     */
    public void forgetGesture(View view) {

        Intent intent = new Intent(this, ForgetGestureActivity.class);
        startActivity(intent);
    }

    /**
     * First step of the check chain: loads the user record, treats the user as verified only when
     * both name and idNumber are present, then either goes on to the trade-password check or shows
     * dialog tag 1. An error response shows its message and still ends in the tag 1 dialog; a
     * network error only hides the progress.
     */
    private void getUserInfo(boolean showDialog) {
        userIdAuth = false;
        if (showDialog) {
            showProgress("加载中");
        }
        UserInfoRequest request = new UserInfoRequest(preferenceStorageService.getUserId(), UserInfoResponse.class);
        request.setListener(new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                if (showDialog) {
                    cancelProgress();
                }
                // A null response also leaves userIdAuth false and leads to the verification
                // prompt.
                if (response != null) {
                    if (!response.isError()) {
                        if (response.getUser().name != null && response.getUser().idNumber != null) {
                            // 已经认证
                            userIdAuth = true;
                        }
                    } else {
                        showSystemShortToast(response.getErrorMessage());
                    }
                }
                if (userIdAuth) {
                    checkTradePwdSettingNew(false);
                } else {
                    showCheckDialog(1, MainActivity.this,
                            "未实名认证", "请您实名认证",
                            "去认证", "关闭");
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (showDialog) {
                    cancelProgress();
                }
            }
        });
        volleyHttpClient.doNetTask(2, request, false, false);
    }


    // 验证交易密码是否设置了
    private void checkTradePwdSettingNew(boolean processFlag) {
        // Asks the server whether a payment password is set for this user; true goes on to
        // getMyCard without a dialog, false shows dialog tag 2. In the false branch the progress
        // is hidden even when processFlag was false.
        if (processFlag) {
            showProgress("验证是否设置交易密码");
        }
        // %1$s puts the user id into the path, e.g. id 42 gives "/user/42/paymentPasswordHasSet".
        ApiRequest request = new ApiRequest(String.format("/user/%1$s/paymentPasswordHasSet",
                preferenceStorageService.getUserId()), Boolean.class);
        request.setListener(new Response.Listener<Boolean>() {
                                @Override
                                public void onResponse(Boolean response) {
                                    if (processFlag) {
                                        cancelProgress();
                                    }
                                    if (response) {
                                        // 设置了交易密码
                                        getMyCard(false);
                                    } else {
                                        // 未设置交易密码
                                        cancelProgress();
                                        showCheckDialog(2, MainActivity.this,
                                                "设置交易密码", "请您先设置交易密码",
                                                "去设置", "关闭");
                                    }
                                }
                            }
        );


        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (processFlag) {
                    cancelProgress();
                }
                error.printStackTrace();
            }
        });
        volleyHttpClient.doNetTask(2, request, false);
    }


    // 提示对话框
    public void showCheckDialog(final int tag, Context context,
                                String titleStr, String contentStr, String yesBtnStr,
                                String noBtnStr) {
        // The field is cleared before the null test, so a new PrompfDialog is built on every call.
        // tag picks where the confirm button leads: 1 to verification, 2 to trade-password setup,
        // 3 to card binding; both buttons dismiss the dialog, and touches outside it are ignored.
        checkDialog = null;
        if (checkDialog == null) {
            checkDialog = new PrompfDialog(context,
                    R.style.transparentFrameWindowStyle, yesBtnStr, noBtnStr,
                    contentStr, titleStr);
            checkDialog.setCanceledOnTouchOutside(false);
            checkDialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
                @Override
                public void dismiss() {
                }

                @Override
                public void BtnYesOnClickListener(View v) {
                    if (tag == 1) {
                        //未实名认证, 去实名认证
                        Intent intent = new Intent(MainActivity.this, AuthActivity.class);
                        startActivity(intent);
                    } else if (tag == 2) {
                        // 未设置交易密码, 去设置交易密码
                        ForgetTradePasswordActivity.startAc(MainActivity.this,1);

                    } else if (tag == 3) {
                        // 未绑定银行卡
                        BindCardActivity.startAc(MainActivity.this);
                    }
                    checkDialog.dismiss();
                }

                @Override
                public void BtnCancleOnClickListener(View v) {
                    checkDialog.dismiss();
                }
            });
            checkDialog.getWindow().setGravity(Gravity.CENTER);
        }
        checkDialog.show();
    }


    /**
     * Logs out and closes this screen; takes a View so it can serve as a click handler.
     */
    public void otherLogin(View view) {
        logout(this);
        finish();
    }


    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent through that same manager
     * in this process arrive; onDestroy removes it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * For MESSAGE_RECEIVED_ACTION it reads the message and extras, logs both, and passes "message
     * : <text>\n" to setCostomMsg. Any exception thrown while handling is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");

                    Log.i("QWEERRRRDD", "messge==" + messge);
                    Log.i("QWEERRRRDD", "extras==" + extras);

                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the text only when msgText has been set; with msgText null the call does nothing.
     */
    private void setCostomMsg(String msg) {
        if (null != msgText) {
            msgText.setText(msg);
            msgText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * CHOOSE_INVEST_ACTION switches to the mine tab through setInstanceByIndex;
     * CHOOSE_INVEST_ACTIONdd only writes a log line.
     */
    private class SetMyInvestReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(CHOOSE_INVEST_ACTION)) {

                setInstanceByIndex(R.id.rb_tab_mine);
            } else if (action.equals(CHOOSE_INVEST_ACTIONdd)) {
                Log.i("DDDDSSS", "222222");
            }
        }

    }


}
