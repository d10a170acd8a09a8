package com.velrolin.zhengqi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.core.utils.SharePreferenceStorageService;
import com.android.volley.RequestQueue;
import com.velrolin.api.ApiConstants;
import com.velrolin.api.HttpService;
import com.velrolin.zhengqi.activity.RechargeWebViewActivity;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.utils.GetTransInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Starts the stand-in server on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        GlobalPhone.yuming = server.yuming();
        GlobalPhone.appJson = GlobalPhone.yuming + ".com/app.json";
        ApiConstants.init(GlobalPhone.yuming);
        // the preference service is a process-wide singleton: bind it to this test's application
        Field f = SharePreferenceStorageService.class.getDeclaredField("preferenceStorageService");
        f.setAccessible(true);
        f.set(null, null);
        BaseActivity.preferenceStorageService = SharePreferenceStorageService.newInstance(RuntimeEnvironment.getApplication());
        // the app's list of live activities is static: screens of earlier tests must not count
        ActivityCollector.finishAll();
        // nor do they count as started: the app begins in the background
        BaseActivity.startedCount = 0;
    }

    @After
    public void stopServer() {
        // requests still in flight would answer into the next test's application: drop them
        if (HttpService.httpQueue != null) HttpService.httpQueue.cancelAll(r -> true);
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on other threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** True once every request sent so far has been answered and its answer handled on the main looper. */
    protected static boolean answered() throws Exception {
        if (HttpService.httpQueue == null) return true;
        Field f = RequestQueue.class.getDeclaredField("mCurrentRequests");
        f.setAccessible(true);
        Set<?> pending = (Set<?>) f.get(HttpService.httpQueue);
        synchronized (pending) {
            return pending.isEmpty();
        }
    }

    /** Logs a seed user in as LoginActivity stores it. */
    protected void login(String mobile, String password) {
        String token = server.login(mobile, password);
        String id = (String) server.user(mobile).get("id");
        BaseActivity.preferenceStorageService.setLogin2(true, "", id, mobile);
        BaseActivity.preferenceStorageService.setToken(id, token);
    }

    /** Logs in as LoginActivity stores it (with the user's name). */
    protected void loginAs(String mobile) {
        login(mobile, "abc12345");
        Map<String, Object> u = server.user(mobile);
        String name = u.get("name") == null ? "" : (String) u.get("name");
        BaseActivity.preferenceStorageService.setLogin2(true, name, (String) u.get("id"), mobile);
    }

    /** The intent of the next activity started from a (waits for it). */
    protected Intent started(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next activity that the given one started, built and shown as the app would. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent i = started(from);
        if (!expected.getName().equals(i.getComponent().getClassName()))
            fail("started " + i.getComponent().getClassName() + ", expected " + expected.getName());
        return start(expected, i);
    }

    /** Opens MainActivity on the "mine" tab and taps the entry with the given id; returns the screen it opened. */
    protected <T extends Activity> T fromMine(int entryId, Class<T> expected) throws Exception {
        final com.velrolin.zhengqi.activity.MainActivity main = start(com.velrolin.zhengqi.activity.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.velrolin.zhengqi.activity.MainActivity.class));
        main.findViewById(R.id.rb_tab_mine).performClick();
        waitFor(() -> main.findViewById(entryId) != null);
        main.findViewById(entryId).performClick();
        return next(main, expected);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i);
        return c.setup().get();
    }

    /** Taps into the field (it takes the focus; Robolectric's getCurrentFocus only knows what it is told) and types. */
    static void type(Activity a, int id, String text) {
        EditText e = (EditText) a.findViewById(id);
        e.requestFocus();
        shadowOf(a).setCurrentFocus(e);
        e.setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A button (else a text) showing the given text, for views bound only through android:onClick. */
    static View withText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text, Button.class);
        if (v == null) v = find(a.getWindow().getDecorView(), text, TextView.class);
        assertNotNull(text, v);
        return v;
    }

    private static View find(View v, String text, Class<?> type) {
        if (type.isInstance(v) && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View r = find(((ViewGroup) v).getChildAt(k), text, type);
                if (r != null) return r;
            }
        return null;
    }

    /** Clicks the view showing this text and runs what it posted. */
    static void click(Activity a, String text) {
        withText(a, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast, once the main looper has run. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast is this one. */
    protected void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static double num(Object o) {
        return ((Number) o).doubleValue();
    }

    static String fmt(Object amount) {
        return GetTransInformation.getSeperateWithFloatAmount(num(amount));
    }

    /** Follows the bank page on to the site URL it goes to, as the WebView would; returns that URL. */
    static String follow(RechargeWebViewActivity web) {
        WebView w = (WebView) web.findViewById(R.id.webview);
        Matcher m = Pattern.compile("url=([^\"]+)\"").matcher(shadowOf(w).getLastLoadDataWithBaseURL().data);
        assertTrue(m.find());
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, m.group(1));
        return m.group(1);
    }

    /** A site page as a WebView gets it (Robolectric's loads nothing): GET with the app's headers, or POST of a form. */
    static String page(String url, Map<String, String> headers, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        if (form != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
