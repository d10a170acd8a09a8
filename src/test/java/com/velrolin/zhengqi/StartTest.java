/*
 * Tests the start path. launch goes from the launcher activity through the splash to MainActivity
 * by clicking the tiaoguobutt view, and it keeps the splash in a field so a test can still inspect
 * it after the main screen is up. Each test arranges login, preference or server state before
 * launching, then checks the intent extras and view visibility the main screen ended up with.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.SplashActivity;
import com.velrolin.zhengqi.activity.SplashActivityadd;
import com.velrolin.zhengqi.fragment.OneFragment;

import org.junit.Test;

/** The start: launcher, splash, then the main screen. */
public class StartTest extends AppTest {

    private SplashActivity splash;

    private MainActivity launch() throws Exception {
        SplashActivityadd first = start(SplashActivityadd.class, new Intent(Intent.ACTION_MAIN));
        splash = next(first, SplashActivity.class);
        splash.findViewById(R.id.tiaoguobutt).performClick();
        return next(splash, MainActivity.class);
    }

    @Test
    public void loggedOutStartShowsHomeTab() throws Exception {
        MainActivity main = launch();
        assertFalse(main.getIntent().getBooleanExtra("isFirst", false));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.layout_content)).getCurrentItem());
        assertEquals(View.GONE, main.findViewById(R.id.layout_gesture).getVisibility());
        // Fragments attach after the activity starts, so the test waits for at least one before
        // calling get(0), which would throw on an empty list.
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof OneFragment);
    }

    @Test
    public void gestureLockShowsGestureScreen() throws Exception {
        login("13800000001", "abc12345");
        // The login comes first so that getUserId below returns that user's id. These two calls
        // then set the check flag and the pattern "1235" for that user, and with them set, launch
        // arrives with isFirst true.
        BaseActivity.preferenceStorageService.setIscheck("", "1");
        BaseActivity.preferenceStorageService.setGesture("1235", BaseActivity.preferenceStorageService.getUserId());
        MainActivity main = launch();
        assertTrue(main.getIntent().getBooleanExtra("isFirst", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_gesture).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragmentRel).getVisibility());
        // the splash's 3 s timer ends after the skip: it routes no second time
        waitFor(() -> (Boolean) field(splash, "time"));
        // The short pause gives a late start from the splash time to appear before the test checks
        // that none was made.
        Thread.sleep(500);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void startGoesOnWhenTheStartImageFails() throws Exception {
        // The server's CMS route replaces {API} with its API base, and no API route answers
        // none.png, so fetching this start image gets a 404. The splash must still move on, with
        // HAVEIMAGE set to "0".
        server.cms("appscreen").put("content", "{API}/none.png");
        SplashActivityadd first = start(SplashActivityadd.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("0", next(first, SplashActivity.class).getIntent().getStringExtra("HAVEIMAGE"));
    }

    @Test
    public void versionRule() {
        assertEquals(1, SplashActivity.VersionComparison("1.0.1", "1.0.0"));
        assertEquals(0, SplashActivity.VersionComparison("1.0.0", "1.0.0"));
        assertEquals(-1, SplashActivity.VersionComparison("1.0.0", "1.2"));
        // Parts compare as numbers, not as text: "1.10" is newer than "1.9", and "1.0.0" is older
        // than "1.2" even though it has more parts.
        assertEquals(1, SplashActivity.VersionComparison("1.10", "1.9"));
    }
}
