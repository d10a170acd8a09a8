/*
 * Drives the app's record screens under Robolectric against the test server from AppTest: fund
 * ledger, investments by status and day, investment management, repayments, assets and income,
 * coupons, notifications and points. Most tests log in, sometimes edit the server's stored maps
 * (ledger rows, invest times, coupon status) before a screen opens, then poll with waitFor until
 * the asynchronously loaded adapter or tip view reaches the expected state. Sectioned lists are
 * read through inner and sections, which unwrap a HeaderViewListAdapter, and rows adds up their
 * per-section counts. Before each test the default time zone is switched to Asia/Shanghai, and it
 * is restored after, so month grouping and day titles do not depend on the host.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velrolin.entity.Coupon;
import com.velrolin.zhengqi.activity.CreditNewActivity;
import com.velrolin.zhengqi.activity.MyCouponActivity;
import com.velrolin.zhengqi.activity.MyCreditDetailActivity;
import com.velrolin.zhengqi.activity.MyIntegralActivity;
import com.velrolin.zhengqi.activity.MyInvestManagerActivity;
import com.velrolin.zhengqi.activity.MyInvestManagerDetailActivity;
import com.velrolin.zhengqi.activity.MyPaymentQueryActivity;
import com.velrolin.zhengqi.activity.MySelcouActivity;
import com.velrolin.zhengqi.activity.MyTradeRecordActivity;
import com.velrolin.zhengqi.activity.MyTradeRecordDetailActivity;
import com.velrolin.zhengqi.activity.NotificationActivity;
import com.velrolin.zhengqi.activity.WebViewActivity;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.minecenter.activity.MyBackMoneyActivity;
import com.velrolin.zhengqi.minecenter.activity.MyBackMoneyDetailActivity;
import com.velrolin.zhengqi.minecenter.activity.MyInvestsDetailActivity;
import com.velrolin.zhengqi.minecenter.activity.MyassetActivity;
import com.velrolin.zhengqi.minecenter.activity.SetingActivity;
import com.velrolin.zhengqi.utils.SectionedBaseAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Fund records, investments, repayments, assets, coupons, messages and points. */
public class RecordsTest extends AppTest {
    /**
     * Credentials for the first test user, used by most tests; the second user, 13800000003,
     * shares the same password.
     */
    private static final String U1 = "13800000001", PW = "abc12345";
    /**
     * Host default zone saved by chinaTime so restoreTime can put it back; without the restore,
     * later test classes in the same JVM would keep running in Shanghai time.
     */
    private TimeZone zone;

