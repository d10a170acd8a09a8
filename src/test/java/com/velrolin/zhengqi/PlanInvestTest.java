/*
 * Exercises the debt transfer, wealth plan and project set detail screens. The tests open them the
 * way the lists do, type amounts, and check the refusals, the max button, the confirmation dialog
 * and the authorisation prompts against the server's funds, investments, loan balances and
 * coupons. The screens keep their dialogs in static fields, so @Before clears them and the tests
 * read those fields to find the dialog shown. open() is the shared gate: it waits for the balance
 * hint, the button label, the plan's PwdIs flag and answered(), so that later clicks act on loaded
 * data.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrolin.zhengqi.activity.CountStuatusActivity;
import com.velrolin.zhengqi.activity.LcPlanProductDetailActivity;
import com.velrolin.zhengqi.activity.MySelcouActivity;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.activity.RechargeWebViewActivity;
import com.velrolin.zhengqi.activity.XmjProductDetailActivity;
import com.velrolin.zhengqi.activity.ZhaizhuanProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Debt transfer, wealth plan and project set detail screens: invest, max amount, prerequisites. */
public class PlanInvestTest extends AppTest {

    @Before
    public void dropStaticDialogs() {
        // the screens keep their dialogs in static fields; a dialog of an earlier test's activity must not be reshown
        ZhaizhuanProductDetailActivity.selectorDialog = null;
        // Each screen has two dialog fields and both are cleared. A leftover instance could make
        // the waits on selectorDialog pass on an earlier test's dialog.
        ZhaizhuanProductDetailActivity.selectorDialognew = null;
        LcPlanProductDetailActivity.selectorDialog = null;
        LcPlanProductDetailActivity.selectorDialognew = null;
        XmjProductDetailActivity.selectorDialog = null;
        XmjProductDetailActivity.selectorDialognew = null;
    }

    /** Seed user 1 with both authorisations (the seed gives only auto-bid). */
    private void loginOnboarded() {
        // autoAssignId is what the transfer prompt test sees granted. Setting it beside the seeded
        // auto-bid lets the buttons read invest instead of prompting.
        server.user("u1").put("autoAssignId", "AA0001");
        login("13800000001", "abc12345");
    }

    /** Opens a detail screen as the list adapters do and waits until the fund and the product have loaded. */
    private <T extends Activity> T open(Class<T> cls, String id, String label) throws Exception {
        // All three screens take their id as the loanxmjid extra, the one the list rows also send.
        T a = start(cls, new Intent().putExtra("loanxmjid", id));
        // the plan's label does not wait for the user info: wait for its flags and the balance as well; the project
        // set asks for the user info twice (its rate addition answer asks again and clears the flags until answered)
        waitFor(() -> String.valueOf(input(a).getHint()).startsWith("余额") && label.equals(text(a, R.id.btn_touzinew))
                && (!(a instanceof LcPlanProductDetailActivity) || Boolean.TRUE.equals(((LcPlanProductDetailActivity) a).PwdIs))
                && answered());
        return a;
    }

    private static EditText input(Activity a) { return (EditText) a.findViewById(R.id.et_commit_input); }

    private static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    private void tapInvest(Activity a, String amount) {
        type(a, R.id.et_commit_input, amount);
        a.findViewById(R.id.btn_touzinew).performClick();
    }

    /**
     * The fund's availableAmount is read as a double, whatever numeric type the server stored.
     */
    private double available(String uid) { return ((Number) server.fund(uid).get("availableAmount")).doubleValue(); }

    @Test
    public void buyDebtTransfer() throws Exception {
        loginOnboarded();
        // The balance is taken before the screen opens, so the drop can be compared with the 1000
        // invested.
        double before = available("u1");
        ZhaizhuanProductDetailActivity a = open(ZhaizhuanProductDetailActivity.class, "C1", "一键投资");
        // 6000 is the transfer's amount on offer, shown with one decimal.
        assertEquals("6000.0元", text(a, R.id.money_yeee));
        tapInvest(a, "1000");
        toast("投资成功");
        assertTrue(a.isFinishing());
        List<Map<String, Object>> mine = server.invests("u1");
        // The newest investment is the last in the server's list, and it is tied to C1 through
        // creditAssignId.
        Map<String, Object> last = mine.get(mine.size() - 1);
        assertEquals("C1", last.get("creditAssignId"));
        assertEquals(1000.0, ((Number) last.get("amount")).doubleValue(), 0);
        assertEquals(before - 1000, available("u1"), 0.001);
        // the page showed the transfer's 9.5% rate
        assertEquals("9.50", text(a, R.id.detail_shouyi));
    }

