/*
 * Shows a paged list of the signed-in user's items whose status is CLEARED, fetched by a network
 * request keyed by user id and a page path. onCreate inflates two footer views and requests the
 * first page; onCreateView builds the list, attaches those footers and wires pull-to-refresh and
 * load-more to reset or advance currentPage before fetching again. Each successful response sorts
 * its results into three lists by status. setTip then either replaces the list with a no-data or
 * error tip, or binds clearList to the adapter and sets the footer to a "pull for more" or "all
 * loaded" state. The lists persist across pages and are cleared only when page 0 returns data.
 */
package com.velrolin.zhengqi.minecenter.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.VolleyError;
import com.velrolin.entity.ProductDetail;
import com.velrolin.event.response.ProductDetailListResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.ProductDetailListRequestThree;
import com.velrolin.zhengqi.fragment.BaseFragment;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.minecenter.adapter.MineAdapter;
import com.velrolin.zhengqi.minecenter.bean.MineDate;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 已结清
 */
public class AlreadySettleFragment extends BaseFragment implements SwipeRefreshAndLoadLayout.OnRefreshListener {

    View view;

    ListView listview;
    List<MineDate> list = new ArrayList<>();

    private MineAdapter adapter;

    private PullToRefreshLayout pullToRefreshLayout;
    private MyGifView foot_gif;
    private View v_more;
    private View v_add;

    private TextView tip;
    private TextView tv_more, tv_layadd;
    private LinearLayout lin_tip;
    private MineMoneyActivity activity;
    private ImageView tip_draw;
    private String userId = "";

    /**
     * Page size sent with every request, also used as the end-of-data test: a response with fewer
     * than 6 results means no more pages.
     */
    private final int pageSize = 6;
    /**
     * Zero-based page index; refresh sets it to 0 and load-more adds 1 before each fetch, and the
     * response handler reads it to choose between replacing and appending.
     */
    private int currentPage = 0;

    private List<ProductDetail> product_list = new ArrayList<>();

