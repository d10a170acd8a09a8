/*
 * Robolectric tests that drive the loan detail screen and the screens around it against the test
 * server held by the AppTest base. Each test logs in or builds an intent, then starts the
 * activity. It waits until the server's answers show in the views, then taps views and checks
 * toasts, view text, broadcasts and the invests the server recorded. openLoan stores the screen in
 * the shared `detail` field, which text, money and tapInvest read, so those helpers work only
 * after openLoan or an explicit start has set it.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrolin.entity.ProductDetail;
import com.velrolin.zhengqi.activity.InvestProductDetailActivity;
import com.velrolin.zhengqi.activity.ProductActivity;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.activity.ProductInfoActivity;
import com.velrolin.zhengqi.utils.InputPwDDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** ProductDetailActivity (invest, calculator, largest amount, facts) and the screens next to it. */
public class LoanDetailTest extends AppTest {

    /**
     * Screen under test, set by openLoan or largestAmount; text(), money() and tapInvest() call
     * findViewById on it, so they throw a NullPointerException if called before it is set.
     */
    private ProductDetailActivity detail;

    /** u1 (fully onboarded) opens loan L3 (min 1000, step 1000, max 100000, 12 months at 11%). */
    private void openLoan() throws Exception {
        login("13800000001", "abc12345");
        // The loan id goes in the "loanid" extra, the same key productCategoryBrowse and the home
        // card test read back from a started detail screen.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        i.putExtra("loanid", "L3");
        detail = start(ProductDetailActivity.class, i);
        // the rate addition answer asks for the user info again and clears the invest flags until that is answered
        waitFor(() -> "企业贷 2016-031".equals(text(R.id.tv_loantitle)) && money().getHint() != null
                && money().getHint().toString().startsWith("余额") && answered());
    }

    private String text(int id) { return ((TextView) detail.findViewById(id)).getText().toString(); }

    private EditText money() { return (EditText) detail.findViewById(R.id.et_commit_input); }

    private void tapInvest() {
        // the field has the focus (Robolectric's activity reports only the focus set through its shadow)
        money().requestFocus();
        shadowOf(detail).setCurrentFocus(money());
        // lin_invis is the invest button; amountMistakes checks that it is enabled again after a
        // refused invest.
        detail.findViewById(R.id.lin_invis).performClick();
    }

