/*
 * Shows one investment period's product records in a pull-to-refresh list, reading the period
 * (times) and a mode flag (status) from the launching Intent. Each refresh or load-more gesture,
 * and every onStart, sets the zero-based currentPage and calls getMineData for "jixi" or
 * getMineData2 for "muji". Both send a paged request, sort the returned rows into three status
 * lists and then hand off to setTip or setTip2. Those helpers choose between a tip panel (no data
 * or request error) and the list, and move the footers to show whether more pages remain.
 */
package com.velrolin.zhengqi.minecenter.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.VolleyError;
import com.velrolin.entity.ProductDetail;
import com.velrolin.event.response.ProductDetailListResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.entity.RepaymentEntity;
import com.velrolin.zhengqi.event.request.ProductDetailListRequest;
import com.velrolin.zhengqi.event.request.ProductDetailListRequestTwo;
import com.velrolin.zhengqi.minecenter.adapter.MineAdapter;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.utils.UpLoadPinnedHeaderListView;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements two refresh/load-more callback interfaces; the PullToRefreshLayout listener set in
 * findView repeats the same page logic.
 */
public class MyInvestsDetailActivity extends BaseActivity implements SwipeRefreshAndLoadLayout.OnRefreshListener, UpLoadPinnedHeaderListView.OnLoadingMoreLinstener {
    private TextView title;
    private ImageView btn_back;
    private ListView listview;
    private LinearLayout lin_tip;
    private TextView tip;
    private ImageView tip_draw;
    private View v_more;
    private View v_add;
    private TextView titleShell;
    private TextView tv_more;
    private TextView tv_layadd;
    private View progressBarView;
    private TextView progressBarTextView;
    private RadioGroup rg_title;

    private AnimationDrawable loadingAnimation;
    private MineAdapter adapter;
    private MyGifView foot_gif;
    private PullToRefreshLayout pullToRefreshLayout;
    private LayoutInflater inflater;
    private RelativeLayout moredata;
    private View lay_add;

    private int page = 1;
    /**
     * Sent as the page size in each request path and compared with the returned row count: fewer
     * than 6 rows means the last page was reached.
     */
    private final int pageSize = 6;

    public List<RepaymentEntity> repayment_list = new ArrayList<>();

    private int check;
    /**
     * "jixi" routes loads to getMineData and "muji" to getMineData2; any other value, or null,
     * means no request is ever sent.
     */
    private String status = "";

