/*
 * Robolectric tests of the main screen and the splash hand-over to it, run against the same test
 * server. They cover the update dialog, tab switching, the gesture lock on launch and on return
 * from the background, the home figures and featured loan card, customer service and the back key.
 * Update state and two dialogs live in static fields of GlobalPhone, MainActivity and
 * BaseActivity, which clearStatics resets around every test. Gesture tests store a code in
 * BaseActivity's preference service and then drive the screen's gesture view with synthetic touch
 * events built by draw.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrolin.zhengqi.activity.GestureBackActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.activity.SplashActivity;
import com.velrolin.zhengqi.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/** The main screen: update notice, tabs, gesture unlock, home figures and card, customer service, back key. */
public class MainScreenTest extends AppTest {

    /**
     * Runs both before and after each test, because static fields outlive activities within one
     * JVM and a dialog or update flag would otherwise carry into the next test.
     */
    @Before
    @After
    public void clearStatics() {
        GlobalPhone.isUpdate = 0;
        GlobalPhone.isMastUpdate = 0;
        GlobalPhone.UpdateContent = null;
        GlobalPhone.UpdateUrl = null;
        MainActivity.selectorDialog = null;
        BaseActivity.loginDialog = null;
    }

    private MainActivity main(boolean isFirst) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The isFirst extra is added only when true; the gesture and logged-in card tests pass
        // true.
        if (isFirst) i.putExtra("isFirst", true);
        return start(MainActivity.class, i);
    }

    /** Home tab with its featured-loan card loaded. */
    private MainActivity homeLoaded(boolean isFirst) throws Exception {
        MainActivity main = main(isFirst);
        // "--" is the card title's placeholder until the featured loan is loaded.
        waitFor(() -> !"--".equals(text(main.getWindow().getDecorView(), R.id.biaodi_text)));
        return main;
    }

    /** Splash as the launcher's hand-over starts it, with the app-info answer in; skip to MainActivity. */
    private MainActivity throughSplash() throws Exception {
        // The skip button is pressed only after the update url is set, so MainActivity starts with
        // the app-info answer already in GlobalPhone.
        SplashActivity splash = start(SplashActivity.class, new Intent().putExtra("HAVEIMAGE", "0"));
        waitFor(() -> GlobalPhone.UpdateUrl != null);
        splash.findViewById(R.id.tiaoguobutt).performClick();
        return next(splash, MainActivity.class);
    }

    @Test
    public void updateNoticeShowsOnMainScreen() throws Exception {
        // server.cms returns the map the server answers from, so changing it before the splash
        // starts changes what the app receives.
        Map<String, Object> info = server.cms("appversion");
        info.put("title", "99.0.0");
        info.put("content", "修复；优化");
        info.put("url", "http://h/a.apk");
        throughSplash();
        Dialog d = MainActivity.selectorDialog;
        assertTrue(d.isShowing());
        LinearLayout lines = (LinearLayout) d.findViewById(R.id.lin_text);
        // The content is split at the full-width semicolon into two lines, and the first line
        // keeps a leading space.
        assertEquals(2, lines.getChildCount());
        assertEquals(" 修复", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals("优化", ((TextView) lines.getChildAt(1)).getText().toString());
        // the device's download service
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        // With the downloads package present, the upgrade tap closes the dialog and queues a
        // download.
        d.findViewById(R.id.shengji).performClick();
        assertFalse(d.isShowing());
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The last request queued in the DownloadManager carries the apk url from the server.
        assertEquals(Uri.parse("http://h/a.apk"), shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri());
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        Map<String, Object> info = server.cms("appversion");
        info.put("newsId", "99.0.0");
        info.put("content", "必须升级");
        info.put("url", "http://h/a.apk");
        MainActivity main = throughSplash();
        Dialog d = MainActivity.selectorDialog;
        assertTrue(d.isShowing());
        // The forced dialog cannot be cancelled, and at 341 the upgrade tap leaves it showing.
        assertFalse(shadowOf(d).isCancelable());
        d.findViewById(R.id.shengji).performClick();
        assertTrue(d.isShowing());
        // the home tab sends no data requests meanwhile
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The total still shows its placeholder, so no figures were loaded behind the dialog.
        assertEquals("--", text(main.getWindow().getDecorView(), R.id.ljzctext));
    }

    @Test
    public void tabsSwitchAndMineAsksLoggedOutUserToLogIn() throws Exception {
        MainActivity main = main(false);
        ViewPager pager = (ViewPager) main.findViewById(R.id.layout_content);
        main.findViewById(R.id.rb_tab_product).performClick();
        // The product tab is page 1 of the pager and the mine tab is page 3.
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rb_tab_mine).performClick();
        assertEquals(3, pager.getCurrentItem());
        // With no login, the mine tab starts LoginActivity.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    // ---------------------------------------------------------------- gesture lock

    private MainActivity locked() {
        // Logs in u1, stores gesture 1235 under the current user id and starts with isFirst, so
        // the lock shows at once.
        login("13800000001", "abc12345");
        BaseActivity.preferenceStorageService.setIscheck("", "1");
        BaseActivity.preferenceStorageService.setGesture("1235", BaseActivity.preferenceStorageService.getUserId());
        MainActivity main = main(true);
        // Idling the main looper runs the pending start work and layout before the gesture view is
        // drawn on.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Drags a finger over the dots of the code (dots 1..9, row by row) on the real GestureView. */
    private void draw(MainActivity main, String code) {
        View g = main.findViewById(R.id.gesture);
        // A zero width would put every dot at the same point, so the view must be laid out first.
        assertTrue(g.getWidth() > 0);
        // Dots sit in a centered square grid of three cells per side; for a 900 by 900 view a cell
        // is 300 and dot 5 (index 4, column 1, row 1) is at 450, 450.
        float cell = Math.min(g.getWidth(), g.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < code.length(); i++) {
            // The digits 1 to 9 map to indices 0 to 8, with column index % 3 and row index / 3.
            int dot = code.charAt(i) - '1';
            x = (g.getWidth() - cell * 3) / 2 + cell * (dot % 3 + 0.5f);
            y = (g.getHeight() - cell * 3) / 2 + cell * (dot / 3 + 0.5f);
            // The first point is a DOWN and the rest are MOVEs over the same gesture, all with the
            // same time stamp.
            g.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger is lifted at the last dot, which ends the gesture.
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void gestureUnlocks() throws Exception {
        MainActivity main = locked();
        // 1235 matches the stored code, so the lock hides and the content shows.
        draw(main, "1235");
        assertEquals(View.GONE, main.findViewById(R.id.layout_gesture).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragmentRel).getVisibility());
        boolean sent = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            sent |= "REFRESH_ACTION".equals(i.getAction());
        assertTrue(sent);
    }

    @Test
    public void gestureCountsOnlyFullWrongCodesAndAllowsTheFifthTry() throws Exception {
        MainActivity main = locked();
        draw(main, "123");
        // Three dots are too few and the try is not counted.
        assertEquals("至少连接4个点，请重试", ShadowToast.getTextOfLatestToast());
        draw(main, "1478");
        // The first full wrong code leaves four tries, so five in all.
        assertEquals("手势密码错误，还有4次", ShadowToast.getTextOfLatestToast());
        draw(main, "1478");
        draw(main, "1478");
        draw(main, "1478");
        assertEquals("手势密码错误，还有1次", ShadowToast.getTextOfLatestToast());
        // The fifth try, when right, still unlocks, with no logout and no screen started.
        draw(main, "1235");
        assertEquals(View.GONE, main.findViewById(R.id.layout_gesture).getVisibility());
        assertFalse(main.isFinishing());
        assertTrue(BaseActivity.preferenceStorageService.isLogin());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void fiveWrongGesturesLogOut() throws Exception {
        MainActivity main = locked();
        // Five full wrong codes use up every try, and the user is logged out and sent to
        // LoginActivity.
        for (int i = 0; i < 5; i++) draw(main, "1478");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BaseActivity.preferenceStorageService.isLogin());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backFromTheBackgroundAfterThePeriodAsksForTheGesture() throws Exception {
        login("13800000001", "abc12345");
        BaseActivity.preferenceStorageService.setIscheck("", "1");
        BaseActivity.preferenceStorageService.setGesture("1235", BaseActivity.preferenceStorageService.getUserId());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        // Starts from setup are cleared so the later checks see only what resume starts.
        shadowOf(c.get()).clearNextStartedActivities();
        // With the time set to 0, the check at 438 shows that stopping stamps the current time.
        BaseActivity.preferenceStorageService.setGestureTime(0);
        c.pause().stop();
        assertTrue(System.currentTimeMillis() - BaseActivity.preferenceStorageService.getGestureTime() < 60000);
        // back within the period: no gesture asked
        BaseActivity.preferenceStorageService.setGestureTime(System.currentTimeMillis() - BaseActivity.GESTURE_TIMEOUT + 60000);
        // One minute inside the timeout, resume starts nothing.
        c.restart().resume();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.pause().stop();
        // One second past the timeout, so resume must ask for the gesture.
        BaseActivity.preferenceStorageService.setGestureTime(System.currentTimeMillis() - BaseActivity.GESTURE_TIMEOUT - 1000);
        c.restart().resume();
        assertEquals(GestureBackActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- home tab

    @Test
    public void homeShowsPlatformFiguresAndNewcomerLoan() throws Exception {
        MainActivity main = homeLoaded(false);
        View home = main.getWindow().getDecorView();
        // The platform figures load apart from the card, so they are awaited separately.
        waitFor(() -> !"--".equals(text(home, R.id.ljzctext)));
        JsonObject pt;
        // The same statistics are fetched straight from the server so the screen can be compared
        // with them.
        try (InputStreamReader r = new InputStreamReader(new URL(GlobalPhone.yuming + ".com/api/v2/stat/ptData").openStream(),
                StandardCharsets.UTF_8)) {
            pt = JsonParser.parseReader(r).getAsJsonObject();
        }
        assertEquals(pt.get("registerNum").getAsString(), text(home, R.id.ljzctext));
        // incomeAmount is divided by 10000 and rounded half-up to two places; for example 123456
        // gives 12.35.
        assertEquals(pt.get("incomeAmount").getAsBigDecimal().divide(new BigDecimal(10000)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString(), text(home, R.id.tzrtext));
        // loanBalance is divided by 100000000 and rounded the same way.
        assertEquals(pt.get("loanBalance").getAsBigDecimal().divide(new BigDecimal(100000000)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toString(), text(home, R.id.rzyetext));
        assertEquals("平台稳定运营" + pt.get("openDays").getAsString() + "天，累计融资金额（元）", text(home, R.id.textmoney));
        String sum = pt.get("sumLoan").getAsString();
        int[] boxes = {R.id.numText1, R.id.numText3, R.id.numText4, R.id.numText5, R.id.numText7, R.id.numText8, R.id.numText9,
                R.id.numText11, R.id.numText12, R.id.numText13};
        // The first ten characters of sumLoan go one per box, in the order of the ids listed.
        for (int i = 0; i < boxes.length; i++) assertEquals(sum.substring(i, i + 1), text(home, boxes[i]));
        // logged out: the newcomer loan is featured
        Map<String, Object> l1 = server.loan("L1");
        // A logged-out user sees the newcomer tag and L1's title on the card.
        assertEquals("新手专享", text(home, R.id.tagText));
        assertEquals(l1.get("title"), text(home, R.id.biaodi_text));
    }

    @Test
    public void homeCardOpensLoanForLoggedInUser() throws Exception {
        login("13800000001", "abc12345");
        MainActivity main = homeLoaded(true);
        View home = main.getWindow().getDecorView();
        // A logged-in user sees the hot-recommended tag and L6's title.
        assertEquals("热门推荐", text(home, R.id.tagText));
        assertEquals(server.loan("L6").get("title"), text(home, R.id.biaodi_text));
        home.findViewById(R.id.mainbiaodirel).performClick();
        ProductDetailActivity detail = next(main, ProductDetailActivity.class);
        assertEquals("L6", detail.getIntent().getStringExtra("loanid"));
        // 平台数据 is on another host: the user's token does not go with it
        home.findViewById(R.id.tagmore).performClick();
        WebViewActivity data = next(main, WebViewActivity.class);
        // No Authorization header goes with the platform data page.
        assertFalse(shadowOf((WebView) data.findViewById(R.id.webview)).getLastAdditionalHttpHeaders().containsKey("Authorization"));
    }

    @Test
    public void homeCardAsksToLogInAndShowsRefusal() throws Exception {
        MainActivity main = homeLoaded(false);
        View card = main.findViewById(R.id.mainbiaodirel);
        // Logged out, a card tap shows the login prompt dialog instead of opening the loan.
        card.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("您还未登录，请先登录", text(d.getWindow().getDecorView(), R.id.tv_prompf_content));
        d.dismiss();
        // a user the newcomer loan (L1, directed at another user) is not open to
        login("13800000003", "abc12345");
        // The newcomer loan is limited to user u2 after the new login.
        server.loan("L1").put("appointUsers", Collections.singletonList("u2"));
        int toasts = ShadowToast.shownToastCount();
        card.performClick();
        // The refusal comes after a server answer, so the test waits for a new toast.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("该项目为定向标，您不在投资范围内", ShadowToast.getTextOfLatestToast());
        // The refused user gets no detail screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void customerServiceDials() throws Exception {
        MainActivity main = main(false);
        View kefu = main.findViewById(R.id.relkefu);
        kefu.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and starts no call.
        d.findViewById(R.id.btn_prompf_cancle).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        kefu.performClick();
        // A second tap shows the same dialog object again.
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_prompf_yes).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // Yes opens the dialer with the service number; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void firstBackPressOnlyWarns() {
        MainActivity main = main(false);
        // one press only: a second one within 2 s calls System.exit
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
