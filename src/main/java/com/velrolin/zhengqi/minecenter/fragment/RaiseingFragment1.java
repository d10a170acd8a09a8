/*
 * Shows the current user's products whose status falls in the first status group, as a paged list.
 * As in RaiseingFragment, onCreate inflates two footer views and requests page 0, and the
 * pull-to-refresh callbacks reset or advance currentPage before calling getMineData. The results
 * of each response are sorted by status into finishedList (FINISHED, PROPOSED, FROZEN),
 * setteledList (SETTLED, OVERDUE, BREACH) and clearList (CLEARED). These three lists accumulate
 * across pages and are emptied only when page 0 arrives. Only finishedList reaches the adapter,
 * through both setAdapter and setTip, and a failed request steps currentPage back so the same page
 * is retried.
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
import com.velrolin.zhengqi.event.request.ProductDetailListRequestTwo;
import com.velrolin.zhengqi.fragment.BaseFragment;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.minecenter.adapter.MyRaiseingAdapter;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RaiseingFragment1 extends BaseFragment implements
        SwipeRefreshAndLoadLayout.OnRefreshListener {

    /**
     * Host activity, cast in onCreate; it provides the progress dialog, string resources and the
     * HTTP client.
     */
    private MineMoneyActivity activity;
    /**
     * The request sends only the page number, so this value is used only to compare against the
     * number of results returned; a shorter page is treated as the last.
     */
    private final int pageSize = 6;
    private int currentPage = 0;
    private List<ProductDetail> product_list = new ArrayList<>();
    /**
     * Status buckets filled from every page loaded since the last page-0 response; only
     * finishedList is shown.
     */
    List<ProductDetail> finishedList = new ArrayList<>();
    List<ProductDetail> setteledList = new ArrayList<>();
    List<ProductDetail> clearList = new ArrayList<>();
    private MyGifView foot_gif;
    private View v_more;
    private MyRaiseingAdapter adapter;
    View view;
    private TextView tv_more;
    private TextView tv_layadd;
    private ImageView tip_draw;
    private TextView tip;
    private LinearLayout lin_tip;
    private View lay_add;
    private PullToRefreshLayout pullToRefreshLayout;
    ListView listview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_interest, container, false);

        listview = (ListView) view.findViewById(R.id.listView);
        tip = (TextView) view.findViewById(R.id.tv_tip);
        tip_draw = (ImageView) view.findViewById(R.id.textdraw);
        lin_tip = (LinearLayout) view.findViewById(R.id.lin_tip);
        // The adapter starts without data; its list arrives through setDate in setAdapter or
        // setTip.
        adapter = new MyRaiseingAdapter(getContext());


        // Uses a transparent overscroll footer so nothing is drawn below the last footer view when
        // the list is over-scrolled.
        listview.setOverscrollFooter(getResources().getDrawable(R.color.transparent));
        listview.setFooterDividersEnabled(false);
        // v_more and lay_add were inflated in onCreate, which runs before onCreateView; both are
        // added before setAdapter.
        listview.addFooterView(v_more);
        listview.addFooterView(lay_add);
        listview.setAdapter(adapter);
        listview.setFooterDividersEnabled(false);
        MyGifView head_gif = (MyGifView) view.findViewById(R.id.head_gif);
        //设置顶部刷新gif图
        head_gif.setMovieResource(R.drawable.refresh);

        //设置底部加载gif图
        foot_gif= (MyGifView) view.findViewById(R.id.foot_gif);
        foot_gif.setMovieResource(R.drawable.loading2);

        pullToRefreshLayout= (PullToRefreshLayout) view.findViewById(R.id.swipe_container);
        pullToRefreshLayout.setOnRefreshListener(new MyListener());
        //刷新动作监听
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.loadmoreFR();
                //下拉刷新动作
                currentPage = 0;
                getMineData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                //上拉加载动作
                currentPage++;
                getMineData(true);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MineMoneyActivity; any other host throws
        // ClassCastException.
        activity = (MineMoneyActivity) getActivity();
        activity.showProgress("正在获取信息");
        // The first page is requested before the view exists; the response or error listener
        // closes the dialog shown above.
        getMineData(true);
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
     * 获取相关项目信息
     */
    private void getMineData(final boolean isShowDialog) {
        String userId = BaseActivity.preferenceStorageService.getUserId();
        // The page number is sent as a decimal string; for example, page 3 becomes "3".
        ProductDetailListRequestTwo request = new ProductDetailListRequestTwo(true, "",  userId, "" + currentPage);

        request.setListener(new GlobalListener<ProductDetailListResponse>(getContext()) {
            @Override
            public void onResponse(ProductDetailListResponse response) {
                super.onResponse(response);
                if (isShowDialog) {
                    activity.cancelProgress();
                }

                //本地操作不需要刷新状态，直接结束刷新
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);

                // A null response or an empty result list goes to the else branch.
                if (response != null && !ObjectUtils.listIsNull(response.getResults())) {
                    //数据初始化
                    if (currentPage == 0) {
                        finishedList.clear();
                        setteledList.clear();
                        clearList.clear();
                    }
                    int number = response.getResults().size();
                    for (int i = 0; i < number; i++) {
                        // A status not listed in the cases falls to default and is put in no
                        // bucket.
                        switch (response.getResults().get(i).getStatus()) {
                            //投资中
                            case "FINISHED":
                            case "PROPOSED":
                            case "FROZEN":
                                finishedList.add(response.getResults().get(i));
                                break;
                            //待还款
                            case "SETTLED":
                            case "OVERDUE":
                            case "BREACH":
                                setteledList.add(response.getResults().get(i));
                                break;
                            //已还款
                            case "CLEARED":
                                clearList.add(response.getResults().get(i));
                                break;
                            default:
                                break;
                        }
                    }
                    // finishedList holds items from all pages loaded so far; if it is still empty
                    // after this page, the no-data tip is shown.
                    if (finishedList != null && finishedList.size() != 0) {
                        //全部加载完了
                        if (response.getResults().size() < pageSize) {
                            //已经全部加载完了
                            setAdapter(finishedList);
                            setTip(false, "", 0);
                        } else {
                            setAdapter(finishedList);
                            setTip(false, "", 1);
                        }
                    } else {
                        setTip(true, "暂无相关数据", 1);
                    }

                } else {
                    // An empty response on the first page with nothing finished shows the no-data
                    // tip; otherwise it only marks the end of the list.
                    if (currentPage == 0 && finishedList.size() == 0) {
                        setTip(true, "暂无相关数据", 1);
                    } else {
                        setTip(false, "", 0);
                    }
                }

            }
        });

        request.setErrorlistener(new GlobalWlanErrorListener(getContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                //cancelProgress
                if (isShowDialog) {
                    activity.cancelProgress();
                }
                //本地操作不需要刷新状态，直接结束刷新
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                // Undoes the increment made before a load-more, so the next attempt asks for the
                // same page; page 0 stays at 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                setWlanFalseMessage("网络连接异常，请稍后重试");
                // Status 2 swaps in the request-error image and text and hides the list.
                setTip(true, activity.getString(R.string.tip_wlan), 2);

            }
        });
        //向应用服务器发送请求
        activity.volleyHttpClient.doNetTask(2,
                request, false, isShowDialog);

    }


    /**
     * 显示提示信息，提示 status =1 没有相关数据提示 status=2 请求错误的时候
     */
    private void setTip(boolean isDisplay, String mess, int status) {
        if (isDisplay) {
            //显示tip
            if (1 == status) {
                tip_draw.setImageResource(R.drawable.nodata);
                tip.setText(mess);
            } else if (2 == status) {
                tip_draw.setImageResource(R.drawable.nosign);
                tip.setText("请求出错啦");
            }
            lin_tip.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            // Unlike RaiseingFragment, tip mode here also hides the footer loading gif.
            foot_gif.setVisibility(View.GONE);
        } else {
            if (1 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("上拉加载更多数据");
                // Both list branches rebind the adapter to finishedList before changing the
                // footers.
                adapter.setDate(finishedList);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                listview.removeFooterView(v_more);
            } else  {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                adapter.setDate(finishedList);
                adapter.notifyDataSetChanged();
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // v_more is re-added only when it was removed earlier, that is, when fewer than
                // two footers are attached.
                if (listview.getFooterViewsCount() < 2) {
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                //已经全部加载完毕
                pullToRefreshLayout.loadmoreF();
            }
        }
    }




    /**
     * The SwipeRefreshAndLoadLayout callbacks repeat the page rules of the pull-to-refresh
     * listener.
     */
    @Override
    public void onRefresh() {
        currentPage = 0;
        getMineData(true);
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        getMineData(true);
    }

    /**
     * 单纯适配器调用接口
     */
    private void setAdapter(final List<ProductDetail> alist) {
        // setDate hands alist to the adapter, and notifyDataSetChanged redraws the rows; every
        // caller passes finishedList.
        adapter.setDate(alist);
        adapter.notifyDataSetChanged();

    }


}
