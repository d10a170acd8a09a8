/*
 * Exercises MainActivity's product tab. openTab finds the ProductListFragment's view, and the
 * tests check the tab counts, the paged loan list with its category popup, loading more,
 * refreshing, the empty and error tips, and the transfer and project set rows. main and page are
 * set by openTab and used by every helper, so openTab must run first in each test. Rows are
 * counted through the adapter less footers and headers, and built with getView, so the checks do
 * not depend on which rows are laid out.
 */
package com.velrolin.zhengqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.XmjProductDetailActivity;
import com.velrolin.zhengqi.activity.ZhaizhuanProductDetailActivity;
import com.velrolin.zhengqi.fragment.ProductListFragment;
import com.velrolin.zhengqi.view.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** MainActivity tab 1 (ProductListFragment): counts, the loan page, categories, tips, rows of the other lists. */
public class ProductListTest extends AppTest {

    private MainActivity main;
    private View page;

    private void openTab() throws Exception {
        main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_tab_product).performClick();
        // The fragment is added asynchronously, so the wait scans the fragment manager until
        // ProductListFragment has a view and keeps that view in page.
        waitFor(() -> {
            for (Object f : main.getSupportFragmentManager().getFragments())
                if (f instanceof ProductListFragment && ((ProductListFragment) f).getView() != null) page = ((ProductListFragment) f).getView();
            return page != null;
        });
    }

    private TextView text(int id) { return (TextView) page.findViewById(id); }

    /** Data rows of a list, the footers left out. */
    private int rows(int listId) {
        ListView lv = (ListView) page.findViewById(listId);
        ListAdapter a = lv.getAdapter();
        // A list without an adapter counts as 0 rows, so waits can poll before the first load.
        return a == null ? 0 : a.getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
    }

    private View row(int listId, int pos) {
        ListView lv = (ListView) page.findViewById(listId);
        // Builds a new row view for the position, passing no recycled view.
        return lv.getAdapter().getView(pos, null, lv);
    }

    @Test
    public void browseCountsLoansAndCategory() throws Exception {
        openTab();
        waitFor(() -> text(R.id.rb_placed).getText().toString().startsWith("单标汇(") && rows(R.id.lv_product) > 0);
        assertEquals("单标汇(5)", text(R.id.rb_placed).getText().toString());
        assertEquals("项目集合(1)", text(R.id.rb_used).getText().toString());
        assertEquals("债转专区(1)", text(R.id.rb_lechi).getText().toString());
        // all categories: the XSB loan L1 is left out, 6 rows, fewer than 10 so the last page
        assertEquals(6, rows(R.id.lv_product));
        ListView lv = (ListView) page.findViewById(R.id.lv_product);
        // Position 6, just past the six data rows, is the footer, which reports that everything is
        // loaded.
        TextView more = (TextView) lv.getAdapter().getView(6, null, lv).findViewById(R.id.textViewmore);
        assertEquals("已经全部加载完毕", more.getText().toString());

        // the category popup: "全部" first, then the server's categories; pick 车贷宝 (CDB)
        page.findViewById(R.id.productcat).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) pop.getContentView().findViewById(R.id.gview);
        // The popup has four entries, and entry 2 is 车贷宝. performItemClick passes 2 as both
        // position and id with no view.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("车贷宝", ((Map) grid.getAdapter().getItem(2)).get("text"));
        grid.performItemClick(null, 2, 2);
        // The seed has four CDB loans, all titled with the category name.
        waitFor(() -> rows(R.id.lv_product) == 4);
        for (int i = 0; i < 4; i++) {
            String title = ((TextView) row(R.id.lv_product, i).findViewById(R.id.tv_product_title)).getText().toString();
            assertTrue(title, title.startsWith("车贷宝"));
        }

        // 新手标 (XSB): the newcomer loan, with its activity's rate gift
        page.findViewById(R.id.productcat).performClick();
        grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gview);
        // Entry 1 is the newcomer category, which lists only L1.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> rows(R.id.lv_product) == 1);
        View l1 = row(R.id.lv_product, 0);
        assertEquals(server.loan("L1").get("title"), ((TextView) l1.findViewById(R.id.tv_product_title)).getText().toString());
        // L1's activity gives a rate addition of 1.5.
        assertEquals("1.5", ((TextView) l1.findViewById(R.id.tv_product_percent_jia)).getText().toString());
    }

    /** A finger at the list's end, pulled up until the foot shows. */
    private void pullUp(PullToRefreshLayout pull) throws Exception {
        ListView lv = (ListView) page.findViewById(R.id.lv_product);
        // Selecting the last item and waiting until the list cannot scroll further down leaves it
        // at its end.
        lv.setSelection(lv.getCount() - 1);
        waitFor(() -> !lv.canScrollVertically(1));
        // Down at y 450, move to 50, then up: an upward drag of 400 pixels at times 0, 10 and 20.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 450, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 50, 0));
    }

    private void category(int position) {
        page.findViewById(R.id.productcat).performClick();
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gview);
        grid.performItemClick(null, position, position);
    }

    @Test
    public void loadMoreKeepsTheChosenCategory() throws Exception {
        // 18 more 车贷宝 loans: 25 in all, 22 of them CDB
        java.util.List<Map<String, Object>> loans = (java.util.List) field(server, "loans");
        for (int k = 0; k < 18; k++) {
            Map<String, Object> l = new java.util.HashMap<>(server.loan("L2"));
            l.put("id", "LX" + k);
            loans.add(l);
        }
        openTab();
        // The first page shows 9 rows, with the XSB loan left out.
        waitFor(() -> rows(R.id.lv_product) == 9);
        PullToRefreshLayout pull = (PullToRefreshLayout) page.findViewById(R.id.swipe_containerone);
        // a category chosen after the first page starts again at page 1; a full second page lays out
        category(2);
        waitFor(() -> rows(R.id.lv_product) == 10 && answered());
        pullUp(pull);
        // Pulling up adds a second page of ten CDB loans, for 20 rows.
        waitFor(() -> rows(R.id.lv_product) == 20 && answered());
        pullUp(pull);
        // The third pull brings the last two, for 22 rows in all.
        waitFor(() -> rows(R.id.lv_product) != 20 && answered());
        assertEquals(22, rows(R.id.lv_product));
        for (int i = 0; i < 22; i++) {
            String title = ((TextView) row(R.id.lv_product, i).findViewById(R.id.tv_product_title)).getText().toString();
            assertTrue(title, title.startsWith("车贷宝"));
        }
        // after the last page, a category with more to load can be pulled up again
        category(0);
        // Back to all categories, page 1 shows 9 rows again, and a pull up loads the next 10.
        waitFor(() -> rows(R.id.lv_product) == 9 && answered());
        pullUp(pull);
        waitFor(() -> rows(R.id.lv_product) == 19 && answered());
    }

    @Test
    public void pullDownReloadsLoansAndSettles() throws Exception {
        openTab();
        waitFor(() -> rows(R.id.lv_product) == 6);
        PullToRefreshLayout pull = (PullToRefreshLayout) page.findViewById(R.id.swipe_containerone);
        // the list at its top, where a pull down starts a refresh
        ListView lv = (ListView) page.findViewById(R.id.lv_product);
        lv.setSelection(0);
        // The refresh starts only from the top, so the wait holds until the list cannot scroll up.
        waitFor(() -> !lv.canScrollVertically(-1));
        // Down at y 50, move to 450, then up: a downward drag of 400 pixels.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 450, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 450, 0));
        // The refresh is running just after release, and ends with the same six rows.
        assertTrue(pull.isRefreshing());
        waitFor(() -> !pull.isRefreshing());
        assertEquals(6, rows(R.id.lv_product));
    }

    @Test
    public void emptyPageAndNetworkErrorTips() throws Exception {
        // no loan left under 新手标: picking it gives an empty page 1
        ((Map) server.loan("L1").get("loanRequest")).put("productKey", "CDB");
        openTab();
        waitFor(() -> rows(R.id.lv_product) == 7);
        page.findViewById(R.id.productcat).performClick();
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gview);
        grid.performItemClick(null, 1, 1);
        waitFor(() -> page.findViewById(R.id.lin_tip).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据", text(R.id.tv_tip).getText().toString());
        // When the page is empty the list is hidden and the no-data tip shows instead.
        assertEquals(View.GONE, page.findViewById(R.id.lv_product).getVisibility());

        // an empty debt-transfer page shows the same tip
        server.credit("C1").put("status", "CANCELED");
        page.findViewById(R.id.rb_lechi).performClick();
        // The tip is blanked first, so the wait sees the transfer tab set it again rather than the
        // old text.
        text(R.id.tv_tip).setText("");
        waitFor(() -> "暂无相关数据".equals(text(R.id.tv_tip).getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_tip).getVisibility());

        // back on the loans with the server gone
        server.stop();
        page.findViewById(R.id.rb_placed).performClick();
        waitFor(() -> "请求出错啦".equals(text(R.id.tv_tip).getText().toString()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.lin_tip).getVisibility());
    }

    @Test
    public void debtTransferAndPackageRowsOpenTheirDetail() throws Exception {
        openTab();
        page.findViewById(R.id.rb_lechi).performClick();
        waitFor(() -> rows(R.id.lv_lc) == 1);
        // logged out: the login prompt, nothing opened
        row(R.id.lv_lc, 0).findViewById(R.id.view_bg).performClick();
        // Logged out, the click starts nothing and only the login prompt dialog appears.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prompf_content);
        assertEquals("您还未登录，请先登录", msg.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        login("13800000001", "abc12345");
        row(R.id.lv_lc, 0).findViewById(R.id.view_bg).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhaizhuanProductDetailActivity.class.getName(), i.getComponent().getClassName());
        // Both detail screens receive their id as loanxmjid.
        assertEquals("C1", i.getStringExtra("loanxmjid"));

        page.findViewById(R.id.rb_used).performClick();
        waitFor(() -> rows(R.id.lv_xmj) == 1);
        row(R.id.lv_xmj, 0).findViewById(R.id.view_bg).performClick();
        i = started(main);
        assertEquals(XmjProductDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("P1", i.getStringExtra("loanxmjid"));
        // the transfer's row shows its 9.5% rate
        assertEquals("9.50", ((TextView) row(R.id.lv_lc, 0).findViewById(R.id.tv_product_percent)).getText().toString());
    }
}
