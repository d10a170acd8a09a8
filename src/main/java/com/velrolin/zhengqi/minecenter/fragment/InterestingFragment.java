/*
 * Loads the current user's "jixi" investment records a page at a time, groups them by year and
 * month, and shows them in a pinned-header list with pull-to-refresh and pull-to-load-more.
 * onCreate starts the first request and inflates the two footer views, which onCreateView attaches
 * later. The pull callbacks set currentPage and call getMineData. Its response handler replaces or
 * extends setteledList, regroups it into groupInvestsList (the list the adapter shows) and picks
 * the footer or tip state through setTip. A failed request steps currentPage back one page.
 */
package com.velrolin.zhengqi.minecenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.VolleyError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyInvestsAdapter;
import com.velrolin.zhengqi.entity.InvestDate;
import com.velrolin.zhengqi.entity.MyGroupInvest;
import com.velrolin.zhengqi.event.request.InivitOneRequest;
import com.velrolin.zhengqi.event.response.MyInvestResponse;
import com.velrolin.zhengqi.fragment.BaseFragment;
import com.velrolin.zhengqi.minecenter.activity.MineMoneyActivity;
import com.velrolin.zhengqi.minecenter.activity.MyInvestsDetailActivity;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.utils.UpLoadPinnedHeaderListView;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InterestingFragment extends BaseFragment implements SwipeRefreshAndLoadLayout.OnRefreshListener {
    private MineMoneyActivity activity;
    UpLoadPinnedHeaderListView listview;

    private LinearLayout lin_tip;
    private TextView tip;
    private ImageView tip_draw;
    private TextView tv_layadd;
    private TextView tv_more;

    private View v_more;
    private View lay_add;

    private MyInvestsAdapter adapter;

    /**
     * Sent as the page size in the request path, and used as the end test: a page returning fewer
     * than 6 records is treated as the last one.
     */
    private final int pageSize = 6;
    private int currentPage = 0;//这个表示起始页数，0起算
    private MyGifView foot_gif;

    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Holds every record loaded so far across pages; it is cleared only when page 0 returns data,
     * and getGroupdate regroups the whole of it each time.
     */
    List<InvestDate> setteledList = new ArrayList<InvestDate>();
    /**
     * 分组排序
     */
    public List<MyGroupInvest> groupInvestsList = new ArrayList<MyGroupInvest>();

    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_interest, container, false);
        listview = (UpLoadPinnedHeaderListView) view.findViewById(R.id.listView);
        listview.setVisibility(View.VISIBLE);
        listview.setDividerHeight(10);
        tip = (TextView) view.findViewById(R.id.tv_tip);
        tip_draw = (ImageView) view.findViewById(R.id.textdraw);
        lin_tip = (LinearLayout) view.findViewById(R.id.lin_tip);
        // The adapter gets groupInvestsList itself, the same list that getGroupdate clears and
        // refills.
        adapter = new MyInvestsAdapter(getActivity(), groupInvestsList);
        // v_more and lay_add already exist here because onCreate runs before onCreateView; setTip
        // later removes v_more while more pages remain and adds it back once all are loaded.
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
        // Refresh resets to page 0 so the response replaces the list; load-more moves to the next
        // page, and the error handler moves it back if that request fails.
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                pullToRefreshLayout.loadmoreFR();
                currentPage = 0;
                getMineData(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                currentPage += 1;
                getMineData(true);
            }
        });

        listview.setOnItemClickListener(new UpLoadPinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // section indexes groupInvestsList and position indexes that group's own record
                // list, matching the order getGroupdate built.
                List<InvestDate> lArray = groupInvestsList.get(section).getList();
                InvestDate entity = lArray.get(position);
                Intent intent = new Intent(getActivity(), MyInvestsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("times", entity.getInvestDate());
                bundle.putString("status", "jixi");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to MineMoneyActivity; any other host throws
        // ClassCastException here.
        activity = (MineMoneyActivity) getActivity();
        activity.showProgress("正在获取信息");
        getMineData(true);
        // The footers are inflated without a parent so that onCreateView can add them to the list.
        v_more = View.inflate(getActivity(), R.layout.tv_more, null);
        lay_add = View.inflate(getActivity(), R.layout.lay_add, null);
        tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
        tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void getMineData(final boolean isShowDialog) {
        final String userId = BaseActivity.preferenceStorageService.getUserId();
        // The page goes into the path as "/page/size", so page 2 becomes "/2/6".
        InivitOneRequest interestingRequest = new InivitOneRequest(userId, "jixi", "/" + currentPage + "/" + pageSize, MyInvestResponse.class);
        interestingRequest.setListener(new GlobalListener<MyInvestResponse>(getContext()) {
            @Override
            public void onResponse(MyInvestResponse reponse) {
                super.onResponse(reponse);
                if (isShowDialog) {
                    activity.cancelProgress();
                }
                // Both finish calls are made because only one of refresh or load-more is in
                // progress, and this handler does not track which.
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                if (reponse != null) {
                    if (reponse.isSuccess() && reponse.getData().getResults() != null
                            && !ObjectUtils.listIsNull(reponse.getData().getResults())) {
                        // Page 0 replaces the accumulated records; any later page is appended
                        // after them.
                        if (currentPage == 0) {
                            setteledList.clear();
                            setteledList.addAll(reponse.getData().getResults());
                            List<MyGroupInvest> listGroup = getGroupdate(setteledList);
                            setAdapter(listGroup);
                            // A full page of 6 gives status 1 (more may follow); 5 or fewer gives
                            // status 0 (all loaded).
                            if (reponse.getData().getResults().size() < pageSize) {
                                setTip(false, "", 0);
                            } else {
                                setTip(false, "", 1);
                            }

                        } else {
                            if (reponse.getData().getResults().size() < pageSize) {
                                setteledList.addAll(reponse.getData().getResults());
                                List<MyGroupInvest> listGroup = getGroupdate(setteledList);
                                setAdapter(listGroup);
                                setTip(false, "", 0);
                            } else {
                                setteledList.addAll(reponse.getData().getResults());
                                List<MyGroupInvest> listGroup = getGroupdate(setteledList);
                                setAdapter(listGroup);
                                setTip(false, "", 1);
                            }
                        }
                    } else {
                        // An empty or unsuccessful result shows the no-data panel when it is for
                        // the first page or nothing is loaded yet; otherwise it only marks the
                        // list as fully loaded and keeps currentPage as it is.
                        if (currentPage == 0 || (setteledList != null && setteledList.isEmpty())) {
                            setTip(true, "暂无相关数据", 1);
                        } else {
                            setTip(false, "", 0);
                        }
                    }
                }
            }
        });
        interestingRequest.setErrorlistener(new GlobalWlanErrorListener(getContext()) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (isShowDialog) {
                    activity.cancelProgress();
                }
                pullToRefreshLayout.loadmoreFinish(1);
                pullToRefreshLayout.refreshFinish(1);
                // Stepping back lets the next load-more ask for the same page again, for example
                // page 3 goes back to 2; page 0 stays at 0.
                if (currentPage > 0) {
                    currentPage -= 1;
                }
                setWlanFalseMessage("网络连接异常，请稍后重试");
                setTip(true, activity.getString(R.string.tip_wlan), 2);
            }
        });
        activity.volleyHttpClient.doNetTask(2, interestingRequest, false, isShowDialog);
    }

    private void setAdapter(List<MyGroupInvest> listGroup) {
        // The adapter gets the new grouping, and the notify call redraws the list.
        adapter.setDate(listGroup);
        adapter.notifyDataSetChanged();
    }

    /**
     * 按年月分组
     */
    private List<MyGroupInvest> getGroupdate(List<InvestDate> repayment_list) {
        // The groups are rebuilt from scratch from the full record list each time, and the same
        // list object is returned, so the adapter's data changes even before setAdapter runs.
        groupInvestsList.clear();
        for (InvestDate invest : repayment_list) {
            String time = invest.getInvestDate();
            Calendar c = Calendar.getInstance();
            try {
                // Dates must be in yyyy-MM-dd form; a record that fails to parse prints a stack
                // trace and is left out of every group.
                c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(time));
                long timeNew = c.getTimeInMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeNew);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so March is stored as 2; the stored value is the
                // key used for group matching.
                int month = calendar.get(Calendar.MONTH);
                // Each record is checked against every existing group by year and month. On a
                // match it is appended and invest is set to null, so the check below creates a new
                // group only when nothing matched. Groups keep the order in which their month
                // first appears, and records keep their input order.
                for (int i = 0; i < groupInvestsList.size(); i++) {
                    MyGroupInvest mrg = groupInvestsList.get(i);
                    int GpYear = mrg.getYear();
                    int Gpmonth = mrg.getMonth();
                    if (year == GpYear && month == Gpmonth) {
                        //如果这一条的月份已在分组数据中
                        List<InvestDate> lArray = mrg.getList();
                        lArray.add(invest);   //（显示时，顺序显示）
                        invest = null;
                    }
                }

                if (invest != null) {
                    List<InvestDate> list = new ArrayList<>();
                    list.add(invest);
                    MyGroupInvest rg = new MyGroupInvest();
                    rg.setMonth(month);
                    rg.setYear(year);
                    rg.setList(list);
                    groupInvestsList.add(rg);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return groupInvestsList;

    }


    /**
     * With isDisplay true the list is hidden and the tip panel is shown: status 1 shows the
     * no-data image with mess, and status 2 shows the error image with fixed text, ignoring mess.
     * With isDisplay false, status 1 means more pages remain and status 0 means all are loaded;
     * any other status changes nothing.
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
                lin_tip.setVisibility(View.GONE);
                listview.removeFooterView(v_more);
                listview.setVisibility(View.VISIBLE);
            } else if (0 == status) {
                tv_layadd.setTextSize(13);
                tv_layadd.setText("");
                lin_tip.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                // Fewer than two footers means v_more was removed, so this check keeps it from
                // being added twice.
                if (listview.getFooterViewsCount() < 2) {
                    listview.addFooterView(v_more);
                }
                tv_more.setText("已经全部加载完毕");
                // Called only in the all-loaded case; this is the layout call that goes with the
                // "已经全部加载完毕" footer text.
                pullToRefreshLayout.loadmoreF();
            }
        }
    }


    /**
     * Same page reset as the pull layout's refresh callback, but without the loadmoreFR call.
     */
    @Override
    public void onRefresh() {
        currentPage = 0;
        getMineData(true);
    }

    @Override
    public void onLoadMore() {
        currentPage += 1;
        getMineData(true);
    }
}
