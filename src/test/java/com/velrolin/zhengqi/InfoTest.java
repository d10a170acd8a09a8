/*
 * Exercises the info and account screens against the AppTest server: settings and logout, about
 * with its version check, help and agreement pages, the invite code, daily sign-in, a loan's
 * invest records and the points tab. Screens are either reached through MainActivity and its mine
 * tab or started directly from an intent. Robolectric's WebView shadow records what was loaded but
 * fetches nothing, so web checks read the recorded data or URL, and page() fetches site pages with
 * the recorded headers. Most tests log in seed user u1 first; one points test stays logged out to
 * follow the other path.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrolin.zhengqi.activity.AboutActivity;
import com.velrolin.zhengqi.activity.CMSWebViewActivity;
import com.velrolin.zhengqi.activity.CreditNewActivity;
import com.velrolin.zhengqi.activity.HelpActivity;
import com.velrolin.zhengqi.activity.InvestsRecordActivity;
import com.velrolin.zhengqi.activity.InvitationActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.MyAccountActivity;
import com.velrolin.zhengqi.activity.MyCreditDetailActivity;
import com.velrolin.zhengqi.activity.WebViewActivity;
import com.velrolin.zhengqi.activity.XieyiActivity;
import com.velrolin.zhengqi.fragment.CreditFragment;
import com.velrolin.zhengqi.minecenter.activity.SetingActivity;
import com.velrolin.zhengqi.utils.ActivityCollector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Settings, about, help, agreements, personal info, invite code, sign-in, invest records, the points tab. */
public class InfoTest extends AppTest {
    /**
     * Mobile of seed user u1 and the password that login() checks against the server.
     */
    private static final String U1 = "13800000001", PW = "abc12345";

