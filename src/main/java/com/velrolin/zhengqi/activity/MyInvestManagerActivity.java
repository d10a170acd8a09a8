/*
 * Shows the signed-in user's investments as a paged list with pull-to-refresh and load-more.
 * onCreate binds the views and fetches page 0 with a progress dialog, while onRefresh resets
 * currentPage to 0 and onLoadMore advances it, both refetching without a dialog. Each response is
 * grouped by status into three buckets that are appended in a fixed order to product_list, which
 * the adapter renders. A page of fewer than 10 items narrows the swipe layout to pull-only. setTip
 * switches between the list and a message view, and onResume/onPause report page start, page end
 * and session time to the analytics agent.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.VolleyError;
import com.velrolin.entity.ProductDetail;
import com.velrolin.event.response.ProductDetailListResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyInvestManagerAdapter;
import com.velrolin.zhengqi.event.request.ProductDetailListRequest;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyInvestManagerActivity extends BaseActivity implements SwipeRefreshAndLoadLayout.OnRefreshListener  {

    private TextView title;
    private ListView listview;
    private MyInvestManagerAdapter adapter;
    /**
     * Zero-based page index sent with each request; onRefresh resets it and onLoadMore bumps it
     * before the fetch.
     */
    private int currentPage = 0;
    private SwipeRefreshAndLoadLayout swipeRefreshLayout;
    private TextView tip;

    /**
     * Rows accumulated across pages; they are cleared only when a non-empty page 0 arrives, so
     * earlier rows stay visible until a refresh actually returns data.
     */
    private List<ProductDetail> product_list = new ArrayList<ProductDetail>();

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        findView();
        // Only this first load asks the HTTP client for a progress dialog; refresh and load-more
        // rely on the swipe spinner instead.
        getMyProductList(true);
    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.invest);
        listview = (ListView) findViewById(R.id.lv_product);
        adapter = new MyInvestManagerAdapter(this);
        listview.setAdapter(adapter);
        tip = (TextView) findViewById(R.id.tv_tip);
        swipeRefreshLayout = (SwipeRefreshAndLoadLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH allows pull and load-more until a response shows a short page.
        swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
        getMyProductList(false);
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        getMyProductList(false);
    }


    /**
     * Builds the request from the stored user id and currentPage as a string, so page 2 is sent as
     * "2".
     */
    private void getMyProductList(boolean isShowDialog) {
        String userId = preferenceStorageService.getUserId();
        ProductDetailListRequest request = new ProductDetailListRequest(userId,currentPage+"");
        request.setListener(new GlobalListener<ProductDetailListResponse>(this) {
            @Override
            public void onResponse(ProductDetailListResponse response) {
                super.onResponse(response);

                // Stop the spinner before handling data so it ends whichever branch runs.
                if(swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A missing or empty result goes to setTip, which hides the list only when
                // product_list is also empty, so an empty load-more keeps the rows already shown.
                if (response == null || ObjectUtils.listIsNull(response.getResults())) {
                    setTip(true, false, "暂时没有信息");
                } else {
                    // Page 0 replaces the previous rows; later pages append to them.
                    if(currentPage == 0 && !product_list.isEmpty()) {
                            product_list.clear();
                    }

                    // A short page is treated as the last one: 7 results set PULL_FROM_START and
                    // turn off load-more, while exactly 10 keep BOTH.
                    if(response.getResults().size()<10) {
                        swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.PULL_FROM_START);
                    } else {
                        swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
                    }

                    int number = response.getResults().size();
                    List<ProductDetail> finishedList = new ArrayList<ProductDetail>();
                    List<ProductDetail> setteledList = new ArrayList<ProductDetail>();
                    List<ProductDetail> clearList = new ArrayList<ProductDetail>();
                    String status ;
                    for (int i=0;i<number;i++) {
                        status = response.getResults().get(i).getStatus();

                        // A status not named in any case matches nothing and that row is left out
                        // of the list.
                        switch (status) {
                            case"FINISHED":
                            case"PROPOSED":
                            case"FROZEN":
                                finishedList.add(response.getResults().get(i));
                                break;
                            case"SETTLED":
                            case"OVERDUE":
                            case"BREACH":
                                setteledList.add(response.getResults().get(i));
                                break;
                            case"CLEARED":
                                clearList.add(response.getResults().get(i));
                                break;
                        }
                    }

                    // Within one page, rows appear as the FINISHED/PROPOSED/FROZEN group, then
                    // SETTLED/OVERDUE/BREACH, then CLEARED, each in server order; grouping is per
                    // page, so a later page's first group follows the earlier page's last group.
                    product_list.addAll(finishedList);
                    product_list.addAll(setteledList);
                    product_list.addAll(clearList);
                    adapter.setData(product_list);
                    adapter.notifyDataSetChanged();
                    setTip(false, false, "");
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // After the base listener's handling, show the network message and stop the
                // spinner even when no dialog was requested.
                setWlanFalseMessage("网络连接异常，请稍后重试");
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        volleyHttpClient.doNetTask(2, request, false, isShowDialog);
    }

    /**
     * With isDisplay, the message replaces the list only if no rows are loaded, and the network
     * tip string is used instead of mess when isWlanFalse; load-more is turned off unless
     * isWlanFalse. Every path stops the spinner.
     */
    private void setTip(boolean isDisplay, boolean isWlanFalse, String mess) {
        if (isDisplay) {
            if (ObjectUtils.listIsNull(product_list)) {
                tip.setVisibility(View.VISIBLE);
                if (isWlanFalse) {
                    tip.setText(getString(R.string.tip_wlan));
                } else {
                    tip.setText(mess);
                }
                listview.setVisibility(View.GONE);
            }
            if (!isWlanFalse) {
                swipeRefreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.PULL_FROM_START);
            }
        } else {
            tip.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    public void back(View v) {
        finish();
    }

    /**
     * Opens this screen with no extras; the data is fetched by user id on creation.
     */
    public static void startAc(Context context) {
        Intent intent = new Intent(context, MyInvestManagerActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); // 手动统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName()); //手动统计页面
        MobclickAgent.onPause(this);
    }

}
