/*
 * Walks the login-password, trade-password, gesture-lock and authorisation flows through their
 * real screens, checking both the toasts shown and what the test server stores. Screens are opened
 * by clicks and picked up with next, text is entered with type, and asynchronous results are
 * awaited with waitFor before their toasts or server fields are read. Gesture tests draw on
 * GestureView through draw, which turns a digit string into touch events on a 3×3 grid. They set
 * the stored gesture and read the login state through BaseActivity.preferenceStorageService.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.core.utils.Text.StringUtils;
import com.velrolin.zhengqi.activity.AccountSafeActivity;
import com.velrolin.zhengqi.activity.ForgetGestureActivity;
import com.velrolin.zhengqi.activity.ForgetPasswordActivity;
import com.velrolin.zhengqi.activity.ForgetPasswordActivityFirst;
import com.velrolin.zhengqi.activity.ForgetPasswordActivitySecond;
import com.velrolin.zhengqi.activity.ForgetTradePasswordActivity;
import com.velrolin.zhengqi.activity.GestureBackActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.RechargeWebViewActivity;
import com.velrolin.zhengqi.activity.RegesitGestureActivity;
import com.velrolin.zhengqi.view.GestureView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login password, trade password, gesture lock and the authorisation switches. */
public class SecurityTest extends AppTest {