    static ShadowWebView web(android.app.Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id));
    }

    /**
     * An explicit intent on the test application, for screens started directly.
     */
    private Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    @Test
    public void settingsPersonalInfoAboutAndHelp() throws Exception {
        login(U1, PW);
        SetingActivity s = fromMine(R.id.Rel_r1, SetingActivity.class);
        // The masked mobile appears only once the user info is loaded, so it is waited for.
        waitFor(() -> "138****0001".equals(text(s, R.id.tv_more_mobile)));

        s.findViewById(R.id.relayout_person).performClick();
        MyAccountActivity me = next(s, MyAccountActivity.class);
        assertEquals("你好，张三", text(me, R.id.tv_username));
        // The card-bound state comes from a later request and is waited for separately.
        waitFor(() -> "已绑定".equals(text(me, R.id.tv_isbindcard)));

        s.findViewById(R.id.btn_moreabout).performClick();
        AboutActivity about = next(s, AboutActivity.class);
        about.findViewById(R.id.btn_aboutus).performClick();
        CMSWebViewActivity cms = next(about, CMSWebViewActivity.class);
        waitFor(() -> web(cms, R.id.web_agree).getLastLoadDataWithBaseURL() != null);
        // The about page arrives as CMS data loaded into the WebView, so its text is searched in
        // the loaded data.
        assertTrue(web(cms, R.id.web_agree).getLastLoadDataWithBaseURL().data.contains("网络借贷信息中介平台"));

        s.findViewById(R.id.btn_morehelp).performClick();
        WebViewActivity help = next(s, WebViewActivity.class);
        assertEquals("帮助中心", text(help, R.id.title));
        // Help, unlike about, loads the site URL directly.
        assertEquals(GlobalPhone.yuming + ".com/helph5/", web(help, R.id.webview).getLastLoadedUrl());

        // log out: the login screen, and no screen of the old user is left
        s.findViewById(R.id.btn_logout).performClick();
        // Confirms the logout prompt, which is the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_prompf_yes).performClick();
        assertEquals(LoginActivity.class.getName(), started(s).getComponent().getClassName());
        // After logout the login flag is cleared and no MainActivity is left in ActivityCollector.
        assertFalse(BaseActivity.preferenceStorageService.isLogin());
        assertFalse(ActivityCollector.isExistMainActivity());
    }

    @Test
    public void helpTopicsAndMissingTopic() throws Exception {
        // Help needs no login, so this test logs nobody in.
        HelpActivity h = start(HelpActivity.class, intent(HelpActivity.class));
        h.findViewById(R.id.btn_register_login).performClick();
        CMSWebViewActivity cms = next(h, CMSWebViewActivity.class);
        waitFor(() -> web(cms, R.id.web_agree).getLastLoadDataWithBaseURL() != null);
        assertTrue(web(cms, R.id.web_agree).getLastLoadDataWithBaseURL().data.contains("使用手机号注册"));

        // The second topic has no content on the server: the CMS screen still opens, then shows
        // the failure toast.
        h.findViewById(R.id.btn_aboutZhengQi).performClick();
        next(h, CMSWebViewActivity.class);
        toast("获取协议失败，请重试");
    }

    @Test
    public void registrationAgreement() throws Exception {
        Intent i = intent(XieyiActivity.class);
        Bundle b = new Bundle();
        // The KEY extra "REGIST" selects the registration agreement, which sets the title and
        // loads the full text.
        b.putString("KEY", "REGIST");
        i.putExtras(b);
        XieyiActivity x = start(XieyiActivity.class, i);
        assertEquals("注册协议", text(x, R.id.title));
        waitFor(() -> text(x, R.id.igree_id).contains("用户注册协议全文"));
    }

    @Test
    public void inviteCode() throws Exception {
        login(U1, PW);
        InvitationActivity inv = fromMine(R.id.rel_yaoqing, InvitationActivity.class);
        waitFor(() -> "Y000001".equals(text(inv, R.id.tv_code)));
        // copy is called directly with a null view instead of a tap; the code then has to be on
        // the clipboard.
        inv.copy(null);
        ClipboardManager cm = (ClipboardManager) inv.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Y000001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void dailySignInOncePerDay() throws Exception {
        login(U1, PW);
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        waitFor(() -> main.findViewById(R.id.rel_qiandao) != null);
        main.findViewById(R.id.rel_qiandao).performClick();
        CreditNewActivity c = next(main, CreditNewActivity.class);
        // u1 starts with 250 points; one sign-in adds 10, giving 260.
        waitFor(() -> "250".equals(text(c, R.id.tv_integral)));
        c.signIn(null);
        waitFor(() -> "260".equals(text(c, R.id.tv_integral)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // A second sign-in on the same day is refused with a toast and the points stay at 260.
        c.signIn(null);
        toast("今日已签到");
        assertEquals("260", text(c, R.id.tv_integral));

        c.creditDetail(null);
        MyCreditDetailActivity d = next(c, MyCreditDetailActivity.class);
        final ListView lv = (ListView) d.findViewById(R.id.lv_credit);
        // The list adapter wraps another adapter for header and footer rows, so rows are read from
        // the wrapped one; the first row is the +10 sign-in reward.
        final android.widget.Adapter in = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        waitFor(() -> in.getCount() > 0);
        View row = in.getView(0, null, lv);
        assertEquals("签到奖励", ((TextView) row.findViewById(R.id.Cr_resource)).getText().toString());
        assertEquals("+10", ((TextView) row.findViewById(R.id.Cr_change)).getText().toString());
    }

    @Test
    public void investRecordsOfALoan() throws Exception {
        login(U1, PW);
        Intent i = intent(InvestsRecordActivity.class);
        // Loan L5 has two invest records on the server, and investor names are shown masked.
        i.putExtra("loanId", "L5");
        InvestsRecordActivity r = start(InvestsRecordActivity.class, i);
        final ListView lv = (ListView) r.findViewById(R.id.lv_record);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals(2, lv.getAdapter().getCount());
        TextView name = (TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_invest_record_name);
        assertEquals("zq***01", name.getText().toString());
    }

    /** Opens the 积分 tab and waits until it has loaded its page. */
    private CreditFragment pointsTab(MainActivity main) throws Exception {
        main.findViewById(R.id.rb_tab_credite).performClick();
        CreditFragment credit = null;
        // The tab's fragment is looked up among the fragments MainActivity holds, since no
        // reference to it is returned.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CreditFragment) credit = (CreditFragment) f;
        final CreditFragment cf = credit;
        // The WebView exists only after the tab is shown, and the URL is loaded later, so both are
        // waited for.
        waitFor(() -> cf.mWebView != null && shadowOf(cf.mWebView).getLastLoadedUrl() != null);
        assertEquals(GlobalPhone.yuming + ".com/pointsh5/", shadowOf(cf.mWebView).getLastLoadedUrl());
        return cf;
    }

    @Test
    public void pointsShopTabAsksForLogin() throws Exception {
        login(U1, PW);
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        CreditFragment cf = pointsTab(main);
        ShadowWebView w = shadowOf(cf.mWebView);
        // The page is loaded with u1's stored token as a Bearer Authorization header.
        assertEquals("Bearer " + BaseActivity.preferenceStorageService.getToken("u1"), w.getLastAdditionalHttpHeaders().get("Authorization"));

        // The client intercepts the site's login URL with a backurl: it returns true, sets isMian
        // and starts LoginActivity.
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(cf.mWebView, GlobalPhone.yuming + ".com/h5/login?backurl=/pointsh5/"));
        assertTrue(cf.isMian);
        next(main, LoginActivity.class);
        // the page the tab loads, with the token it sends: the user's points
        assertTrue(page(w.getLastLoadedUrl(), w.getLastAdditionalHttpHeaders(), null).contains(">250<"));
    }

    @Test
    public void pointsTabLoggedOutGoesOnToLogin() throws Exception {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        CreditFragment cf = pointsTab(main);
        ShadowWebView w = shadowOf(cf.mWebView);
        // without a token the page goes on to the site's login, which the tab hands to LoginActivity
        Matcher m = Pattern.compile("url=([^\"]+)\"").matcher(page(w.getLastLoadedUrl(), w.getLastAdditionalHttpHeaders(), null));
        assertTrue(m.find());
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(cf.mWebView, m.group(1)));
        next(main, LoginActivity.class);
    }

    @Test
    public void aboutChecksForUpdate() throws Exception {
        AboutActivity same = start(AboutActivity.class, intent(AboutActivity.class));
        // answered() makes sure the update check got its reply, so the missing failure toast means
        // something; with the same version the update label stays invisible.
        waitFor(() -> answered() && "1.0.0".equals(text(same, R.id.btn_versioncode)));
        assertFalse(ShadowToast.showedToast("检查更新失败，请重试"));
        assertEquals(View.INVISIBLE, same.findViewById(R.id.tv_text_update).getVisibility());

        // Raising versionCode to 2 in the app info the server serves makes the next AboutActivity
        // see a newer version and offer the upgrade.
        server.app().put("versionCode", 2);
        server.app().put("versionName", "1.1.0");
        server.app().put("url", GlobalPhone.yuming + ".com/app.apk");
        AboutActivity newer = start(AboutActivity.class, intent(AboutActivity.class));
        waitFor(() -> "新版本1.1.0".equals(text(newer, R.id.btn_versioncode)));
        assertEquals(View.VISIBLE, newer.findViewById(R.id.tv_text_update).getVisibility());
        assertEquals("立即升级", text(newer, R.id.tv_text_update));
    }
}
