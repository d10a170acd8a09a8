/*
 * Drives the onboarding screens under Robolectric against the test server held by AppTest. Each
 * test logs in a seeded user, or stays logged out, operates views by id or label, and checks the
 * toasts, the follow-on activities and the server-side records the app changed. Asynchronous work
 * is awaited with waitFor, which polls a condition. Two tests build CountStuatusActivity through
 * an ActivityController so that pausing and resuming the same instance makes it show the step that
 * the fresh user info gives.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velrolin.zhengqi.activity.AuthActivity;
import com.velrolin.zhengqi.activity.CommitInvestActivity;
import com.velrolin.zhengqi.activity.CountStuatusActivity;
import com.velrolin.zhengqi.activity.ForgetPasswordActivitySecond;
import com.velrolin.zhengqi.activity.ForgetTradePasswordActivity;
import com.velrolin.zhengqi.activity.InvestHelperActivity;
import com.velrolin.zhengqi.activity.OpenActivity;
import com.velrolin.zhengqi.activity.RechargeWebViewActivity;
import com.velrolin.zhengqi.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Custody account, real-name check, auto-bid helper, and the code step of the password reset. */
public class OnboardingTest extends AppTest {

    @Test
    public void openCustodyAccount() throws Exception {
        // The server records checked below are read as u3, the user this login belongs to.
        login("13800000003", "abc12345");
        // Built through a controller rather than start so that the same guide instance can be
        // paused and resumed at the end.
        ActivityController<CountStuatusActivity> c = Robolectric.buildActivity(CountStuatusActivity.class, new Intent()).setup();
        CountStuatusActivity steps = c.get();
        TextView step = steps.findViewById(R.id.btn_open);
        // "立即开通" is also the layout's text: wait for the step the user info gives
        waitFor(() -> "开通银行存管账户,保护资金安全".equals(text(steps, R.id.styletitle)) && "立即开通".equals(step.getText().toString()));
        step.performClick();
        OpenActivity open = next(steps, OpenActivity.class);
        // OpenActivity loads its user record asynchronously, so the empty-name check means
        // something only once user is set.
        waitFor(() -> open.user != null);
        assertEquals("", text(open, R.id.et_bind_name));
        // Validation checks the name first. With both fields empty only the name toast appears,
        // and the ID number is checked only once a name is typed.
        open.findViewById(R.id.btn_open).performClick();
        assertEquals("请输入您的真实姓名", toast());
        type(open, R.id.et_bind_name, "王五");
        open.findViewById(R.id.btn_open).performClick();
        assertEquals("请输入身份证号码", toast());

        // An 18-digit ID number passes the screen's checks, so the click reaches the server and
        // opens the bank page with the custody title.
        type(open, R.id.et_bind_cardnumber, "110105199003071239");
        open.findViewById(R.id.btn_open).performClick();
        RechargeWebViewActivity bank = next(open, RechargeWebViewActivity.class);
        assertEquals("开通银行存管", bank.getIntent().getStringExtra("title"));
        // The form closes itself once the bank page starts, and by then the server has stored the
        // name and a card number.
        assertTrue(open.isFinishing());
        assertEquals("王五", server.user("u3").get("name"));
        assertTrue(server.user("u3").get("cardnbr") != null);
        // the custody page goes on to the site's account home, which closes the bank page; the guide moves on
        WebView web = bank.findViewById(R.id.webview);
        // The WebViewClient is called directly with the account home address, so its handling is
        // tested without a real page load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.yuming() + ".com/newAccount/home");
        assertTrue(bank.isFinishing());
        // Pausing and resuming the guide makes it fetch the user info again, and the button then
        // shows the next step's label instead of the open-now one.
        c.pause().resume();
        waitFor(() -> "立即设置".equals(step.getText().toString()));
    }

    @Test
    public void realNameVerification() throws Exception {
        login("13800000003", "abc12345");
        AuthActivity auth = start(AuthActivity.class, new Intent());
        // A Latin name with a valid ID number isolates the rule that the name must be Chinese.
        type(auth, R.id.cet_auth_name, "Tom");
        type(auth, R.id.cet_auth_idnumber, "110105199003071239");
        click(auth, "认证");
        assertEquals("姓名格式不正确，请输入中文", toast());

        type(auth, R.id.cet_auth_name, "王五");
        click(auth, "认证");
        // A successful check hands over to setting the trade password, and the mode extra must
        // equal INITIAL.
        ForgetTradePasswordActivity trade = next(auth, ForgetTradePasswordActivity.class);
        assertEquals(ForgetTradePasswordActivity.INITIAL, trade.getIntent().getIntExtra("mode", 0));
        assertTrue(auth.isFinishing());
        assertEquals("王五", server.user("u3").get("name"));
        assertEquals("110105199003071239", server.user("u3").get("idNumber"));
        // The name is also kept locally per user id, read back through the static preference
        // service.
        assertEquals("王五", BaseActivity.preferenceStorageService.getUsername("u3"));
    }

