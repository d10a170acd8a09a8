/*
 * Lists the signed-in user's fund records page by page, grouped by year and month. onStart calls
 * onRefresh, which resets `page` and `type` and calls getTradeRecord. That method sends a
 * RechargeLogRequest through volleyHttpClient. Its listener replaces (page 1) or extends
 * tradeRecordList, regroups the whole list with getGroupdate, hands it to the adapter, and calls
 * setTip to switch between the list, the "no more" footer and the empty/error panel.
 * Pull-to-refresh and the filter popup reset `page` to 1 and set `type`; load more increments
 * `page` and reuses the current `type`, so these two fields are shared state across every request
 * path.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.core.view.swipemore.SwipeRefreshAndLoadLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.entity.RechargeGroup;
import com.velrolin.entity.RechargeLog;
import com.velrolin.event.request.RechargeLogRequest;
import com.velrolin.event.response.RechargeLogResponse;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyRecoAdapter;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.utils.UpLoadPinnedHeaderListView;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The interface onRefresh is also called directly from onStart and from the tip click, while the
 * list's pull gestures go to the anonymous PullToRefreshLayout listener installed at the end of
 * findView.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyTradeRecordActivity extends BaseActivity implements
		SwipeRefreshAndLoadLayout.OnRefreshListener, UpLoadPinnedHeaderListView.OnLoadingMoreLinstener {

	private UpLoadPinnedHeaderListView stickyLV;
	/**
	 * Every record loaded so far across pages: a page-1 response clears it, and later pages append
	 * to it.
	 */
	public List<RechargeLog> tradeRecordList = new ArrayList<RechargeLog>();
	/**
	 * The same list instance is given to the adapter's constructor, and getGroupdate clears and
	 * refills it in place.
	 */
	public List<RechargeGroup> tradeRecordListGroup = new ArrayList<RechargeGroup>();

	private MyRecoAdapter adapter;
	private LayoutInflater inflater;// 用于扩展XML什么的

	private ImageView btn_back;

	private TextView title, titleShell, tip;
	private ImageView tip_draw;

	private LinearLayout lin_tip;

	private String loanId;// 标id
	/**
	 * getTradeRecord passes a non-empty value as the extra type argument of RechargeLogRequest; an
	 * empty value selects the constructor without it.
	 */
	private String type = "INVEST&type=WITHDRAW&type=DEPOSIT&type=INVEST_REPAY"
			+ "&type=FEE_WITHDRAW&type=TRANSFER"
			+ "&type=OFFLINE_DEPOSIT"
			+ "&allStatus=false&allOperation=true";// 内容

	/**
	 * One-based page number: refresh and every filter button set it to 1, and load more increments
	 * it before requesting.
	 */
	private int page;// 分页查询当前页数
	/**
	 * A response with fewer than 8 results is treated as the last page.
	 */
	private final int pageSize = 8;// 每页显示数目
	private boolean isLoading = false;// 是否在加载数据

	// 上拉刷新，下拉加载
	private MyGifView foot_gif;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Gates the load-more request. setTip sets it true for status 1 and false for status 0; an
	 * error leaves it unchanged.
	 */
	private boolean haveMore = true;// 加载更多控制

	/**
	 * A new popup is built on every open. Filter clicks and touches set this to null after
	 * dismissing, so the title-shell toggle must null-check it.
	 */
	private PopupWindow popupwindow;

	private TextView tv_more;

	private View progressBarView;
	private TextView progressBarTextView;
	private AnimationDrawable loadingAnimation;
	private RelativeLayout moredata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_record);
		findView();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity becomes visible, so returning from another screen reloads
		// page 1 and clears any filter.
		onRefresh();
	}

	/**
	 * Must run before onStart's first onRefresh, because the request callbacks use
	 * pullToRefreshLayout, foot_gif, tip, lin_tip and stickyLV bound here.
	 */
	private void findView() {
		MyGifView head_gif = (MyGifView) findViewById(R.id.head_gif);
		head_gif.setMovieResource(R.drawable.refresh);
		foot_gif = (MyGifView) findViewById(R.id.foot_gif);
		foot_gif.setMovieResource(R.drawable.loading2);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.swipe_container);
		// A second setOnRefreshListener call at the end of this method installs the anonymous
		// listener that handles refresh and load more.
		pullToRefreshLayout.setOnRefreshListener(new MyListener());

		// 返回
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyTradeRecordActivity.this.finish();
			}
		});

		tip = (TextView) findViewById(R.id.tv_tip);
		tip_draw = (ImageView) findViewById(R.id.textdraw);
		lin_tip = (LinearLayout) findViewById(R.id.lin_tip);
		tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty/error text retries from page 1 with the progress dialog.
				onRefresh();
			}
		});

		title = (TextView) findViewById(R.id.title);
		titleShell = (TextView) findViewById(R.id.shell);
		titleShell.setVisibility(View.VISIBLE);
		titleShell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
				} else {
					// initmPopupWindowView builds the popup and already dims the window to alpha
					// 0.5 before it is shown here.
					initmPopupWindowView();
					popupwindow.showAsDropDown(v, 0, 5);
				}
			}
		});

		title.setVisibility(View.VISIBLE);
		title.setText("资金明细");

		stickyLV = (UpLoadPinnedHeaderListView) findViewById(R.id.lv_productlatelyinvest);

		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.oa_nzl_main_view_task_model_list_item_view,
						null);
		adapter = new MyRecoAdapter(this, tradeRecordListGroup);
		inflater = LayoutInflater.from(this);

		moredata = (RelativeLayout) inflater.inflate(R.layout.moredata, null);
		progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
		progressBarTextView = (TextView) moredata
				.findViewById(R.id.loadmore_foot_text);
		loadingAnimation = (AnimationDrawable) progressBarView.getBackground();

		tv_more = new TextView(MyTradeRecordActivity.this);
		tv_more.setText("无更多数据");
		tv_more.setTextSize(15);
		tv_more.setGravity(Gravity.CENTER_HORIZONTAL);
		tv_more.setVisibility(View.GONE);
		// tv_more starts hidden; setTip shows it only for status 0, when the last page has
		// arrived.
		stickyLV.addFooterView(tv_more);
		stickyLV.setAdapter(adapter);
		stickyLV.setDividerHeight(2);
		pullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// Same reset as onRefresh but without the progress dialog; it also drops
						// any active filter.
						page = 1;// 刷新重置页数
						type = "";
						getTradeRecord(false, page, type);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// The footer gif is hidden first and shown again only when another page
						// may exist. When haveMore is false, no request is sent.
						foot_gif.setVisibility(View.GONE);
						if (haveMore) {
							foot_gif.setVisibility(View.VISIBLE);
							page++;// 加载更多页数变化
							getTradeRecord(false, page, type);
						}

					}
				});
	}

	private void getIntents() {
		loanId = getIntent().getStringExtra("loanid");
	}

	public static void startAc(Context context, String loanId) {
		Intent intent = new Intent(context, MyTradeRecordActivity.class);
		intent.putExtra("loanid", loanId);
		context.startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// isShowDialog is true here, so the response and error listeners cancel this progress
		// dialog.
		showProgress("正在获取信息");
		page = 1;// 刷新重置页数
		type = "";
		getTradeRecord(true, page, type);
	}

	@Override
	public void onLoadMore() {
		page++;// 加载更多页数变化
		getTradeRecord(false, page, type);
	}

	/**
	 * The listeners use the final `page` parameter, not the field, so each response is judged by
	 * the page it asked for.
	 */
	public void getTradeRecord(final boolean isShowDialog, final int page,
			String type) {
		RechargeLogRequest tr = null;
		if ("".equals(type)) {
			tr = new RechargeLogRequest("/user/%1$s/funds/query",
					preferenceStorageService.getUserId(), page + "", pageSize
							+ "");
		} else {
			tr = new RechargeLogRequest("/user/%1$s/funds/query", type,
					preferenceStorageService.getUserId(), page + "", pageSize
							+ "");
		}
		tr.setListener(new Response.Listener<RechargeLogResponse>() {
			@Override
			public void onResponse(RechargeLogResponse response) {
				// Both finish calls run on every response, whichever gesture started the request.
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.loadmoreFinish(0);
				if (isShowDialog) {
					cancelProgress();
				}
				// A null response leaves the list, the tips and haveMore unchanged.
				if (response != null) {
					// Example: a page-1 response of 8 records gives 8 == pageSize, so status 1
					// (more data); a response of 5 gives status 0 and shows "no more".
					if (page == 1) {// 首页
						tradeRecordList.clear();
						tradeRecordList.addAll(response.getResults());
						if (!ObjectUtils.listIsNull(tradeRecordList)) {// 数据不为空
							// After clear and addAll, tradeRecordList holds only this page, so its
							// size equals response.getResults().size().
							if (response.getResults().size() < pageSize) {// 无更多数据
								List<RechargeGroup> list = getGroupdate(tradeRecordList);
								setAdapter(list);
								setTip(false, "", 0);// 无更多数据
							} else {
								List<RechargeGroup> list = getGroupdate(tradeRecordList);
								setAdapter(list);
								setTip(false, "", 1);// 有更多数据
							}
						} else {// 无相关数据
							setTip(true, "暂无相关数据", 1);
						}
					} else {// 更多页数
						// The whole accumulated list is regrouped, not just the new page, because
						// getGroupdate rebuilds every group from scratch.
						tradeRecordList.addAll(response.getResults());
						if (!ObjectUtils.listIsNull(tradeRecordList)) {// 数据不为空
							List<RechargeGroup> list = getGroupdate(tradeRecordList);
							setAdapter(list);
							// Example: a third page returning 3 records (3 < 8) sets haveMore
							// false, so later load-more gestures send nothing.
							if (response.getResults().size() < pageSize) {// 无更多数据
								setTip(false, "", 0);// 无更多数据
							} else {
								setTip(false, "", 1);// 有更多数据
							}
						} else {// 无相关数据
							setTip(true, "暂无相关数据", 1);
						}
					}
				}
			}
		});
		tr.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.loadmoreFinish(0);
				if (isShowDialog) {
					cancelProgress();
				}
				// For status 2, setTip ignores the message and sets its own text. It also hides
				// the list even if earlier pages were loaded.
				setTip(true, getString(R.string.tip_wlan), 2);// 网络
			}
		});
		volleyHttpClient.doNetTask(2, tr, false, isShowDialog);
	}

	/**
	 * With isDisplay true, status 1 shows the no-data image with mess and status 2 shows the error
	 * image. With isDisplay false, status 1 enables paging and status 0 shows the "no more"
	 * footer. Other combinations change nothing.
	 */
	private void setTip(boolean isDisplay, String mess, int status) {
		// 0----无更多数据1----有更多数据2---加载失败
		if (isDisplay) {// 显示无数据
			if (1 == status) {
				tip_draw.setImageResource(R.drawable.nodata);
				tip.setText(mess);
			} else if (2 == status) {
				tip_draw.setImageResource(R.drawable.nosign);
				tip.setText("请求出错啦");
			}
			lin_tip.setVisibility(View.VISIBLE);
			stickyLV.setVisibility(View.GONE);
		} else {
			if (1 == status) { // 有更多数据
				foot_gif.setVisibility(View.VISIBLE);
				haveMore = true;
				tv_more.setVisibility(View.GONE);
				lin_tip.setVisibility(View.GONE);
				stickyLV.setVisibility(View.VISIBLE);
			} else if (0 == status) { // 无更多数据
				foot_gif.setVisibility(View.GONE);
				haveMore = false;
				tv_more.setVisibility(View.VISIBLE);
				lin_tip.setVisibility(View.GONE);
				stickyLV.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Groups records by calendar year and zero-based month (January is 0). Groups appear in the
	 * order their first record appears, and records keep input order within a group. Example:
	 * records in March, March, then February give [March: 2 records], [February: 1 record].
	 */
	private List<RechargeGroup> getGroupdate(List<RechargeLog> tradeRecordList) {
		tradeRecordListGroup.clear();
		for (RechargeLog recharge : tradeRecordList) {
			long time = recharge.getTimeRecorded();
			Calendar calendar = Calendar.getInstance();
			// A fixed zone makes grouping independent of the device zone. A record at 23:30 UTC on
			// a month's last day lands in the next month, since this zone is UTC+8.
			calendar.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			calendar.setTimeInMillis(time);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);

			// Linear scan over existing groups. At most one group exists per year-month pair, so
			// at most one match is found.
			for (int i = 0; i < tradeRecordListGroup.size(); i++) {
				RechargeGroup rg = tradeRecordListGroup.get(i);
				int GpYear = rg.getYear();
				int Gpmonth = rg.getMonth();
				if (year == GpYear && month == Gpmonth) {
					List<RechargeLog> lArray = rg.getList();
					lArray.add(recharge);
					// Nulling the loop variable marks the record as placed, so the check below
					// does not create a second group for it.
					recharge = null;
				}
			}
			if (recharge != null) {
				List<RechargeLog> lArray = new ArrayList<RechargeLog>();
				lArray.add(recharge);
				RechargeGroup rg = new RechargeGroup();
				rg.setMonth(month);
				rg.setYear(year);
				rg.setList(lArray);
				tradeRecordListGroup.add(rg);
			}
		}
		return tradeRecordListGroup;
	}

	private void setAdapter(List<RechargeGroup> tradeRecordListGroup) {
		// The adapter receives the regrouped list; notifyDataSetChanged makes the list redraw it.
		adapter.setDate(tradeRecordListGroup);
		adapter.notifyDataSetChanged();
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Builds a fresh filter popup on each call and dims the window immediately. The dismiss
	 * listener set below restores full opacity.
	 */
	public void initmPopupWindowView() {
		// 获取自定义布局文件shellpop.xml的视图
		View shellView = getLayoutInflater().inflate(R.layout.shellpop, null,
				false);
		Button Button_qb, Button_tb, Button_tx, Button_cz, Button_hk, Button_txsxf, Button_ptjl, Button_offl;
		Button_qb = (Button) shellView.findViewById(R.id.quanbu);
		Button_tb = (Button) shellView.findViewById(R.id.toubiao);
		Button_tx = (Button) shellView.findViewById(R.id.tixian);
		Button_cz = (Button) shellView.findViewById(R.id.chongzhi);
		Button_hk = (Button) shellView.findViewById(R.id.huikuan);
		Button_txsxf = (Button) shellView.findViewById(R.id.tixianshouxufei);
		Button_ptjl = (Button) shellView.findViewById(R.id.pingtaijl);
		Button_offl = (Button) shellView.findViewById(R.id.offline);
		// 创建PopupWindow实例,宽度占满,高度自适应
		popupwindow = new PopupWindow(shellView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]
		popupwindow.setAnimationStyle(R.style.AnimationFade);

		// The popup gets a semi-transparent dark background; with outside-touchable and focusable
		// set, touches outside it dismiss it.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupwindow.setBackgroundDrawable(dw);
		// 点击其他地方消失
	    popupwindow.setOutsideTouchable(true);
	    popupwindow.setFocusable(true);

		// 设置背景颜色变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		// 监听窗口
		popupwindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = MyTradeRecordActivity.this
								.getWindow().getAttributes();
						lp.alpha = 1f;
						MyTradeRecordActivity.this.getWindow()
								.setAttributes(lp);
					}
				});
		// Any touch on the popup content dismisses it. Returning false leaves the event unconsumed
		// by this listener.
		shellView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
		Button_qb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				// Each filter button restarts at page 1 with a single type value. Later load-more
				// requests reuse that type until refresh clears it.
				page = 1;// 刷新重置页数
				type = "";
				getTradeRecord(false, page, type);
			}
		});
		Button_tb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				page = 1;// 刷新重置页数
				type = "INVEST";
				getTradeRecord(false, page, type);
			}
		});
		Button_tx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				page = 1;// 刷新重置页数
				type = "WITHDRAW";
				getTradeRecord(false, page, type);
			}
		});
		Button_cz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				page = 1;// 刷新重置页数
				type = "DEPOSIT";
				getTradeRecord(false, page, type);
			}
		});
		Button_hk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				page = 1;// 刷新重置页数
				type = "INVEST_REPAY";
				getTradeRecord(false, page, type);
			}
		});
		Button_txsxf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				page = 1;// 刷新重置页数
				type = "FEE_WITHDRAW";
				getTradeRecord(false, page, type);
			}
		});
		Button_ptjl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				page = 1;// 刷新重置页数
				type = "REWARD_FEE";
				getTradeRecord(false, page, type);
			}
		});
		Button_offl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				page = 1;// 刷新重置页数
				type = "OFFLINE_DEPOSIT";
				getTradeRecord(false, page, type);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;// 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void OnLoadingMore() {
	}
}