    @Test
    public void debtTransferSendsTheChosenCoupon() throws Exception {
        loginOnboarded();
        ZhaizhuanProductDetailActivity a = open(ZhaizhuanProductDetailActivity.class, "C1", "一键投资");
        input(a).setText("1000");
        a.findViewById(R.id.hongbaoLay).performClick();
        // The coupon row starts the picker for a result. Its intent is kept because receiveResult
        // must be given the intent that was started.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(a).peekNextStartedActivityForResult().intent;
        MySelcouActivity sel = next(a, MySelcouActivity.class);
        ListView coupons = (ListView) sel.findViewById(R.id.lv_coupsel);
        // One coupon is listed. Clicking row 0 sets the picker's result code and intent.
        assertEquals(1, coupons.getAdapter().getCount());
        coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
        // The picker's result is handed back to the detail screen explicitly through
        // receiveResult, and the screen then shows 加息券.
        shadowOf(a).receiveResult(pick, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertEquals("加息券", text(a, R.id.hongbao_item));
        tapInvest(a, "1000");
        toast("投资成功");
        // Investing with the chosen coupon marks k2 as USED on the server.
        assertEquals("USED", server.coupon("k2").get("status"));
    }

    @Test
    public void investInWealthPlan() throws Exception {
        loginOnboarded();
        LcPlanProductDetailActivity a = open(LcPlanProductDetailActivity.class, "P2", "一键投资");
        assertEquals("100000.0元", text(a, R.id.money_yeee));
        // An empty amount is refused with a toast, and no dialog appears.
        tapInvest(a, "");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        tapInvest(a, "1000");
        // A valid amount brings up the confirmation dialog, found through the static field once it
        // is showing.
        waitFor(() -> LcPlanProductDetailActivity.selectorDialog != null && LcPlanProductDetailActivity.selectorDialog.isShowing());
        Dialog d = LcPlanProductDetailActivity.selectorDialog;
        // The dialog shows the amount and the total at one decimal, with a count of 1. Loan L6
        // drops from 100000 to 99000.
        assertEquals("1000.0元", text(d, R.id.text_money));
        assertEquals("1000.0元", text(d, R.id.text_moneyt));
        assertEquals("1", text(d, R.id.text_num));
        assertEquals(99000.0, ((Number) server.loan("L6").get("balance")).doubleValue(), 0);
    }

    @Test
    public void investInProjectSetAndOpenALoan() throws Exception {
        loginOnboarded();
        XmjProductDetailActivity a = open(XmjProductDetailActivity.class, "P1", "一键投资");
        ListView list = (ListView) a.findViewById(R.id.listView);
        // The set's loan list shows two rows once loaded, footers excluded.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        tapInvest(a, "2000");
        waitFor(() -> XmjProductDetailActivity.selectorDialog != null && XmjProductDetailActivity.selectorDialog.isShowing());
        Dialog d = XmjProductDetailActivity.selectorDialog;
        assertEquals("2000.0元", text(d, R.id.text_money));
        assertEquals("2000.0元", text(d, R.id.text_moneyt));
        assertEquals("1", text(d, R.id.text_num));
        // The 2000 is taken from loan L3's balance, leaving 298000.
        assertEquals(298000.0, ((Number) server.loan("L3").get("balance")).doubleValue(), 0);

        // Row 1 is built through the adapter, and clicking its item starts ProductDetailActivity
        // with loanid L4.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rel_loanItem).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("L4", i.getStringExtra("loanid"));

        // right_go closes the confirmation dialog.
        d.findViewById(R.id.right_go).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void amountMistakesAreRefused() throws Exception {
        loginOnboarded();
        // A balance of 2345.6 is below the 3000 tried. The refusal shows it with a grouping comma
        // and two decimals.
        server.user("u1").put("available", 2345.6);
        ZhaizhuanProductDetailActivity z = open(ZhaizhuanProductDetailActivity.class, "C1", "一键投资");
        tapInvest(z, "0");
        assertEquals("投资金额应该大于0元", ShadowToast.getTextOfLatestToast());
        tapInvest(z, "3000");
        assertEquals("目前投资金额大于账户余额2,345.60元", ShadowToast.getTextOfLatestToast());
        XmjProductDetailActivity x = open(XmjProductDetailActivity.class, "P1", "一键投资");
        // The toast count is taken before the project set's attempt, so exactly one new toast must
        // follow.
        int toasts = ShadowToast.shownToastCount();
        tapInvest(x, "3000");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("目前投资金额大于账户余额2,345.60元", ShadowToast.getTextOfLatestToast());
        // Neither refusal moved any money.
        assertEquals(2345.6, available("u1"), 0.001);
    }

    @Test
    public void maxFillsTheLargestAllowedAmount() throws Exception {
        loginOnboarded();
        // balance below the listing: whole yuan (transfer), whole steps above the minimum (project set)
        server.user("u1").put("available", 2345.6);
        ZhaizhuanProductDetailActivity z = open(ZhaizhuanProductDetailActivity.class, "C1", "一键投资");
        z.findViewById(R.id.btn_maxinvest).performClick();
        // 2345.6 is cut to the whole yuan 2345.
        assertEquals("2345", input(z).getText().toString());
        XmjProductDetailActivity x = open(XmjProductDetailActivity.class, "P1", "一键投资");
        x.findViewById(R.id.btn_maxinvest).performClick();
        // The same balance gives 2000 on the project set.
        assertEquals("2000", input(x).getText().toString());
        // balance above what is left in the plan (100000 of 120000): the remainder, not the balance
        server.user("u1").put("available", 110050.0);
        LcPlanProductDetailActivity l = open(LcPlanProductDetailActivity.class, "P2", "一键投资");
        l.findViewById(R.id.btn_maxinvest).performClick();
        // The plan has 100000 left, so a balance of 110050 gives the remainder of 100000.
        assertEquals("100000", input(l).getText().toString());
        // 1000 of the 6000 transfer sold, balance between the two: what is left of it
        tapInvest(z, "1000");
        waitFor(z::isFinishing);
        server.user("u1").put("available", 5500.0);
        ZhaizhuanProductDetailActivity z2 = open(ZhaizhuanProductDetailActivity.class, "C1", "一键投资");
        z2.findViewById(R.id.btn_maxinvest).performClick();
        // With 5500 in the account the max is the 5000 left, not the balance.
        assertEquals("5000", input(z2).getText().toString());
    }

    @Test
    public void planAsksForAutoBidAuthorisation() throws Exception {
        server.user("u1").put("autoAssignId", "AA0001");
        // With autoBidId removed, opening the plan shows the authorisation dialog at once.
        server.user("u1").remove("autoBidId");
        login("13800000001", "abc12345");
        LcPlanProductDetailActivity a = open(LcPlanProductDetailActivity.class, "P2", "一键投资");
        waitFor(() -> LcPlanProductDetailActivity.selectorDialog != null && LcPlanProductDetailActivity.selectorDialog.isShowing());
        Dialog d = LcPlanProductDetailActivity.selectorDialog;
        // For the missing auto-bid authorisation, the top part shows and the bottom part is
        // hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.top).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.bottom).getVisibility());
        // the custody side refuses: its message is shown, nothing opens
        server.user("u1").put("acctpwd", false);
        d.findViewById(R.id.btn_open).performClick();
        toast("请先设置电子账户密码");
        // When the server refuses, nothing is started.
        assertEquals(null, shadowOf(a).peekNextStartedActivity());
        server.user("u1").put("acctpwd", true);
        d.findViewById(R.id.btn_open).performClick();
        RechargeWebViewActivity web = next(a, RechargeWebViewActivity.class);
        assertEquals("开通自动投标", text(web, R.id.title));
        // The bank page's data contains the account home path, and the server now holds an
        // autoBidId.
        assertTrue(web.getIntent().getStringExtra("data").contains("newAccount/home"));
        assertTrue(server.user("u1").get("autoBidId") != null);
    }

    @Test
    public void transferAsksForTransferAuthorisation() throws Exception {
        login("13800000001", "abc12345"); // the seed grants auto-bid only
        ZhaizhuanProductDetailActivity a = open(ZhaizhuanProductDetailActivity.class, "C1", "一键投资");
        waitFor(() -> ZhaizhuanProductDetailActivity.selectorDialog != null && ZhaizhuanProductDetailActivity.selectorDialog.isShowing());
        Dialog d = ZhaizhuanProductDetailActivity.selectorDialog;
        // Here the top part is hidden, unlike the plan's auto-bid prompt.
        assertEquals(View.GONE, d.findViewById(R.id.top).getVisibility());
        d.findViewById(R.id.btn_open).performClick();
        RechargeWebViewActivity web = next(a, RechargeWebViewActivity.class);
        assertEquals("开通债权转让", text(web, R.id.title));
        // Tapping through to the bank page leaves an autoAssignId on the server.
        assertTrue(server.user("u1").get("autoAssignId") != null);
    }

    @Test
    public void setupFlowFromProjectSetThenInvest() throws Exception {
        server.user("u1").put("autoAssignId", "AA0001");
        server.user("u1").remove("autoBidId");
        login("13800000001", "abc12345");
        // Built with a controller so the same screen can be paused and resumed after the
        // authorisation.
        ActivityController<XmjProductDetailActivity> c = Robolectric.buildActivity(XmjProductDetailActivity.class,
                new Intent().putExtra("loanxmjid", "P1")).setup();
        XmjProductDetailActivity a = c.get();
        // open() is not used because the button here reads complete-info-then-invest, not invest.
        waitFor(() -> String.valueOf(input(a).getHint()).startsWith("余额") && "完善资料后投资".equals(text(a, R.id.btn_touzinew))
                && answered());
        // Investing now leads to the onboarding guide, whose step is authorise-now.
        tapInvest(a, "1000");
        CountStuatusActivity flow = next(a, CountStuatusActivity.class);
        waitFor(() -> "立即授权".equals(text(flow, R.id.btn_open)));
        flow.findViewById(R.id.btn_open).performClick();
        RechargeWebViewActivity web = next(flow, RechargeWebViewActivity.class);
        assertEquals("开通自动投标", text(web, R.id.title));
        // back on the project set: the fresh user info lets the investment through
        c.pause().resume();
        // After the resume the label turns to invest, and the same amount reaches the confirmation
        // dialog.
        waitFor(() -> "一键投资".equals(text(a, R.id.btn_touzinew)) && answered());
        tapInvest(a, "1000");
        waitFor(() -> XmjProductDetailActivity.selectorDialog != null && XmjProductDetailActivity.selectorDialog.isShowing());
        assertEquals("1000.0元", text(XmjProductDetailActivity.selectorDialog, R.id.text_money));
    }

    private static int rows(Activity a) {
        ListView l = (ListView) a.findViewById(R.id.listView);
        // Footers are taken off so that only loaded records count.
        return l.getAdapter().getCount() - l.getFooterViewsCount();
    }

    @Test
    public void tipReloadsTheSameListing() throws Exception {
        loginOnboarded();
        // transfer records: none yet; a purchase elsewhere, then the tip reloads this listing's records
        ZhaizhuanProductDetailActivity z = open(ZhaizhuanProductDetailActivity.class, "C1", "一键投资");
        ((RadioGroup) z.findViewById(R.id.rg_title)).check(R.id.rb_tzjl);
        // The empty-records tip must be shown on screen, not only set.
        waitFor(() -> "没有投资记录".equals(text(z, R.id.tv_tip)) && z.findViewById(R.id.lin_tip).isShown());
        // A second instance of the same listing buys 1000. The first instance keeps its empty tip
        // until the tip is tapped.
        ZhaizhuanProductDetailActivity other = open(ZhaizhuanProductDetailActivity.class, "C1", "一键投资");
        tapInvest(other, "1000");
        waitFor(other::isFinishing);
        z.findViewById(R.id.tv_tip).performClick();
        waitFor(() -> z.findViewById(R.id.listView).isShown() && rows(z) == 1);
        // project set without loans yet; once they are added the tip reloads this set's loans
        server.loan("L3").remove("package");
        server.loan("L4").remove("package");
        XmjProductDetailActivity x = open(XmjProductDetailActivity.class, "P1", "一键投资");
        waitFor(() -> "即将发布产品，敬请期待".equals(text(x, R.id.tv_tip)));
        server.loan("L3").put("package", "P1");
        server.loan("L4").put("package", "P1");
        x.findViewById(R.id.tv_tip).performClick();
        // Tapping the tip reloads the same set and shows both loans again.
        waitFor(() -> x.findViewById(R.id.listView).isShown() && rows(x) == 2);
    }

    /** Colour of the status text of a row bound into a recycled row that showed an open one. */
    private static int recycledColour(Activity a, int open, int other) {
        // The open row is bound fresh and must show 0xFF4A77FF. Another row is then bound into
        // that same view, as a recycling list would, and its colour is returned.
        ListView l = (ListView) a.findViewById(R.id.listView);
        View row = l.getAdapter().getView(open, null, l);
        assertEquals(0xFF4A77FF, ((TextView) row.findViewById(R.id.tv_product_ketou)).getCurrentTextColor());
        return ((TextView) l.getAdapter().getView(other, row, l).findViewById(R.id.tv_product_ketou)).getCurrentTextColor();
    }

    @Test
    public void recycledRowsLoseTheOpenColour() throws Exception {
        loginOnboarded();
        // The colour that non-open rows are expected to show.
        int dark = RuntimeEnvironment.getApplication().getResources().getColor(R.color.text_dark);
        // plan members: L5 (repaying), L6 (open), C1 (open transfer)
        LcPlanProductDetailActivity l = open(LcPlanProductDetailActivity.class, "P2", "一键投资");
        ((RadioGroup) l.findViewById(R.id.rg_title)).check(R.id.rb_jhzc);
        waitFor(() -> rows(l) == 3);
        // Row 1 (L6, open) is recycled into row 0 (L5, repaying).
        assertEquals(dark, recycledColour(l, 1, 0));
        // L4 set to SCHEDULED gives the set a non-open row at position 1 after L3 at 0.
        server.loan("L4").put("status", "SCHEDULED");
        XmjProductDetailActivity x = open(XmjProductDetailActivity.class, "P1", "一键投资");
        waitFor(() -> rows(x) == 2);
        assertEquals(dark, recycledColour(x, 0, 1));
    }
}