    /** The app's date rules are written for devices in China. */
    @Before
    public void chinaTime() {
        zone = TimeZone.getDefault();
        // Month sections and day titles are computed with default-zone calendars, and so is the
        // SimpleDateFormat in myInvestmentsByStatusAndDay, so app and test must agree on the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    /**
     * Returns the adapter that holds the rows: ListView wraps its adapter in a
     * HeaderViewListAdapter once header or footer views are added, so that wrapper is unwrapped;
     * any other adapter is returned as is.
     */
    static Adapter inner(ListView lv) {
        return lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
    }

    static SectionedBaseAdapter sections(ListView lv) {
        return (SectionedBaseAdapter) inner(lv);
    }

    /**
     * Three ledger rows are expected to form two month sections, two rows in the current month and
     * one earlier. The newest row's detail is then checked, and the type filter is applied twice.
     */
    @Test
    public void fundRecordsGroupedByMonthFilteredAndOpened() throws Exception {
        login(U1, PW);
        List<Map<String, Object>> ledger = server.ledger("u1");
        // The edit must come before fromMine, because the screen fetches the ledger when it opens;
        // 40 × 86,400,000 ms is 40 days back, which always crosses a month boundary since no month
        // is longer than 31 days.
        ledger.get(0).put("timeRecorded", System.currentTimeMillis() - 40 * 86400000L);
        MyTradeRecordActivity a = fromMine(R.id.money_detail, MyTradeRecordActivity.class);
        final ListView lv = (ListView) a.findViewById(R.id.lv_productlatelyinvest);
        waitFor(() -> sections(lv).getSectionCount() > 0);
        assertEquals(2, sections(lv).getSectionCount());
        assertEquals(2, sections(lv).getCountForSection(0));
        assertEquals(1, sections(lv).getCountForSection(1));
        assertEquals(View.VISIBLE, ((View) field(a, "tv_more")).getVisibility());

        // newest first: the repayment booked last
        Map<String, Object> repay = ledger.get(2);
        // Builds the item view for section 0, row 0 and clicks its view_bg child, which is where a
        // row's tap opens the detail screen.
        sections(lv).getItemView(0, 0, null, lv).findViewById(R.id.view_bg).performClick();
        MyTradeRecordDetailActivity d = next(a, MyTradeRecordDetailActivity.class);
        assertEquals("回款", text(d, R.id.tv_detail_name));
        // The expected text is Double.toString of the stored amount, so a stored 500 must show as
        // "500.0".
        assertEquals(String.valueOf(((Number) repay.get("amount")).doubleValue()), text(d, R.id.tv_detail_money));
        assertEquals("收入", text(d, R.id.tv_detail_type));
        assertEquals("成功", text(d, R.id.tv_detail_status));

        // filter 回款 keeps one record; 提现 finds none
        a.findViewById(R.id.shell).performClick();
        ((PopupWindow) field(a, "popupwindow")).getContentView().findViewById(R.id.huikuan).performClick();
        // Both counts are checked in one condition so the wait ends only after the filtered
        // reload, not on the unfiltered two-section list.
        waitFor(() -> sections(lv).getSectionCount() == 1 && sections(lv).getCountForSection(0) == 1);
        // Each filter choice goes through the popup shown by tapping shell again, read from the
        // activity's popupwindow field after that tap.
        a.findViewById(R.id.shell).performClick();
        ((PopupWindow) field(a, "popupwindow")).getContentView().findViewById(R.id.tixian).performClick();
        // With no matching rows the tip panel takes the list's place: lin_tip turns visible and
        // the ListView goes GONE.
        waitFor(() -> a.findViewById(R.id.lin_tip).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据", text(a, R.id.tv_tip));
        assertEquals(View.GONE, lv.getVisibility());
    }

    /**
     * The first tab shows the empty tip; the rb_interest tab holds the single investment, whose
     * detail screen is titled with today's date and lists loan L5.
     */
    @Test
    public void myInvestmentsByStatusAndDay() throws Exception {
        login(U1, PW);
        MineMoneyActivity m = fromMine(R.id.rel_invist, MineMoneyActivity.class);
        // 募集中: the only investment is already earning interest
        waitFor(() -> m.findViewById(R.id.lin_tip) != null && m.findViewById(R.id.lin_tip).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据", text(m, R.id.tv_tip));

        m.findViewById(R.id.rb_interest).performClick();
        // The second tab's fragment exists only after it is selected, so the fragment count is
        // awaited before its view is read.
        waitFor(() -> m.getSupportFragmentManager().getFragments().size() > 1);
        final View tab = m.getSupportFragmentManager().getFragments().get(1).getView();
        final ListView lv = (ListView) tab.findViewById(R.id.listView);
        waitFor(() -> sections(lv).getSectionCount() > 0);
        assertEquals(1, sections(lv).getCountForSection(0));
        // Position 1 rather than 0 is the first investment row, since position 0 of a sectioned
        // list is section 0's header.
        lv.performItemClick(null, 1, 0);
        MyInvestsDetailActivity d = next(m, MyInvestsDetailActivity.class);
        // Formatted in the Shanghai zone set by chinaTime, so the expected day matches the app's
        // title even when the host's own date differs.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(day + "投资", text(d, R.id.title));
        final ListView dl = (ListView) d.findViewById(R.id.listView);
        waitFor(() -> inner(dl).getCount() > 0);
        assertEquals(1, inner(dl).getCount());
        assertEquals("L5", ((com.velrolin.entity.ProductDetail) inner(dl).getItem(0)).getLoanId());
    }

    /** Invests through the server's own API, as the invest screens do. */
    private void tender(String loanId, int amount) throws Exception {
        // Posts form-encoded loanId and amount to the server's tender endpoint, sending the bearer
        // token stored for u1 at login; a non-200 status fails the test at once.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(GlobalPhone.yuming + ".com/api/v2/invest/tender/MYSELF").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + BaseActivity.preferenceStorageService.getToken("u1"));
        c.getOutputStream().write(("loanId=" + loanId + "&amount=" + amount).getBytes("UTF-8"));
        // getResponseCode is what sends the written body and reads the status.
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Seven new 100-unit investments in loan L2 fill the raising tab. The first page shows six
     * rows, and a single load-more call brings the seventh, after which the footer reports that
     * everything has loaded.
     */
    @Test
    public void myInvestmentsLoadTheNextPage() throws Exception {
        login(U1, PW);
        for (int k = 0; k < 7; k++) tender("L2", 100);
        List<Map<String, Object>> v = server.invests("u1");
        // Index 0 is the investment already on the server, so k runs 1 to 7; row k gets now minus
        // (k−1) days, so k=1 is now and k=7 is six days back.
        for (int k = 1; k <= 7; k++) v.get(k).put("submitTime", System.currentTimeMillis() - (k - 1) * 86400000L);
        MineMoneyActivity m = fromMine(R.id.rel_invist, MineMoneyActivity.class);
        // The raising tab is fragment 0; its list view and pull-to-refresh layout are reached by
        // field name.
        Object raising = m.getSupportFragmentManager().getFragments().get(0);
        final ListView lv = (ListView) field(raising, "listview");
        waitFor(() -> rows(sections(lv)) == 6);
        Object pull = field(raising, "pullToRefreshLayout");
        // The layout's registered listener is read from its mListener field and onLoadMore is
        // called directly, in place of a pull-up gesture.
        Field f = pull.getClass().getDeclaredField("mListener");
        f.setAccessible(true);
        ((com.velrolin.zhengqi.view.PullToRefreshLayout.OnRefreshListener) f.get(pull)).onLoadMore((com.velrolin.zhengqi.view.PullToRefreshLayout) pull);
        // Waits for any change from six, then checks it is exactly seven, so a wrong count fails
        // the assertion instead of timing out.
        waitFor(() -> rows(sections(lv)) != 6);
        assertEquals(7, rows(sections(lv)));
        assertEquals("已经全部加载完毕", ((TextView) field(raising, "tv_more")).getText().toString());
    }

    /**
     * Data rows across all sections, headers excluded; 0 when there are no sections.
     */
    static int rows(SectionedBaseAdapter a) {
        int n = 0;
        for (int i = 0; i < a.getSectionCount(); i++) n += a.getCountForSection(i);
        return n;
    }

    @Test
    public void investmentListAndDetail() throws Exception {
        login(U1, PW);
        // Started directly rather than from the mine screen; its single row's view_bg opens the
        // detail, whose title button shows the product name.
        MyInvestManagerActivity m = start(MyInvestManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInvestManagerActivity.class));
        final ListView lv = (ListView) m.findViewById(R.id.lv_product);
        waitFor(() -> inner(lv).getCount() > 0);
        assertEquals(1, inner(lv).getCount());
        inner(lv).getView(0, null, lv).findViewById(R.id.view_bg).performClick();
        MyInvestManagerDetailActivity d = next(m, MyInvestManagerDetailActivity.class);
        assertEquals("车贷宝 2016-061", text(d, R.id.btn_title));
    }

    /**
     * The undue tab comes first, with two periods in two month sections; the first row opens a day
     * detail with one entry. The rb_already tab then shows one repaid period.
     */
    @Test
    public void repaymentsByMonthAndDay() throws Exception {
        login(U1, PW);
        MyBackMoneyActivity b = fromMine(R.id.rel_back, MyBackMoneyActivity.class);
        final ListView lv = (ListView) b.findViewById(R.id.lv_mybackmoney);
        // two undue periods, a month apart
        waitFor(() -> sections(lv).getSectionCount() > 0);
        assertEquals(2, sections(lv).getSectionCount());
        lv.performItemClick(null, 1, 0);
        MyBackMoneyDetailActivity d = next(b, MyBackMoneyDetailActivity.class);
        // The expected title is built from the times extra the list put in the intent, so the test
        // need not know the due date.
        String due = d.getIntent().getExtras().getString("times");
        assertEquals(due + "回款", text(d, R.id.title));
        final ListView dl = (ListView) d.findViewById(R.id.lv_mybackmoney);
        waitFor(() -> inner(dl).getCount() > 0);
        assertEquals(1, inner(dl).getCount());

        b.findViewById(R.id.rb_already).performClick();
        waitFor(() -> sections(lv).getSectionCount() == 1);
        assertEquals(1, sections(lv).getCountForSection(0));
    }

    @Test
    public void upcomingRepaymentsAndNone() throws Exception {
        login(U1, PW);
        MyPaymentQueryActivity p = start(MyPaymentQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPaymentQueryActivity.class));
        final ListView lv = (ListView) p.findViewById(R.id.lv_productlatelyinvest);
        waitFor(() -> inner(lv).getCount() > 0);
        assertEquals(2, inner(lv).getCount());

        // Logging in again replaces the session, so the screens started after it load the second
        // user's data, for whom both come back empty.
        login("13800000003", PW);
        MyPaymentQueryActivity none = start(MyPaymentQueryActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPaymentQueryActivity.class));
        waitFor(() -> none.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有信息", text(none, R.id.tv_tip));
        MyBackMoneyActivity empty = start(MyBackMoneyActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyBackMoneyActivity.class));
        waitFor(() -> empty.findViewById(R.id.lin_tip).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据", text(empty, R.id.tv_tip));
    }

    @Test
    public void assetsAndIncome() throws Exception {
        login(U1, PW);
        MyassetActivity a = fromMine(R.id.totalmoney, MyassetActivity.class);
        Map<String, Object> f = server.fund("u1");
        double total = 0;
        for (String k : new String[]{"availableAmount", "frozenAmount", "outstandingPrincipal", "outstandingInterest"})
            total += ((Number) f.get(k)).doubleValue();
        String avail = com.velrolin.zhengqi.utils.GetTransInformation.getSeperateWithFloatAmount(((Number) f.get("availableAmount")).doubleValue());
        // The balance is the wait signal; the total and principal are then read without waiting
        // again.
        waitFor(() -> avail.equals(text(a, R.id.balance)));
        // Math.round(total * 100) / 100.0 rounds the sum to cents so floating error from adding
        // doubles, such as 0.1 + 0.2 giving 0.30000000000000004, becomes 0.3 and does not change
        // the expected string.
        assertEquals(com.velrolin.zhengqi.utils.GetTransInformation.getSeperateWithFloatAmount(Math.round(total * 100) / 100.0), text(a, R.id.showaccount));
        assertEquals(com.velrolin.zhengqi.utils.GetTransInformation.getSeperateWithFloatAmount(((Number) f.get("outstandingPrincipal")).doubleValue()),
                text(a, R.id.principal));

        a.findViewById(R.id.income).performClick();
        assertEquals("累计收益(元)", text(a, R.id.accountall));
        // the member reward paid with u1's repaid period: its 79.17 interest at 9.5%, scaled to the 0.5% INNER_EMP addition
        assertEquals(View.VISIBLE, a.findViewById(R.id.freeze0).getVisibility());
        // 79.17 × 0.5 / 9.5 = 4.1668…, which shows to two decimals as 4.17.
        assertEquals("4.17", text(a, R.id.interest));
    }

    /**
     * Lists the placed coupons and redeems the first, the one whose change button is visible. It
     * then brings k4 back on the server and shows that a redeem the server rejects leaves the row,
     * with a failure toast.
     */
    @Test
    public void redeemCashCoupon() throws Exception {
        login(U1, PW);
        MyCouponActivity c = fromMine(R.id.rel_red, MyCouponActivity.class);
        final ListView lv = (ListView) c.findViewById(R.id.lv_product);
        waitFor(() -> inner(lv).getCount() > 0);
        assertEquals(3, inner(lv).getCount()); // k4 has expired
        assertEquals(View.VISIBLE, inner(lv).getView(0, null, lv).findViewById(R.id.change).getVisibility());
        assertEquals(View.GONE, inner(lv).getView(1, null, lv).findViewById(R.id.change).getVisibility());

        // getView builds a fresh row bound to position 0; clicking its change button redeems that
        // coupon, which the server then records as k1 REDEEMED.
        inner(lv).getView(0, null, lv).findViewById(R.id.change).performClick();
        waitFor(() -> inner(lv).getCount() == 2);
        assertEquals("兑换申请提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("REDEEMED", server.coupon("k1").get("status"));

        // the server no longer takes it: the row stays
        server.coupon("k4").put("status", "PLACED");
        // k4 is made placed and unexpired for one more day so the next reload lists it again.
        server.coupon("k4").put("timeExpire", System.currentTimeMillis() + 86400000L);
        // Switching to the used tab and back makes the placed list reload; the used tab's tip is
        // awaited first so the first switch has taken effect.
        c.findViewById(R.id.rb_used).performClick();
        waitFor(() -> c.findViewById(R.id.lin_tip).getVisibility() == View.VISIBLE);
        c.findViewById(R.id.rb_placed).performClick();
        waitFor(() -> inner(lv).getCount() == 3);
        // Changed only after the row is on screen, so the list still offers k4 with its button
        // while the server's copy can no longer be redeemed.
        server.coupon("k4").put("status", "USED");
        inner(lv).getView(2, null, lv).findViewById(R.id.change).performClick();
        toast("兑换申请提交失败!");
        assertEquals(3, inner(lv).getCount());
    }

    @Test
    public void pickCouponForInvestment() throws Exception {
        // The two coupons are parsed with Gson through a TypeToken into an ArrayList, which is
        // Serializable, and passed as the couDate extra; no login or server call is made.
        List<Coupon> list = new Gson().fromJson("[{\"id\":\"k2\",\"status\":\"PLACED\",\"couponPackage\":{\"type\":\"INTEREST\",\"displayName\":\"加息券\",\"parValue\":1}},"
                + "{\"id\":\"k3\",\"status\":\"PLACED\",\"couponPackage\":{\"type\":\"REBATE\",\"displayName\":\"返现券\",\"parValue\":10}}]",
                new TypeToken<java.util.ArrayList<Coupon>>() { }.getType());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MySelcouActivity.class);
        i.putExtra("couDate", (Serializable) list);
        MySelcouActivity s = start(MySelcouActivity.class, i);
        ListView lv = (ListView) s.findViewById(R.id.lv_coupsel);
        assertEquals(2, inner(lv).getCount());
        // Position 1, id 1, is the second coupon, k3; the screen returns it with RESULT_OK and
        // finishes, as a caller waiting on startActivityForResult would see.
        lv.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertEquals("返现券", shadowOf(s).getResultIntent().getStringExtra("coupName"));
        assertEquals("k3", shadowOf(s).getResultIntent().getStringExtra("couPid"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void announcementsAndMyMessages() throws Exception {
        login(U1, PW);
        // The announcements tab comes first, and its first row opens a web view with the
        // announcement's title and HTML. The rb_message_new tab then reloads the same list with
        // the user's own messages.
        NotificationActivity n = fromMine(R.id.Rel_l1, NotificationActivity.class);
        final ListView lv = (ListView) n.findViewById(R.id.lv_message);
        waitFor(() -> inner(lv).getCount() > 0);
        assertEquals(2, inner(lv).getCount());
        inner(lv).getView(0, null, lv).performClick();
        WebViewActivity w = next(n, WebViewActivity.class);
        assertEquals("系统升级公告", text(w, R.id.title));
        assertEquals("<p>平台将于周日凌晨升级。</p>", shadowOf((android.webkit.WebView) w.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

        n.findViewById(R.id.rb_message_new).performClick();
        // The wait is on the first row's title rather than the count, since both tabs hold two
        // rows and a count check would pass before the reload.
        waitFor(() -> "投资成功".equals(((TextView) inner(lv).getView(0, null, lv).findViewById(R.id.tv_message_title)).getText().toString()));
        assertEquals(2, inner(lv).getCount());
    }

    @Test
    public void myMessagesNeedLogin() throws Exception {
        // Without a login, picking the personal messages tab shows a dialog and starts no
        // activity.
        NotificationActivity n = start(NotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class));
        n.findViewById(R.id.rb_message_new).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(n).getNextStartedActivity());
    }

    @Test
    public void pointsListAndDetail() throws Exception {
        login(U1, PW);
        // Points are reached from the settings screen. The credit detail lists two entries, and
        // one is left under rb_creditout; a user with no points sees the tip while the screen
        // stays open.
        SetingActivity s = fromMine(R.id.Rel_r1, SetingActivity.class);
        s.findViewById(R.id.relayout_integral).performClick();
        MyIntegralActivity p = next(s, MyIntegralActivity.class);
        final ListView lv = (ListView) p.findViewById(R.id.lv_productlatelyinvest);
        waitFor(() -> inner(lv).getCount() > 0);
        assertEquals(3, inner(lv).getCount());

        CreditNewActivity c = start(CreditNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreditNewActivity.class));
        // Calls the click handler directly, passing null for the view.
        c.creditDetail(null);
        MyCreditDetailActivity d = next(c, MyCreditDetailActivity.class);
        final ListView dl = (ListView) d.findViewById(R.id.lv_credit);
        waitFor(() -> inner(dl).getCount() > 0);
        assertEquals(2, inner(dl).getCount());
        d.findViewById(R.id.rb_creditout).performClick();
        waitFor(() -> inner(dl).getCount() == 1);

        login("13800000003", PW);
        MyIntegralActivity none = start(MyIntegralActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyIntegralActivity.class));
        waitFor(() -> none.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        assertEquals("暂时没有个人积分", text(none, R.id.tv_tip));
        // The empty case must not close the screen; only the tip changes.
        assertFalse(none.isFinishing());
    }
}