    /**
     * Period label from the Intent, used both in the title text and as a request parameter.
     */
    private String times = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_interest2);

        // Must run before findView, because findView writes times into the title.
        getDate();

        findView();
        // Reports the page start to Umeng analytics under this class's name.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs every time the activity becomes visible, not only after creation, and reloads
        // from the first page so earlier rows are replaced instead of appended.
        currentPage = 0;
        if ("jixi".equals(status)) {
            getMineData(true);
        } else if ("muji".equals(status)) {
            getMineData2(true);//募集
        }
    }


    /**
     * Expects the launching Intent to carry extras: with none, getExtras returns null and the
     * getString calls throw.
     */
    private void getDate() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        times = bundle.getString("times");
        status = bundle.getString("status");
    }

    /**
     * 分配页面的控件
     */
    private void findView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        // The title is the period label followed by the "investment" suffix.
        title.setText(times + "投资");
        v_more = View.inflate(this, R.layout.tv_more, null);
        v_add = View.inflate(this, R.layout.lay_add, null);
        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd = (TextView) v_add.findViewById(R.id.layaddtext);
        listview = (ListView) findViewById(R.id.listView);

        tip = (TextView) findViewById(R.id.tv_tip);
        tip_draw = (ImageView) findViewById(R.id.textdraw);
        lin_tip = (LinearLayout) findViewById(R.id.lin_tip);

        adapter = new MineAdapter(MyInvestsDetailActivity.this, 2);
        // Both footers are added before setAdapter, which ListView requires on platform versions
        // before API 19; v_more is later removed and re-added by setTip/setTip2.
        listview.addFooterView(v_more);
        listview.addFooterView(v_add);
        listview.setAdapter(adapter);
        listview.setFooterDividersEnabled(false);


        MyGifView mygif = (MyGifView) findViewById(R.id.head_gif);
        mygif.setMovieResource(R.drawable.refresh);
        foot_gif = (MyGifView) findViewById(R.id.foot_gif);
        foot_gif.setMovieResource(R.drawable.loading2);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.swipe_container);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.loadmoreFR();
                // Back to page 0 so the response handler clears the accumulated lists instead of
                // appending.
                currentPage = 0;
                if ("jixi".equals(status)) {
                    getMineData(true);
                } else if ("muji".equals(status)) {
                    getMineData2(true);
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Asks for the next zero-based page; its rows are appended to the lists.
                currentPage++;
                if ("jixi".equals(status)) {
                    getMineData(true);
                } else if ("muji".equals(status)) {
                    getMineData2(true);
                }
            }
        });
    }


    /**
     * Zero-based page index placed in the request path; reset to 0 by refresh and onStart, raised
     * by one on each load-more.
     */
    private int currentPage = 0;

    @Override
    public void onRefresh() {
        currentPage = 0;
        if ("jixi".equals(status)) {
            getMineData(true);
        } else if ("muji".equals(status)) {
            getMineData2(true);
        }
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        if ("jixi".equals(status)) {
            getMineData(true);
        } else if ("muji".equals(status)) {
            getMineData2(true);
        }
    }

    @Override
    public void OnLoadingMore() {
        page++;
    }

    /**
     * Builds the path from currentPage and pageSize, e.g. "/0/6" for the first page or "/1/6"
     * after one load-more; results are shown from setteledList.
     */
    private void getMineData(final boolean isShowDialog) {
        final String userId = preferenceStorageService.getUserId();
        ProductDetailListRequest request = new ProductDetailListRequest(true, times, userId,
                "/" + currentPage + "/" + pageSize);

        request.setListener(new GlobalListener<ProductDetailListResponse>(MyInvestsDetailActivity.this) {
            @Override
            public void onResponse(ProductDetailListResponse response) {
                super.onResponse(response);
                // Closes the dialog, then ends both refresh and load-more indicators, since either
                // gesture may have started this request.
                if (isShowDialog) cancelProgress();
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);

                if (response != null && !ObjectUtils.listIsNull(response.getResults())) {
                    // Lists are reset only for a first-page response that carries rows; later
                    // pages add to what is already held.
                    if (currentPage == 0) {
                        finishedList.clear();
                        setteledList.clear();
                        clearList.clear();
                    }
                    int number = response.getResults().size();
                    for (int i = 0; i < number; i++) {
                        // Each row goes to at most one list by its status text; statuses not named
                        // here are dropped.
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
                            default:
                                break;
                        }
                    }
                    // With settled rows held, a short page ends paging: 4 rows (< 6) gives mode 0,
                    // "all loaded"; 6 rows gives mode 1, more to pull.
                    if (setteledList != null && setteledList.size() != 0) {
                        if (response.getResults().size() < pageSize) {
                            setTip(false, "", 0);
                        } else {
                            setTip(false, "", 1);
                        }
                    } else {
                        // Rows came back but none were settled, overdue or breached, so the
                        // no-data tip is shown.
                        setTip(true, "暂无相关数据", 1);
                    }
                } else {
                    // An empty first page with nothing cleared shows the no-data tip; an empty
                    // later page just marks the list as fully loaded.
                    if (currentPage == 0 && clearList.size() == 0) {
                        setTip(true, "暂无相关数据", 1);
                    } else {
                        setTip(false, "", 0);
                    }
                }
            }
        });
        // On any Volley error, stops the indicators and shows the error tip; mode 2 shows a fixed
        // message, so the string passed is not displayed.
        request.setErrorlistener(new GlobalWlanErrorListener(MyInvestsDetailActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (isShowDialog) cancelProgress();
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                setWlanFalseMessage("网络连接异常，请稍后重试");
                setTip(true, getString(R.string.tip_wlan), 2);
            }
        });

        volleyHttpClient.doNetTask(2, request, false, isShowDialog);
    }

    /**
     * Same request and sorting as getMineData but with the second request type, and it displays
     * finishedList through setTip2.
     */
    private void getMineData2(final boolean isShowDialog) {
        final String userId = preferenceStorageService.getUserId();
        ProductDetailListRequestTwo request = new ProductDetailListRequestTwo(true, times, userId,
                "/" + currentPage + "/" + pageSize);

        request.setListener(new GlobalListener<ProductDetailListResponse>(MyInvestsDetailActivity.this) {
            @Override
            public void onResponse(ProductDetailListResponse response) {
                super.onResponse(response);
                if (isShowDialog) cancelProgress();
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);

                if (response != null && !ObjectUtils.listIsNull(response.getResults())) {
                    if (currentPage == 0) {
                        finishedList.clear();
                        setteledList.clear();
                        clearList.clear();
                    }
                    int number = response.getResults().size();
                    for (int i = 0; i < number; i++) {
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
                            default:
                                break;
                        }
                    }
                    // Paging is judged on finishedList here: 6 rows keeps load-more open, fewer
                    // closes it.
                    if (finishedList != null && finishedList.size() != 0) {
                        if (response.getResults().size() < pageSize) {
                            setTip2(false, "", 0);
                        } else {
                            setTip2(false, "", 1);
                        }
                    } else {
                        setTip2(true, "暂无相关数据", 1);
                    }
                } else {
                    // An empty first page with no finished rows shows the no-data tip; otherwise
                    // the list is marked fully loaded.
                    if (currentPage == 0 && finishedList.size() == 0) {
                        setTip2(true, "暂无相关数据", 1);
                    } else {
                        setTip2(false, "", 0);
                    }
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(MyInvestsDetailActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (isShowDialog) cancelProgress();
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                setWlanFalseMessage("网络连接异常，请稍后重试");
                setTip2(true, getString(R.string.tip_wlan), 2);
            }
        });

        volleyHttpClient.doNetTask(2, request, false, isShowDialog);
    }

    /**
     * Accumulated across pages for the current period; which one is shown depends on status
     * (setteledList for "jixi", finishedList for "muji").
     */
    List<ProductDetail> finishedList = new ArrayList<>();
    List<ProductDetail> setteledList = new ArrayList<>();
    List<ProductDetail> clearList = new ArrayList<>();

    /**
     * The int parameter status shadows the String field, so inside this method it means the
     * display mode. With isDisplay true, mode 1 shows the no-data image with mess, mode 2 the
     * error image with fixed text, and other values keep the old image and text. With isDisplay
     * false, mode 1 means more pages exist and mode 0 (any other value) means all data is loaded.
     */
    private void setTip(boolean isDisplay, String mess, int status) {
        if (isDisplay) {
            if (1 == status) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == status) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }
            lin_tip.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                adapter.setDate(setteledList);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // Drops the "all loaded" footer so only the pull-for-more hint remains below the
                // rows.
                listview.removeFooterView(v_more);

            } else {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                adapter.setDate(setteledList);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // Re-adds v_more only when at most one footer is left: after mode 1 removed it the
                // count is 1, so 0 >= 0 adds it back to 2; if it is still attached the count is 2
                // and nothing is added twice.
                if (0 >= listview.getFooterViewsCount() - 1) {
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();
            }
        }
    }

    /**
     * Same modes and footer handling as setTip, but binds finishedList to the adapter.
     */
    private void setTip2(boolean isDisplay, String mess, int status) {
        if (isDisplay) {
            if (1 == status) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == status) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }
            lin_tip.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        } else {
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                adapter.setDate(finishedList);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                listview.removeFooterView(v_more);
            } else {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                adapter.setDate(finishedList);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // As in setTip, a footer count of 1 means v_more was removed earlier, so it is
                // re-added once.
                if (0 >= listview.getFooterViewsCount() - 1) {
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();
            }
        }
    }

    /**
     * Binds the given list to the adapter and asks the ListView to redraw.
     */
    private void setAdapter(List<ProductDetail> list) {
        adapter.setDate(list);
        adapter.notifyDataSetChanged();
    }
}
