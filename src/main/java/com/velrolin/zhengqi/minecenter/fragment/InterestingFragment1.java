/*
 * Shows the current user's products in the SETTLED, OVERDUE or BREACH states as a paged,
 * pull-to-refresh list inside MineMoneyActivity. Each fetch goes through getMineData, which
 * requests one page and sorts the results into three status lists. Those lists grow across pages
 * and are cleared when page zero comes back. It then calls setTip to show either the list or an
 * empty or error panel. currentPage is shared state: refresh resets it to zero, load-more
 * increments it, and a failed request rolls it back. onCreate runs before onCreateView and
 * inflates the two footer views that onCreateView attaches to the list.
 */
package com.velrolin.zhengqi.minecenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.VolleyError;
import com.velrolin.entity.ProductDetail;
import com.velrolin.event.response.ProductDetailListResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.entity.MyGroupInvit;
import com.velrolin.zhengqi.event.request.ProductDetailListRequest;
import com.velrolin.zhengqi.fragment.BaseFragment;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.minecenter.adapter.MineAdapter;
import com.velrolin.zhengqi.minecenter.bean.MineDate;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.utils.UpLoadPinnedHeaderListView;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements the swipe layout's listener through onRefresh and onLoadMore; the pull gestures on
 * the view itself are wired to a PullToRefreshLayout listener in onCreateView.
 */
public class InterestingFragment1 extends BaseFragment implements SwipeRefreshAndLoadLayout.OnRefreshListener {
    View view;
    UpLoadPinnedHeaderListView listview;
    private LinearLayout lin_tip;
    private TextView tip, tv_more, tv_layadd, tv_layadd1;
    private ImageView tip_draw;
    List<MineDate> list = new ArrayList<MineDate>();
    private MineMoneyActivity activity;
    private String userId = "";