    /**
     * These three buckets accumulate across pages; clearList is the one handed to the adapter by
     * setTip.
     */
    List<ProductDetail> finishedList = new ArrayList<>();//处理中
    List<ProductDetail> setteledList = new ArrayList<>();//已回款
    List<ProductDetail> clearList = new ArrayList<>();//已清算

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_interest3, container, false);
        listview = (ListView) view.findViewById(R.id.listView);
        tip = (TextView) view.findViewById(R.id.tv_tip);
        tip_draw = (ImageView) view.findViewById(R.id.textdraw);
        lin_tip = (LinearLayout) view.findViewById(R.id.lin_tip);
        adapter = new MineAdapter(getContext(), 2);

        listview.addFooterView(v_more);
        listview.addFooterView(v_add);
        listview.setAdapter(adapter);
        listview.setFooterDividersEnabled(false);

        MyGifView gitImageOne = (MyGifView) view.findViewById(R.id.head_gif);//头部gif
        gitImageOne.setMovieResource(R.drawable.refresh);
        foot_gif = (MyGifView) view.findViewById(R.id.foot_gif);
        foot_gif.setMovieResource(R.drawable.loading2);//尾部gif


        pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.swipe_container);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        // Refresh restarts from page 0 and load-more advances one page; both then fetch with the
        // progress-dialog flag set.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.loadmoreFR();
                currentPage = 0;
                getMineData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                ++currentPage;
                getMineData(true);
            }
        });
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MineMoneyActivity or this cast throws; it supplies the progress
        // dialog, strings and the HTTP client used by every fetch.
        activity = (MineMoneyActivity) getActivity();
        activity.showProgress("正在获取信息");
        // The first page is requested before the view exists; its response later updates the list
        // and pull layout built in onCreateView.
        getMineData(true);

        // Footers are inflated here because the lifecycle runs onCreate before onCreateView, so
        // they already exist when onCreateView adds them to the list.
        v_more = View.inflate(getActivity(), R.layout.tv_more, null);
        v_add = View.inflate(getActivity(), R.layout.lay_add, null);

        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd = (TextView) v_add.findViewById(R.id.layaddtext);
    }


    /**
     * 获取投资列表数据
     */
    private void getMineData(boolean isShowDialog) {
        String userId = BaseActivity.preferenceStorageService.getUserId();
        // Page and size travel as a path suffix; for page 2 it becomes "/2/6". The user id is read
        // from stored preferences on each call.
        ProductDetailListRequestThree mineRequest = new ProductDetailListRequestThree(true, userId, "/" + currentPage + "/" + pageSize);
        mineRequest.setListener(new GlobalListener<ProductDetailListResponse>(getContext()) {
            @Override
            public void onResponse(ProductDetailListResponse response) {
                super.onResponse(response);
                // The dialog is cancelled only when this fetch asked for it; every caller here
                // passes true.
                if (isShowDialog) {
                    activity.cancelProgress();
                }
                // Both pull states are finished on each response so the header or footer animation
                // stops, whichever gesture started the fetch.
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);

                if (response == null || ObjectUtils.listIsNull(response.getResults())) {//处理null
                    // An empty first page keeps what clearList already holds, since clearing
                    // happens only when data arrives. With nothing held it shows the no-data tip,
                    // otherwise it marks the list fully loaded. An empty later page also marks it
                    // fully loaded.
                    if (currentPage == 0) {//第一页数据+null=结束
                        if (clearList.size() == 0) {
                            setTip(true, "暂无相关数据", 1);
                        } else {
                            setTip(false, "", 0);
                        }
                    } else {
                        setTip(false, "", 0);
                    }
                } else {
                    // Page 0 replaces earlier results so a refresh does not duplicate rows; later
                    // pages append.
                    if (currentPage == 0) {//首次加载
                        finishedList.clear();
                        setteledList.clear();
                        clearList.clear();
                    }
                    int number = response.getResults().size();
                    for (int i = 0; i < number; i++) {
                        // A status not named in any case matches nothing and its item goes into no
                        // list.
                        switch (response.getResults().get(i).getStatus()) {
                            case "FINISHED"://待处理
                            case "PROPOSED"://"已下单|已绑卡|待支付|已确认"
                            case "FROZEN"://招标中
                                finishedList.add(response.getResults().get(i));
                                break;
                            case "SETTLED":
                            case "OVERDUE":
                            case "BREACH":
                                setteledList.add(response.getResults().get(i));//已回款
                                break;
                            case "CLEARED":
                                clearList.add(response.getResults().get(i));//已清算
                                break;
                        }
                    }
                    // With no CLEARED item yet, the tip hides the list even if other statuses came
                    // back. The end test counts all results, not only CLEARED ones: 6 results with
                    // 2 CLEARED is not below 6, so load-more stays on; 4 results ends paging.
                    if (clearList == null || clearList.size() == 0) {
                        setTip(true, "暂无相关数据", 1);
                    } else {
                        if (response.getResults().size() < pageSize) {
                            setTip(false, "", 0);
                        } else {
                            setTip(false, "", 1);
                        }
                    }
                }
            }
        });
        // A failed request finishes both pull states and swaps the error tip in for the list;
        // currentPage is not changed here.
        mineRequest.setErrorlistener(new GlobalWlanErrorListener(getContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);

                if (isShowDialog) {
                    activity.cancelProgress();
                }
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                setWlanFalseMessage("网络连接异常，请稍后重试");
                // With status 2, setTip shows its own fixed text, so the string passed here is not
                // displayed.
                setTip(true, activity.getString(R.string.tip_wlan), 2);
            }
        });

        activity.volleyHttpClient.doNetTask(2, mineRequest, false, isShowDialog);


    }

    /**
     * 页面提示
     *
     * @param isDisplay 是否显示提示语
     * @param mess      提示语
     * @param status    提示类型 / 加载状态
     */
    private void setTip(boolean isDisplay, String mess, int status) {
        // When isDisplay is true, the tip panel replaces the list. Status 1 shows the no-data
        // image with mess, status 2 the error image, and any other value only toggles visibility.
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
            // Status 1 means more pages may follow, so v_more is removed and only v_add with its
            // pull hint remains.
            if (1 == status) {//(有数据但没有加载完  显示"上拉加载更多数据")
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                adapter.setDate(clearList);
                adapter.notifyDataSetChanged();

                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                listview.removeFooterView(v_more);//移除 "没有更多内容"布局
            } else {//有数据并且已经全部加载出来  显示"数据已经加载全部"
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                adapter.setDate(clearList);
                adapter.notifyDataSetChanged();

                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // After a status 1 call removed v_more, only v_add remains, so the count is 1 and
                // v_more is added back, now after v_add. With both present it is not added a
                // second time.
                if (listview.getFooterViewsCount() < 2) {
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                pullToRefreshLayout.loadmoreF();//隐藏加载的图片 底部没有数据加载
            }

        }
    }

    /**
     * 显示
     */
    private void setAdapter(List<ProductDetail> list) {
        // Binds whatever list it is given and redraws; the response path binds clearList through
        // setTip instead.
        adapter.setDate(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Same rule as the pull-layout listener: restart at page 0 and fetch with the dialog flag.
        currentPage = 0;
        getMineData(true);
    }

    @Override
    public void onLoadMore() {
        // Advances one page before fetching, so the response handler appends instead of replacing.
        currentPage++;
        getMineData(true);
    }
}
