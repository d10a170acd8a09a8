/*
 * Drives the app's screens under Robolectric against a test server object, and checks both what
 * the views show and what the server records. Each test starts an activity, fills fields with
 * type, and clicks by id or by visible text. It then reads the next started Intent or waits on a
 * condition for results that arrive later. Where possible, expected figures are recomputed from
 * the server's own fund, ledger, investment and coupon data instead of being written out.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velrolin.model.FundAccount;
import com.velrolin.zhengqi.activity.CountStuatusActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.MyAccountManagerActivity;
import com.velrolin.zhengqi.activity.MyCardActivity;
import com.velrolin.zhengqi.activity.RechargeDrawActivity;
import com.velrolin.zhengqi.activity.RechargeWebViewActivity;
import com.velrolin.zhengqi.activity.RegesiterActivity;
import com.velrolin.zhengqi.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Log in, register, the account summary, and recharge / withdraw. */
public class AccountTest extends AppTest {

    // ------------------------------------------------------------------ log in

    @Test
    public void loginStoresTokenAndOpensMain() throws Exception {
        // The assertions below expect this mobile number and password to log in as user u1.
        LoginActivity a = start(LoginActivity.class, new Intent());
        type(a, R.id.et_mobile, "13800000001");
        type(a, R.id.et_pwd, "abc12345");
        withText(a, "登录").performClick();
        // started returns the Intent the login screen launched, which must target MainActivity.
        Intent i = started(a);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("u1", BaseActivity.preferenceStorageService.getUserId());
        assertTrue(BaseActivity.preferenceStorageService.isLogin());
        assertEquals("张三", BaseActivity.preferenceStorageService.getUsername("u1"));
        // Only the token's presence is checked, not its value.
        assertFalse(BaseActivity.preferenceStorageService.getToken("u1").isEmpty());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginWithWrongPasswordToasts() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        type(a, R.id.et_mobile, "13800000001");
        type(a, R.id.et_pwd, "wrong999");
        withText(a, "登录").performClick();
        // The toast text is the only feedback the test expects for a wrong password.
        toast("手机号或密码错误");
        assertFalse(BaseActivity.preferenceStorageService.isLogin());
        // No Intent may be queued, so the login screen stays where it is.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ register

    @Test
    public void registerCreatesUserAndLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        withText(login, "注册账号").performClick();
        // next requires that the click launched RegesiterActivity, and returns that activity for
        // the following steps.
        RegesiterActivity a = next(login, RegesiterActivity.class);
        String mobile = "13800138000";
        stepOne(a, mobile, null);
        a.findViewById(R.id.btn_getcode).performClick();
        // The SMS code is read back from the server once it has been issued, then typed into step
        // 2.
        waitFor(() -> server.lastSmsCode(mobile) != null);
        type(a, R.id.cet_code, server.lastSmsCode(mobile));
        type(a, R.id.cet_register_password, "abc12345");
        a.findViewById(R.id.btn_regesiter).performClick();
        Intent i = started(a);
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        Map<String, Object> u = server.user(mobile);
        // The server is checked directly: the new user's login name is a fixed prefix plus the
        // mobile number, and the typed password is stored.
        assertEquals("手机用户" + mobile, u.get("loginName"));
        assertEquals("abc12345", u.get("password"));
        // The stored user id must match the id the server assigned.
        assertEquals(u.get("id"), BaseActivity.preferenceStorageService.getUserId());
        assertFalse(BaseActivity.preferenceStorageService.getToken((String) u.get("id")).isEmpty());
    }

    @Test
    public void registerRefusesBadInput() throws Exception {
        RegesiterActivity a = start(RegesiterActivity.class, new Intent());
        // a.token identifies the current captcha. The first value is kept so a refresh can be
        // detected later.
        waitFor(() -> a.token != null);
        String first = a.token;
        // a malformed number is refused before any request
        type(a, R.id.cet_register_mobile, "12345");
        type(a, R.id.cet_register_imagecode, "ab12");
        a.findViewById(R.id.btn_gotocode).performClick();
        // The expected text comes from the app's string resource, so the check follows any wording
        // change there.
        assertEquals(a.getString(R.string.regesiter_phonewrongtype), ShadowToast.getTextOfLatestToast());
        // a wrong captcha answer brings a fresh captcha
        type(a, R.id.cet_register_mobile, "13800138000");
        type(a, R.id.cet_register_imagecode, "0000");
        a.findViewById(R.id.btn_gotocode).performClick();
        toast("图形验证码错误");
        // The wrong answer must make the activity fetch a new captcha, which shows up as a token
        // change.
        waitFor(() -> !first.equals(a.token));
        // a number already registered stays on step 1
        stepOne(a, "13800000001", "手机号已经被注册！");
        // The step 2 fragment, tagged second, must not have been added.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("second"));
        // step 2: a digits-only password is refused and nothing is registered
        stepOne(a, "13800138000", null);
        type(a, R.id.cet_code, "123456");
        type(a, R.id.cet_register_password, "12345678");
        a.findViewById(R.id.btn_regesiter).performClick();
        assertEquals(a.getString(R.string.register_hint_pwd), ShadowToast.getTextOfLatestToast());
        // A null lookup shows the refusal happened before any registration reached the server.
        assertNull(server.user("13800138000"));
    }