    @Test
    public void investInLoan() throws Exception {
        openLoan();
        money().setText("1000");
        tapInvest();
        // Finishing the screen is the success signal, so the toast and the server's record are
        // checked only after it.
        waitFor(detail::isFinishing);
        assertEquals("投资成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> mine = server.invests("u1");
        // The newest invest of u1 is taken as the last entry of the server's list.
        Map<String, Object> last = mine.get(mine.size() - 1);
        assertEquals("L3", last.get("loanId"));
        assertEquals(1000.0, ((Number) last.get("amount")).doubleValue(), 0);
        boolean sent = false;
        // Any REFRESH_ACTION among all broadcasts sent so far counts, and the |= keeps the flag
        // true once one is found.
        for (Intent b : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) sent |= "REFRESH_ACTION".equals(b.getAction());
        assertTrue(sent);
    }

    @Test
    public void amountMistakes() throws Exception {
        openLoan();
        // Counted before any tap, so each refused attempt can be shown to add no invest.
        int before = server.invests("u1").size();
        detail.findViewById(R.id.lin_invis).performClick(); // before the field is touched, nothing holds the focus
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // The button being enabled shows the refused tap did not leave it switched off.
        assertTrue(detail.findViewById(R.id.lin_invis).isEnabled());
        assertFalse(detail.isFinishing());
        assertEquals(before, server.invests("u1").size());

        // the coupon row checks the amount against the loan's rules first
        money().setText("50");
        detail.findViewById(R.id.hongbaoLay).performClick();
        // showedToast searches every toast shown so far, because the latest one is already the
        // coupon reply; the 50 is checked against the 1000 minimum, written with grouping and two
        // decimals.
        assertTrue(ShadowToast.showedToast("目前投资金额小于最小投资额1,000.00元"));
        assertEquals("没有和投资金额匹配的红包。", ShadowToast.getTextOfLatestToast());

        // the invest itself leaves the rules to the server; its refusal is shown and the button comes back
        tapInvest();
        // This message comes from the server's refusal, not from a check on the screen.
        toast("投资金额不能低于起投金额1000元");
        assertTrue(detail.findViewById(R.id.lin_invis).isEnabled());
        assertFalse(detail.isFinishing());
        assertEquals(before, server.invests("u1").size());
    }

    @Test
    public void interestCalculator() throws Exception {
        openLoan();
        detail.findViewById(R.id.ibtn_jisuanqi).performClick();
        // The calculator is a dialog, so it is reached through the newest dialog Robolectric
        // recorded.
        Dialog calc = ShadowDialog.getLatestDialog();
        EditText in = (EditText) calc.findViewById(R.id.et_touru);
        TextView profit = (TextView) calc.findViewById(R.id.tv_shouyi);
        calc.findViewById(R.id.btn_calculate).performClick();
        assertEquals("请输入投资金额。", ShadowToast.getTextOfLatestToast());
        // An empty input gives only the toast and leaves the profit field blank.
        assertEquals("", profit.getText().toString());

        in.setText("10000");
        // Digits are regrouped with thousands separators as they are set.
        assertEquals("10,000", in.getText().toString());
        calc.findViewById(R.id.btn_calculate).performClick();
        // The profit may be filled after the click returns, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> profit.getText().length() > 0);
        assertEquals("1100.04", profit.getText().toString());
        // an eighth digit is refused, and the seven before it stay
        in.setText("1234567");
        in.append("8");
        assertEquals("1,234,567", in.getText().toString());
    }

    @Test
    public void largestAmount() throws Exception {
        login("13800000001", "abc12345");
        // The balance is set on the server before the screen starts, so the account answer it
        // loads carries 5000.
        server.user("u1").put("available", 5000.0);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        i.putExtra("loanid", "L3");
        // the server answers nothing while it is held, so the fund is not loaded yet
        synchronized (server) {
            detail = start(ProductDetailActivity.class, i);
            // The tap must happen inside the held block so it lands before the account answer,
            // which gives the still-loading toast.
            detail.findViewById(R.id.btn_maxinvest).performClick();
            assertEquals("您的账户信息正在获取", ShadowToast.getTextOfLatestToast());
        }
        // Both the balance hint and the loan title are awaited so the second tap sees the fund and
        // the loan loaded.
        waitFor(() -> money().getHint() != null && money().getHint().toString().startsWith("余额"));
        waitFor(() -> "企业贷 2016-031".equals(text(R.id.tv_loantitle)));
        detail.findViewById(R.id.btn_maxinvest).performClick();
        waitFor(() -> money().getText().length() > 0);
        // The field gets the balance set above, written as a double.
        assertEquals("5000.0", money().getText().toString());
        // After the largest-amount tap the coupon row shows its prompt again.
        assertEquals("请选择红包", text(R.id.hongbao_item));
    }

    @Test
    public void loanFactsTabsAndProductInfo() throws Exception {
        // One post-loan line is put on the server's loan before the screen opens, so both loads
        // carry it.
        server.loan("L3").put("postLoanInfo", java.util.Collections.singletonList("按期还款。"));
        openLoan();
        // the loan (and with it the post-loan text) is loaded twice at launch: the text shows once
        detail.findViewById(R.id.rb_dhxx).performClick();
        String page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.web_agree)).getLastLoadDataWithBaseURL().data;
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of times the line occurs, even at the end of the page; 1 means it was not added
        // twice.
        assertEquals(1, page.split("按期还款。", -1).length - 1);
        detail.findViewById(R.id.rb_ctjl).performClick();
        ListView plan = (ListView) detail.findViewById(R.id.lv_productlatelyinvest);
        // Twelve rows are expected, one per month of the loan.
        waitFor(() -> plan.getAdapter() != null && plan.getAdapter().getCount() == 12);
        // The first row is built straight from the adapter rather than read from a laid-out child.
        View first = plan.getAdapter().getView(0, null, plan);
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_invest_record_name)).getText().toString());
        assertEquals("2750.0", ((TextView) first.findViewById(R.id.tv_invest_record_money)).getText().toString());

        // no bids yet
        detail.findViewById(R.id.layout_jilu).performClick();
        assertEquals("当前标的无参投记录", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.layout_loantitle).performClick();
        // next() returns the activity started by the title tap, here the product info screen.
        ProductInfoActivity info = next(detail, ProductInfoActivity.class);
        assertEquals("企业贷 2016-031", ((TextView) info.findViewById(R.id.tv_productdetail_name)).getText().toString());
        assertEquals("11.00%", ((TextView) info.findViewById(R.id.tv_productdetail_rate)).getText().toString());
        // The total is shown in units of 万 (ten thousand).
        assertEquals("30万", ((TextView) info.findViewById(R.id.tv_productdetail_totalamount)).getText().toString());
        assertEquals("12", ((TextView) info.findViewById(R.id.tv_productdetail_limit)).getText().toString());
    }

    @Test
    public void myInvestmentDetail() {
        // The ProductDetail is built from JSON with no server; a rate of 1200 shows as 12.00% and
        // an amount of 5000 as 5000.00元.
        ProductDetail d = new Gson().fromJson("{\"id\":\"I1\",\"loanTitle\":\"车贷宝 2016-061\",\"status\":\"FINISHED\",\"rate\":1200,"
                + "\"amount\":5000,\"repayMethod\":\"EqualPrincipal\",\"duration\":{\"days\":0,\"totalMonths\":3},\"submitTime\":0,"
                + "\"repayments\":[{\"repayment\":{\"amountInterest\":79.17}},{\"repayment\":{\"amountInterest\":52.78}},"
                + "{\"repayment\":{\"amountInterest\":26.39}}]}", ProductDetail.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), InvestProductDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("loan", d);
        i.putExtras(b);
        InvestProductDetailActivity a = start(InvestProductDetailActivity.class, i);
        assertEquals("12.00%", ((TextView) a.findViewById(R.id.tv_productdetail_rate)).getText().toString());
        assertEquals("5000.00元", ((TextView) a.findViewById(R.id.tv_productdetail_amount)).getText().toString());
        // the interest of the periods, added up in cents
        assertEquals("+158.34元", ((TextView) a.findViewById(R.id.tv_productdetail_profit)).getText().toString());
        a.findViewById(R.id.btn_productdetail_contract).performClick();
        assertEquals("合同将于下个工作日生成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productCategoryBrowse() throws Exception {
        login("13800000001", "abc12345");
        // Three loans are given the LTB product key, so the LTB category lists exactly those
        // three.
        for (String id : new String[]{"L2", "L6", "L7"}) ((Map) server.loan(id).get("loanRequest")).put("productKey", "LTB");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class);
        i.putExtra("productType", "LTB");
        ProductActivity a = start(ProductActivity.class, i);
        ListView lv = (ListView) a.findViewById(R.id.lv_product);
        waitFor(() -> lv.getAdapter().getCount() == 3);
        // onRefresh is called directly as a pull-down would; after the answers arrive the count is
        // still 3, so the reload used the same category.
        a.onRefresh(); // pull-down keeps the category
        waitFor(AppTest::answered);
        assertEquals(3, lv.getAdapter().getCount());
        // view_bg is the tap target of a row; the first row here is L6.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.view_bg).performClick();
        ProductDetailActivity d = next(a, ProductDetailActivity.class);
        assertEquals("L6", d.getIntent().getStringExtra("loanid"));

        i = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class);
        i.putExtra("productType", "QT");
        // The QT category has no loans, so the list is empty and the tip text is shown instead.
        ProductActivity empty = start(ProductActivity.class, i);
        TextView tip = (TextView) empty.findViewById(R.id.tv_tip);
        waitFor(() -> "即将发布产品，敬请期待".equals(tip.getText().toString()));
    }

    @Test
    public void passwordDialogNeedsPassword() throws Exception {
        openLoan();
        // The password dialog is built directly for loan L3 with amount 1000 instead of being
        // reached through the invest tap.
        InputPwDDialog dialog = new InputPwDDialog(detail, R.style.transparentFrameWindowStyle, "L3", "", 1000, InputPwDDialog.INVEST_TYPE);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("  ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入用户密码", ShadowToast.getTextOfLatestToast());
        // The dialog stays open so the user can type again.
        assertTrue(dialog.isShowing());
    }
}