    /**
     * Full reset: the SMS code is read from the server once sent, step one finishes when step two
     * opens, and the new password is checked in the server's user record.
     */
    @Test
    public void resetForgottenLoginPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login, "忘记密码？");
        ForgetPasswordActivityFirst first = next(login, ForgetPasswordActivityFirst.class);
        type(first, R.id.cet_mobileno, "13800000003");
        first.findViewById(R.id.btn_getcode).performClick();
        // The code is sent asynchronously, so the wait is on the server having recorded it before
        // it is typed.
        waitFor(() -> server.lastSmsCode("13800000003") != null);
        type(first, R.id.cet_code, server.lastSmsCode("13800000003"));
        click(first, "下一步");
        ForgetPasswordActivitySecond second = next(first, ForgetPasswordActivitySecond.class);
        assertTrue(first.isFinishing());
        type(second, R.id.cet_pwd, "new12345");
        type(second, R.id.cet_commitpwd, "new12345");
        click(second, "下一步");
        waitFor(() -> second.isFinishing());
        assertEquals("修改成功", toast());
        assertEquals("new12345", server.user("13800000003").get("password"));
    }

    @Test
    public void resetPasswordMistakes() throws Exception {
        // A malformed phone is rejected before any code check, and a valid phone with a wrong code
        // toasts and opens nothing. Step two, started directly with extras, rejects a mismatched
        // confirmation and then a digits-only password without finishing.
        ForgetPasswordActivityFirst first = start(ForgetPasswordActivityFirst.class, new Intent().putExtra("mode", 1));
        type(first, R.id.cet_mobileno, "12345");
        type(first, R.id.cet_code, "123456");
        click(first, "下一步");
        assertEquals(first.getString(R.string.regesiter_phonewrongtype), toast());
        type(first, R.id.cet_mobileno, "13800000003");
        click(first, "下一步");
        toast("短信验证码错误");
        assertNull(shadowOf(first).peekNextStartedActivity());

        ForgetPasswordActivitySecond second = start(ForgetPasswordActivitySecond.class, new Intent()
                .putExtra("mobile", "13800000003").putExtra("code", "000000").putExtra("isY", "0"));
        type(second, R.id.cet_pwd, "abc12345");
        type(second, R.id.cet_commitpwd, "abc12346");
        click(second, "下一步");
        assertEquals("两次密码输入不同", toast());
        // cet_commitpwd still holds abc12346, so the two entries still differ; the expected
        // register_hint_pwd toast shows the format check runs before the match check.
        type(second, R.id.cet_pwd, "12345678");
        click(second, "下一步");
        assertEquals(second.getString(R.string.register_hint_pwd), toast());
        assertFalse(second.isFinishing());
    }

    @Test
    public void changeLoginPassword() throws Exception {
        login("13800000001", "abc12345");
        AccountSafeActivity safe = start(AccountSafeActivity.class, new Intent());
        safe.findViewById(R.id.btn_updatepwd).performClick();
        ForgetPasswordActivity change = next(safe, ForgetPasswordActivity.class);
        type(change, R.id.cet_oldpwd, "abc12345");
        type(change, R.id.cet_pwd, "abc12345");
        type(change, R.id.cet_commitpwd, "abc12345");
        type(change, R.id.cet_imagecode, "XXXX");
        change.findViewById(R.id.btn_commit).performClick();
        // Same old and new password is refused before the captcha is checked.
        assertEquals("新密码原密码不能相同", toast());

        // The screen fetches its captcha token asynchronously; the answer comes from
        // server.captchaAnswer for that token, so the wait must finish first.
        waitFor(() -> field(change, "token") != null);
        type(change, R.id.cet_pwd, "new12345");
        type(change, R.id.cet_commitpwd, "new12345");
        type(change, R.id.cet_imagecode, server.captchaAnswer((String) field(change, "token")));
        change.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> change.isFinishing());
        assertEquals("修改成功", toast());
        assertEquals("new12345", server.user("13800000001").get("password"));
    }

    @Test
    public void setThenChangeTradePassword() throws Exception {
        login("13800000003", "abc12345");
        AccountSafeActivity safe = start(AccountSafeActivity.class, new Intent());
        TextView button = safe.findViewById(R.id.btn_update_tradepwd);
        // User 3 starts without a trade password, so the button shows initaltradepwd and opens
        // mode 1; after setting, the same button must open mode 3.
        waitFor(() -> safe.getString(R.string.initaltradepwd).equals(button.getText().toString()));
        button.performClick();
        ForgetTradePasswordActivity set = next(safe, ForgetTradePasswordActivity.class);
        assertEquals(1, set.getIntent().getIntExtra("mode", 0));
        type(set, R.id.et_pwd, "123456");
        type(set, R.id.et_repeat, "123456");
        click(set, "确定");
        waitFor(() -> set.isFinishing());
        assertEquals("123456", server.user("13800000003").get("paymentPassword"));

        // the broadcast makes the screen check again: the button now changes the password
        Intent[] opened = new Intent[1];
        // Clicks until the started intent carries mode 3, since the recheck lands at an unknown
        // time; each earlier intent, still mode 1, is taken off the queue by
        // getNextStartedActivity and dropped.
        waitFor(() -> {
            button.performClick();
            opened[0] = shadowOf(safe).getNextStartedActivity();
            return opened[0] != null && opened[0].getIntExtra("mode", 0) == 3;
        });
        // Started from the captured intent so the change screen gets the same extras.
        ForgetTradePasswordActivity change = start(ForgetTradePasswordActivity.class, opened[0]);
        type(change, R.id.et_oldpwd, "123456");
        type(change, R.id.et_pwd, "654321");
        type(change, R.id.et_repeat, "654321");
        click(change, "确定");
        waitFor(() -> change.isFinishing());
        assertEquals("修改成功", toast());
        assertEquals("654321", server.user("13800000003").get("paymentPassword"));
    }

    @Test
    public void tradePasswordCheckFailureClosesScreen() throws Exception {
        login("13800000003", "abc12345");
        // Set after login, overwriting the token it stored, so the screen's trade-password check
        // fails and it closes with the network error toast.
        BaseActivity.preferenceStorageService.setToken("u3", "stale");
        AccountSafeActivity safe = start(AccountSafeActivity.class, new Intent());
        waitFor(() -> safe.isFinishing());
        assertTrue(ShadowToast.showedToast("网络连接错误"));
    }

    @Test
    public void changeGestureLock() throws Exception {
        login("13800000001", "abc12345");
        BaseActivity.preferenceStorageService.setGesture("1235", "u1");
        AccountSafeActivity safe = start(AccountSafeActivity.class, new Intent());
        ToggleButton lock = safe.findViewById(R.id.tglSound);
        // Pressed is set first so the tap counts as a user's; every toggle tap in this class does
        // the same, and it is undone before a programmatic refresh.
        lock.setPressed(true);
        lock.performClick();
        assertTrue(BaseActivity.preferenceStorageService.isCheck());

        safe.findViewById(R.id.btn_updategesture).performClick();
        ForgetGestureActivity proof = next(safe, ForgetGestureActivity.class);
        // Changing the gesture first asks for the login password.
        type(proof, R.id.et_pwd, "abc12345");
        click(proof, "验证");
        RegesitGestureActivity reg = next(proof, RegesitGestureActivity.class);
        // Fewer than four dots is refused; the first valid drawing, 12357, moves the hint to
        // regist_gesture_repeat.
        draw(reg, "123");
        assertEquals("至少连接4个点，请重试", toast());
        draw(reg, "12357");
        assertEquals(reg.getString(R.string.regist_gesture_repeat), text(reg, R.id.tv_gesturehint));
        // A different second drawing is refused, but the first is kept: drawing 12357 again
        // completes registration without starting over.
        draw(reg, "1235");
        assertEquals(reg.getString(R.string.regist_gesture_false), toast());
        draw(reg, "12357");
        assertEquals("设置成功", toast());
        assertEquals(MainActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
        // The stored gesture is the MD5 of its digit string, keyed by user id.
        assertEquals(StringUtils.getMD5("12357"), BaseActivity.preferenceStorageService.getGesture("u1"));
    }

    @Test
    public void unlockWithGesture() throws Exception {
        login("13800000001", "abc12345");
        BaseActivity.preferenceStorageService.setGesture("12357", "u1");
        // After four misses the right drawing opens MainActivity and keeps the session; a fresh
        // screen then takes four more misses and a fifth.
        GestureBackActivity unlock = fourWrongDrawings();
        draw(unlock, "12357");
        assertEquals(MainActivity.class.getName(), shadowOf(unlock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unlock.isFinishing());
        assertTrue(BaseActivity.preferenceStorageService.isLogin());

        // a fifth wrong drawing logs the user out
        GestureBackActivity again = fourWrongDrawings();
        draw(again, "9876");
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The login screen is the only one started.
        assertNull(shadowOf(again).getNextStartedActivity());
        // The latest toast still reads as it did after the fourth miss.
        assertEquals("手势密码错误，还有1次", toast());
        assertFalse(BaseActivity.preferenceStorageService.isLogin());
    }

    private GestureBackActivity fourWrongDrawings() throws Exception {
        // Draws the wrong 9876 four times with isFirst set, expecting the toasts' remaining count
        // to fall from 4 to 1, and returns the screen with one try left.
        GestureBackActivity a = start(GestureBackActivity.class, new Intent().putExtra("isFirst", true));
        for (int n = 4; n >= 1; n--) {
            draw(a, "9876");
            assertEquals("手势密码错误，还有" + n + "次", toast());
        }
        return a;
    }

    @Test
    public void authoriseDebtTransfer() throws Exception {
        login("13800000001", "abc12345");
        // Built with an ActivityController rather than start so the test can later pause and
        // resume the same instance.
        ActivityController<AccountSafeActivity> c = Robolectric.buildActivity(AccountSafeActivity.class, new Intent()).setup();
        AccountSafeActivity safe = c.get();
        ToggleButton bid = safe.findViewById(R.id.tglSoundzd), assign = safe.findViewById(R.id.tglSoundzz);
        // Bid authorisation is already on and assignment off; switching assignment on opens the
        // bank custody page and records an autoAssignId on the server.
        waitFor(() -> bid.isChecked());
        assertFalse(assign.isChecked());
        assign.setPressed(true);
        assign.performClick();
        RechargeWebViewActivity bank = next(safe, RechargeWebViewActivity.class);
        assertEquals("开通债权转让", bank.getIntent().getStringExtra("title"));
        assertTrue(server.user("u1").get("autoAssignId") != null);
        // the custody page goes on to the site's account home, which closes the bank page
        WebView web = bank.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.yuming() + ".com/newAccount/home");
        assertTrue(bank.isFinishing());
        // Unpressed before resuming so the reload sets the switch programmatically, not as a user
        // tap.
        assign.setPressed(false);
        c.pause().resume();
        waitFor(() -> assign.isChecked());
    }

    @Test
    public void authorisationRefusedResetsSwitch() throws Exception {
        // The server refuses bid authorisation for user 3, so the switch flips back with no screen
        // started.
        login("13800000003", "abc12345");
        AccountSafeActivity safe = start(AccountSafeActivity.class, new Intent());
        ToggleButton bid = safe.findViewById(R.id.tglSoundzd);
        // the user info sets the switch from the server (off here too): it must be in before the tap
        waitFor(AppTest::answered);
        bid.setPressed(true);
        bid.performClick();
        bid.setPressed(false);
        // Right after the tap the switch is on; it turns off only when the refusal comes back.
        assertTrue(bid.isChecked());
        toast("请先开通银行存管账户");
        waitFor(() -> !bid.isChecked());
        assertNull(shadowOf(safe).peekNextStartedActivity());
    }

    // ---------------------------------------------------------------- helpers

    /** Draws the dots (1-9, row by row) with one finger on the screen's GestureView. */
    private void draw(Activity a, String code) throws Exception {
        GestureView g = a.findViewById(R.id.gesture);
        // The view has no size until laid out, and every cell would be zero wide.
        waitFor(() -> g.getWidth() > 0);
        // The grid is a centred square of the shorter side cut into thirds; digit c maps to index
        // c−1, column index%3 and row index/3, so '5' is index 4, column 1, row 1, the centre
        // cell, touched at its middle.
        float cell = Math.min(g.getWidth(), g.getHeight()) / 3f;
        float x0 = (g.getWidth() - cell * 3) / 2, y0 = (g.getHeight() - cell * 3) / 2, x = 0, y = 0;
        // All events share one timestamp; the first digit is ACTION_DOWN, the rest ACTION_MOVE,
        // and ACTION_UP repeats the last point.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < code.length(); i++) {
            int d = code.charAt(i) - '1';
            x = x0 + cell * (d % 3 + 0.5f);
            y = y0 + cell * (d / 3 + 0.5f);
            g.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs what the gesture posted, so toasts and started activities
        // are in place for the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