    /** Fills step 1 with the server's captcha answer; without an expected toast it waits for step 2. */
    private void stepOne(RegesiterActivity a, String mobile, String expectedToast) throws Exception {
        // Both conditions are needed: the token must exist and the server must already know the
        // answer for it.
        waitFor(() -> a.token != null && server.captchaAnswer(a.token) != null);
        type(a, R.id.cet_register_mobile, mobile);
        type(a, R.id.cet_register_imagecode, server.captchaAnswer(a.token));
        a.findViewById(R.id.btn_gotocode).performClick();
        // With an expected toast the call stops there, leaving the activity on step 1 for the
        // caller's checks.
        if (expectedToast != null) {
            toast(expectedToast);
        } else {
            // Step 2 counts as shown once the register button can be found.
            waitFor(() -> a.findViewById(R.id.btn_regesiter) != null);
        }
    }

    // ------------------------------------------------------------------ my account (MineFragment)

    @Test
    public void mineTabShowsAccountSummary() throws Exception {
        View v = mineTab("13800000001");
        Map<String, Object> f = server.fund("u1");
        // The summary fills in over time. This waits for the rate, the coupon total (leaving its
        // '--' value) and the available balance together, so the assertions below read final
        // values.
        waitFor(() -> text(v, R.id.jiaxi_vaule2).equals("0.5%") && !text(v, R.id.hongbao_sum).equals("--")
                && text(v, R.id.yue_keyong).equals(fmt(f.get("availableAmount"))));
        // interest received = repayments paid in minus the principal they returned
        double repaid = 0, invested = 0;
        for (Map<String, Object> e : server.ledger("u1"))
            if ("INVEST_REPAY".equals(e.get("type"))) repaid += num(e.get("amount"));
        for (Map<String, Object> x : server.invests("u1")) invested += num(x.get("amount"));
        // Example: repayments of 1050 on 1000 invested, with 100 of principal still outstanding,
        // give 1050 - 900 = 150 of interest.
        double interest = repaid - (invested - num(f.get("outstandingPrincipal")));
        assertEquals(fmt(interest), text(v, R.id.leiji_shouyi));
        // The amount due is outstanding principal plus outstanding interest, formatted with fmt
        // and wrapped in the label text.
        assertEquals("待收" + fmt(num(f.get("outstandingPrincipal")) + num(f.get("outstandingInterest"))) + "元",
                text(v, R.id.vaule_daishou));
        double coupons = 0;
        // Only coupons k1 to k4 are counted. A coupon counts at face value when it is PLACED and
        // its type is not INTEREST.
        for (String k : new String[]{"k1", "k2", "k3", "k4"}) {
            Map<String, Object> c = server.coupon(k);
            if ("PLACED".equals(c.get("status")) && !"INTEREST".equals(c.get("type"))) coupons += num(c.get("parValue"));
        }
        // The coupon total uses plain two-decimal formatting rather than fmt.
        assertEquals(String.format("%.2f", coupons), text(v, R.id.hongbao_sum));
        assertEquals("黄金会员", text(v, R.id.jiaxi_vaule));
    }

    @Test
    public void mineTabOpensRechargeWithdrawAndCard() throws Exception {
        View v = mineTab("13800000001");
        Activity main = (Activity) v.getContext();
        // The clicks are made only after MineFragment holds its fund data, which the Intent extras
        // are checked against.
        waitFor(() -> ((MineFragment) mine(main)).myFund != null);
        double available = num(server.fund("u1").get("availableAmount"));
        // R.id.chongzhi must start RechargeDrawActivity with mode 1, the haveCard flag, the
        // current balance and the FundAccount.
        v.findViewById(R.id.chongzhi).performClick();
        Intent i = started(main);
        assertEquals(RechargeDrawActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("mode", 0));
        assertTrue(i.getBooleanExtra("haveCard", false));
        assertEquals(available, i.getDoubleExtra("availableAmount", -1), 0.001);
        assertEquals("6222020200001234567", ((FundAccount) i.getSerializableExtra("account")).getAccount().getAccount());
        // R.id.tixian opens the same activity with mode 2 instead.
        v.findViewById(R.id.tixian).performClick();
        i = started(main);
        assertEquals(RechargeDrawActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("mode", 0));
        // R.id.rel_card opens MyCardActivity with the card flag and the account attached.
        v.findViewById(R.id.rel_card).performClick();
        i = started(main);
        assertEquals(MyCardActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("haveRechargeCard", false));
        assertNotNull(i.getSerializableExtra("rechargeAccount"));
    }

