package com.velrolin.zhengqi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.core.utils.SharePreferenceStorageService;
import com.velrolin.api.ApiConstants;
import com.velrolin.api.HttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stand-in server on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        GlobalPhone.yuming = server.yuming();
        ApiConstants.init(GlobalPhone.yuming);
        // the preference service is a process-wide singleton: bind it to this test's application
        Field f = SharePreferenceStorageService.class.getDeclaredField("preferenceStorageService");
        f.setAccessible(true);
        f.set(null, null);
        BaseActivity.preferenceStorageService = SharePreferenceStorageService.newInstance(RuntimeEnvironment.getApplication());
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

    /** Logs a seed user in as LoginActivity stores it. */
    protected void login(String mobile, String password) {
        String token = server.login(mobile, password);
        String id = (String) server.user(mobile).get("id");
        BaseActivity.preferenceStorageService.setLogin2(true, "", id, mobile);
        BaseActivity.preferenceStorageService.setToken(id, token);
    }

    /** The next activity that the given one started, built and shown as the app would. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        final Activity a = from;
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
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
}