    private MineAdapter adapter;
    /**
     * The response handler compares against the literal 6 rather than this field, so the two must
     * change together.
     */
    private final int pageSize = 6;
    /**
     * Zero-based page index, sent with each request as a string; page zero marks a fresh load that
     * clears the status lists.
     */
    private int currentPage = 0;
    private PullToRefreshLayout pullToRefreshLayout;
    private View v_more, lay_add;
    private MyGifView foot_gif;
    private List<ProductDetail> product_list = new ArrayList<ProductDetail>();
    /**
     * Month groups rebuilt from setteledList by getGroupdate on each response that has settled
     * items.
     */
    public List<MyGroupInvit> groupInvitList = new ArrayList<MyGroupInvit>();
    /**
     * Status buckets filled from every page received since the last page-zero response; only
     * setteledList is handed to the adapter.
     */
    List<ProductDetail> finishedList = new ArrayList<ProductDetail>();
    List<ProductDetail> setteledList = new ArrayList<ProductDetail>();
    List<ProductDetail> clearList = new ArrayList<ProductDetail>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_interest, container, false);
        listview = (UpLoadPinnedHeaderListView) view.findViewById(R.id.listView);
        listview.setVisibility(View.VISIBLE);
        tip = (TextView) view.findViewById(R.id.tv_tip);
        tip_draw = (ImageView) view.findViewById(R.id.textdraw);
        lin_tip = (LinearLayout) view.findViewById(R.id.lin_tip);
        // The footers v_more and lay_add were inflated in onCreate, which the lifecycle runs
        // first, and both are added before setAdapter.
        adapter = new MineAdapter(getContext(), 1);
        listview.addFooterView(v_more);
        listview.addFooterView(lay_add);
        listview.setAdapter(adapter);
        listview.setFooterDividersEnabled(false);
        MyGifView head_gif = (MyGifView) view.findViewById(R.id.head_gif);
        head_gif.setMovieResource(R.drawable.refresh);
        foot_gif = (MyGifView) view.findViewById(R.id.foot_gif);
        foot_gif.setMovieResource(R.drawable.loading2);
        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.swipe_container);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The page is reset after loadmoreFR, so the page-zero response replaces the lists
                // instead of appending to them.
                pullToRefreshLayout.loadmoreFR();
                currentPage = 0;
                getMineData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Advances to the next page; the error handler moves it back by one if the request
                // fails.
                currentPage++;
                getMineData(true);
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to MineMoneyActivity, whose progress dialog and HTTP client
        // are used below.
        activity = (MineMoneyActivity) getActivity();
        activity.showProgress("正在获取信息");
        // The callbacks of this request touch pullToRefreshLayout and the tip views, so they rely
        // on the response arriving after onCreateView has bound them.
        getMineData(true);
        // Footer views are inflated here, ahead of onCreateView, where they are attached to the
        // list.
        v_more = View.inflate(getActivity(), R.layout.tv_more, null);
        lay_add = View.inflate(getActivity(), R.layout.lay_add, null);
        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads a page of the user's products and sorts them into lists by status.
     */
    private void getMineData(boolean isShowDialog) {
        // Read from stored preferences on every request; this local shadows the userId field.
        String userId = BaseActivity.preferenceStorageService.getUserId();
        ProductDetailListRequest request = new ProductDetailListRequest(true, "", userId, currentPage + "");
        request.setListener(new GlobalListener<ProductDetailListResponse>(getContext()) {
            @Override
            public void onResponse(ProductDetailListResponse response) {
                super.onResponse(response);
                if (isShowDialog) {
                    activity.cancelProgress();
                }
                // Both the load-more and the refresh indicators are stopped, whichever gesture
                // started the request.
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                if (response != null && !ObjectUtils.listIsNull(response.getResults())) {
                    // Page zero means a refresh or first load, so old entries are dropped; later
                    // pages append to the buckets.
                    if (currentPage == 0) {
                        finishedList.clear();
                        setteledList.clear();
                        clearList.clear();
                    }
                    int number = response.getResults().size();
                    for (int i = 0; i < number; i++) {
                        // Each result is routed by status string, and statuses not listed are
                        // dropped. For example, a page with 2 SETTLED items and 1 OVERDUE item
                        // adds 3 entries to setteledList.
                        switch (response.getResults().get(i).getStatus()) {
                            case "FINISHED":
                            case "PROPOSED":
                            case "FROZEN":
                                finishedList.add(response.getResults().get(i));
                                break;
                            case "SETTLED":
                            case "OVERDUE":
                            case "BREACH":
                                setteledList.add(response.getResults().get(i));
                                break;
                            case "CLEARED":
                                clearList.add(response.getResults().get(i));
                                break;
                            default:
                                break;
                        }
                    }
                    Log.i("SFDGG", "finishedList.SIZE" + finishedList.size());
                    Log.i("SFDGG", "setteledList.SIZE" + setteledList.size());
                    Log.i("SFDGG", "clearList.SIZE" + clearList.size());
                    if (setteledList != null && setteledList.size() != 0) {
                        getGroupdate(setteledList);
                        // A page shorter than six items is treated as the last one. A page with 4
                        // results gives status 0, which shows the all-loaded footer; a full page
                        // of 6 gives status 1, the pull-up hint.
                        if (response.getResults().size() < 6) {
                            setTip(false, "", 0);
                        } else {
                            setTip(false, "", 1);
                        }
                    } else {
                        // Results arrived, but nothing loaded so far is settled, overdue or
                        // breached, so the empty panel replaces the list.
                        setTip(true, "暂无相关数据", 1);
                    }
                } else {
                    // Empty page: on page zero with nothing loaded, the empty panel appears;
                    // otherwise the list already shown stays and the footer reports that
                    // everything is loaded.
                    if (currentPage == 0 && setteledList.size() == 0) {
                        setTip(true, "暂无相关数据", 1);
                    } else {
                        getGroupdate(setteledList);
                        setTip(false, "", 0);
                    }
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(getContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (isShowDialog) {
                    activity.cancelProgress();
                }
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                setWlanFalseMessage("网络连接异常，请稍后重试");
                // Undoes the load-more increment so the same page is requested again next time;
                // page zero stays at zero.
                if (currentPage > 0) {
                    currentPage--;
                }
                // Status 2 hides the list even when earlier pages were showing.
                setTip(true, activity.getString(R.string.tip_wlan), 2);
            }
        });
        activity.volleyHttpClient.doNetTask(2, request, false, isShowDialog);
    }

    /**
     * isDisplay true swaps the list for the tip panel; false shows the list bound to setteledList.
     * With isDisplay true, status 1 is the no-data panel and 2 the error panel. With isDisplay
     * false, 1 means more may follow and any other value means all is loaded.
     */
    private void setTip(boolean isDisplay, String mess, int status) {
        if (isDisplay) {
            if (1 == status) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == status) {
                tip_draw.setImageResource(R.drawable.nosign);
                // The passed message is ignored here; this fixed request-failed text is shown
                // instead.
                tip.setText("请求出错啦");
            }
            lin_tip.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            if (1 == status) {
                tv_layadd.setTextSize(13);
                // The hint asks the user to pull up for more, and the all-loaded footer v_more is
                // taken off.
                tv_layadd.setText("上拉加载更多数据");
                adapter.setDate(setteledList);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                listview.removeFooterView(v_more);
            } else {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                adapter.setDate(setteledList);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // lay_add stays attached, so a count above one means v_more is already present;
                // this keeps it from being added twice.
                if (1 < listview.getFooterViewsCount()) {
                } else {
                    listview.addFooterView(v_more);
                }
                // Marks the list as fully loaded and tells the layout via loadmoreF.
                tv_more.setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Page zero makes the response handler clear the accumulated buckets before refilling
        // them.
        currentPage = 0;
        getMineData(true);
    }

    /**
     * Shows the given list in the adapter.
     */
    private void setAdapter(List<ProductDetail> setteledList) {
        adapter.setDate(setteledList);
        adapter.notifyDataSetChanged();
    }

    /**
     * 整理数据添加ListView
     */
    private List<MyGroupInvit> getGroupdate(List<ProductDetail> setteledList) {
        // Rebuilt from scratch on every call, so the groups reflect exactly the list passed in.
        groupInvitList.clear();
        for (ProductDetail prodetail : setteledList) {
            // Formatting the millisecond submit time to a day and parsing it back puts the
            // calendar at midnight of that day in the default time zone; only year and month are
            // used afterwards.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(prodetail.getSubmitTime());
            String str = formatter.format(curDate);
            String time = str;
            Calendar c = Calendar.getInstance();
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
                long timeNew = c.getTimeInMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeNew);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so January is stored as 0.
                int month = calendar.get(Calendar.MONTH);
                // Looks for an existing group with the same year and month. A match appends the
                // product and nulls the loop variable so no new group is created below. For
                // example, two products from one month and a third from another give two groups
                // holding two and one items, in order of first appearance.
                for (int i = 0; i < groupInvitList.size(); i++) {
                    MyGroupInvit mrg = groupInvitList.get(i);
                    int GpYear = mrg.getYear();
                    int Gpmonth = mrg.getMonth();
                    if (year == GpYear && month == Gpmonth) {
                        List<ProductDetail> lArray = mrg.getList();
                        lArray.add(prodetail);
                        prodetail = null;
                    }
                }
                if (prodetail != null) {
                    List<ProductDetail> list = new ArrayList<>();
                    list.add(prodetail);
                    MyGroupInvit rg = new MyGroupInvit();
                    rg.setMonth(month);
                    rg.setYear(year);
                    rg.setList(list);
                    groupInvitList.add(rg);
                }

            } catch (ParseException e) {
                // A product whose date fails to parse is left out of every group.
                e.printStackTrace();
            }
        }
        return groupInvitList;
    }

    @Override
    public void onLoadMore() {
        // Same path as the layout's load-more callback: fetch the next page, and roll back on
        // error.
        currentPage++;
        getMineData(true);

    }
}