    @Test
    public void mineTabWithoutCustodyAccountLeadsToOpening() throws Exception {
        View v = mineTab("13800000003");
        Activity main = (Activity) v.getContext();
        v.findViewById(R.id.rel_card).performClick();
        // The dialog is checked only once it is showing and its linone view can be found.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.linone) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.linone).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.lintwo).getVisibility());
        d.dismiss();
        v.findViewById(R.id.chongzhi).performClick();
        // With the dialog dismissed, R.id.chongzhi must lead to CountStuatusActivity instead of
        // the recharge screen.
        assertEquals(CountStuatusActivity.class.getName(), started(main).getComponent().getClassName());
    }

    /**
     * Logs in, starts MainActivity with the isFirst extra, switches to the mine tab, and returns
     * MineFragment's root view once it exists.
     */
    private View mineTab(String mobile) throws Exception {
        loginAs(mobile);
        Intent in = new Intent();
        in.putExtra("isFirst", true);
        MainActivity main = start(MainActivity.class, in);
        main.findViewById(R.id.rb_tab_mine).performClick();
        waitFor(() -> mine(main) != null && mine(main).getView() != null);
        return mine(main).getView();
    }

    private static Fragment mine(Activity main) {
        // The fragment is found by type among the activity's fragments. The result is null until
        // the tab has created it.
        for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof MineFragment) return f;
        return null;
    }

    // ------------------------------------------------------------------ recharge / withdraw

    @Test
    public void rechargeAndWithdrawMoveTheBalance() throws Exception {
        loginAs("13800000001");
        double before = num(server.fund("u1").get("availableAmount"));
        MyAccountManagerActivity m = start(MyAccountManagerActivity.class, new Intent());
        // Waits for the displayed balance to equal the server's, so that before matches the
        // screen.
        waitFor(() -> text(m, R.id.tv_avaliable).equals(fmt(before)));
        // The name and mobile number are shown masked, separated by a full-width space.
        assertEquals("张*　138****0001", text(m, R.id.tv_account_name));

        // The screen is reached through the button labelled with this text, and the resulting
        // RechargeDrawActivity is handed to pay.
        withText(m, "充值").performClick();
        RechargeWebViewActivity web = pay(next(m, RechargeDrawActivity.class), "500");
        assertEquals("充值", text(web, R.id.title));
        // The server balance must already include the 500 by the time the web page is open.
        assertEquals(before + 500, num(server.fund("u1").get("availableAmount")), 0.001);
        // follow must produce a URL containing the recharge path, and the page must finish
        // afterwards.
        assertTrue(follow(web).contains("com/newAccount/recharge"));
        assertTrue(web.isFinishing());

        withText(m, "提现").performClick();
        web = pay(next(m, RechargeDrawActivity.class), "200");
        assertEquals("提现", text(web, R.id.title));
        // Withdrawing 200 after recharging 500 leaves the balance 300 above the start.
        assertEquals(before + 300, num(server.fund("u1").get("availableAmount")), 0.001);
        follow(web);
        assertTrue(web.isFinishing());
    }

    @Test
    public void withdrawOverBalanceIsRefused() throws Exception {
        loginAs("13800000001");
        double before = num(server.fund("u1").get("availableAmount"));
        MyAccountManagerActivity m = start(MyAccountManagerActivity.class, new Intent());
        waitFor(() -> text(m, R.id.tv_avaliable).equals(fmt(before)));
        withText(m, "提现").performClick();
        RechargeDrawActivity d = next(m, RechargeDrawActivity.class);
        // One more than the balance, for example 1001 against 1000, must be refused on the device:
        // a toast, no next screen and an unchanged server balance.
        type(d, R.id.et_amount, String.valueOf(before + 1));
        withText(d, "确定").performClick();
        assertEquals("提现金额不能大于可用余额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals(before, num(server.fund("u1").get("availableAmount")), 0.001);
    }

    /** Enters the amount once the e-account number has loaded and confirms; returns the bank page. */
    private RechargeWebViewActivity pay(RechargeDrawActivity d, String amount) throws Exception {
        waitFor(() -> field(d, "cardNbr") != null);
        type(d, R.id.et_amount, amount);
        withText(d, "确定").performClick();
        // Returns the RechargeWebViewActivity that the confirm click launched, so the caller can
        // check its title and the balance.
        return next(d, RechargeWebViewActivity.class);
    }
}