    @Test
    public void configureAutoBidHelper() throws Exception {
        login("13800000001", "abc12345");
        InvestHelperActivity helper = start(InvestHelperActivity.class, new Intent());
        // Waiting on the 1 to 12 months label shows the stored settings are bound before the
        // toggle is touched.
        waitFor(() -> "1--12个月".equals(text(helper, R.id.biaodiqixian)));
        assertEquals("已关闭", text(helper, R.id.tvhelpertips));
        ToggleButton on = helper.findViewById(R.id.tglHelper);
        // The toggle is marked pressed, as a finger would leave it, before the click that switches
        // the helper on. The hidden parts then show.
        on.setPressed(true);
        on.performClick();
        assertEquals(View.VISIBLE, helper.findViewById(R.id.isOpen).getVisibility());
        assertEquals(View.VISIBLE, helper.findViewById(R.id.rel_two).getVisibility());
        assertEquals("保存设置", text(helper, R.id.buttontext));
        View save = helper.findViewById(R.id.checkset);
        // Reserve 100 and single maximum 5000 are typed, but no repayment method is chosen yet, so
        // saving is refused.
        type(helper, R.id.moneyText, "100");
        type(helper, R.id.maxinvestText, "5000");
        save.performClick();
        assertEquals("请完善设置资料", toast());

        // Choosing monthly interest gives the sole entry of repayMethod checked below.
        helper.findViewById(R.id.anyue).performClick();
        // the other duration picker, opened and cancelled, leaves the range as it was
        helper.findViewById(R.id.fbqqixian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        save.performClick();
        waitFor(() -> helper.isFinishing());
        assertEquals("设置成功", toast());
        // The server's stored settings are checked: active, the two amounts, the one repayment
        // method, and a range maximum of 12 that matches the label shown at the start.
        Map<String, Object> c = (Map<String, Object>) server.user("u1").get("autobid");
        assertEquals(true, c.get("active"));
        assertEquals(100.0, ((Number) c.get("reservedAmount")).doubleValue(), 0);
        assertEquals(5000.0, ((Number) c.get("singleInvestMax")).doubleValue(), 0);
        assertEquals(Arrays.asList("MonthlyInterest"), c.get("repayMethod"));
        assertEquals(12, ((Map<String, Object>) c.get("range")).get("maxDuration"));
    }

    @Test
    public void checkResetCode() throws Exception {
        // Started without a login. With mode 1 the next step is ForgetPasswordActivitySecond.
        CommitInvestActivity first = start(CommitInvestActivity.class, new Intent().putExtra("mode", 1));
        View getCode = first.findViewById(R.id.btn_getcode);
        getCode.performClick();
        // The empty number is checked before the format, so a three-digit number gives the format
        // toast.
        assertEquals("请输入手机号码", toast());
        type(first, R.id.cet_mobileno, "123");
        getCode.performClick();
        assertEquals("请输入正确的手机号码", toast());

        type(first, R.id.cet_mobileno, "13800000001");
        getCode.performClick();
        // The code is sent asynchronously, and the test reads it from the server's SMS record.
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        String code = server.lastSmsCode("13800000001");
        type(first, R.id.cet_code, code);
        click(first, "下一步");
        // The launched intent must carry the mobile number, the code, and isY as "0" to the second
        // step.
        Intent second = started(first);
        assertEquals(ForgetPasswordActivitySecond.class.getName(), second.getComponent().getClassName());
        assertEquals("13800000001", second.getStringExtra("mobile"));
        assertEquals(code, second.getStringExtra("code"));
        assertEquals("0", second.getStringExtra("isY"));
        assertTrue(first.isFinishing());
    }

    @Test
    public void guideMovesOnPastTheQuestionnaire() throws Exception {
        // A rank of "0" leaves u1 unassessed, so the guide's step becomes the questionnaire
        // (fill-now label).
        server.user("u1").put("rank", "0");
        login("13800000001", "abc12345");
        ActivityController<CountStuatusActivity> c = Robolectric.buildActivity(CountStuatusActivity.class, new Intent()).setup();
        CountStuatusActivity steps = c.get();
        waitFor(() -> "立即填写".equals(text(steps, R.id.btn_open)));
        steps.findViewById(R.id.btn_open).performClick();
        WebViewActivity web = next(steps, WebViewActivity.class);
        assertEquals("风险承受能力评估问卷", text(web, R.id.title));
        // the questionnaire as the WebView gets it (with the token it sends), then its form posted as the page does
        ShadowWebView w = shadowOf((WebView) web.findViewById(R.id.webview));
        String form = page(w.getLastLoadedUrl(), w.getLastAdditionalHttpHeaders(), null);
        // The action URL and the hidden access_token are read from the HTML. Without DOTALL, both
        // must sit on one line of the markup.
        Matcher m = Pattern.compile("action=\"([^\"]+)\".*name=\"access_token\" value=\"([^\"]+)\"").matcher(form);
        assertTrue(m.find());
        // The four answers 3, 2, 2 and 3 are posted with that token, and the server then records
        // rank "4".
        page(m.group(1), Collections.<String, String>emptyMap(), "access_token=" + m.group(2) + "&q0=3&q1=2&q2=2&q3=3");
        assertEquals("4", server.user("u1").get("rank"));
        // back on the guide: the fresh user info finishes it
        web.finish();
        c.pause().resume();
        waitFor(steps::isFinishing);
    }
}
