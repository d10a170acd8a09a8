/*
 * Shows the signed-in user's points history in one list that switches between an income tab and a
 * spending tab, each paged ten rows at a time from its own server endpoint. findView builds the
 * list with two footers and wires pull-to-refresh and load-more, initialRadioGroup hooks the tabs
 * to setInstanceByIndex, and onCreate loads the first income page. Each query method keeps its own
 * page counter and backing list, replaces or appends rows, and ends by calling setTip. setTip
 * chooses between an empty or error panel, a "pull for more" footer and an "all loaded" footer.
 * The field check records the selected tab, and its initial zero counts as the income tab.
 */
package com.velrolin.zhengqi.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.CreditInAdapter;
import com.velrolin.zhengqi.adapter.CreditOutAdapter;
import com.velrolin.zhengqi.event.request.CreditDetailRequest;
import com.velrolin.zhengqi.event.request.CreditDetailRequestOut;
import com.velrolin.zhengqi.event.response.CreditResponse;
import com.velrolin.zhengqi.event.response.CreditResponseOut;
import com.velrolin.zhengqi.model.CreditModelIn;
import com.velrolin.zhengqi.model.CreditModelOut;
import com.velrolin.zhengqi.utils.MyListener;
import com.velrolin.zhengqi.view.MyGifView;
import com.velrolin.zhengqi.view.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCreditDetailActivity extends BaseActivity{
	private ImageView btn_back,tip_draw;
	private TextView tip,titleShell,tv_layadd,tv_more,tv_resource;
	private ListView listview;
	private ImageView imageline1,imageline2;
	private RadioGroup rg_title;
	private RadioButton rb_in,rb_out;
	/**
	 * pageIn and pageOut hold the last page requested for each tab, starting at 1. pageSize is
	 * compared with each response's row count to tell whether more pages may exist, while the
	 * request URLs carry their own fixed page size of 10. check holds the checked radio button id,
	 * or 0 before any tab change, which every branch treats as income.
	 */
	private int pageIn = 1,pageOut=1,pageSize = 10,check;
	private LinearLayout lin_tip;
	private RelativeLayout moredata;
	private LayoutInflater inflater;
	private View progressBarView,v_more;
	private MyGifView foot_gif;
	/**
	 * Backing lists for the two adapters: the query callbacks clear them on page 1 and append on
	 * later pages.
	 */
	private List<CreditModelIn> CreditInList = new ArrayList<>();
	private List<CreditModelOut> CreditOutList = new ArrayList<>();
	private CreditInAdapter adapterIn;
	private CreditOutAdapter adapterOut;
	private PullToRefreshLayout pullToRefreshLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.creditdetail);
		findView();
		initialRadioGroup();
		getCreditQueryInt(true, 1);
		MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
	}
	private void findView() {
		imageline1 = (ImageView) findViewById(R.id.imageline1);
		imageline2 = (ImageView) findViewById(R.id.imageline2);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tip = (TextView) findViewById(R.id.tv_tip);
		tip_draw = (ImageView) findViewById(R.id.textdraw);
		lin_tip = (LinearLayout) findViewById(R.id.lin_tip);
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		titleShell = (TextView) findViewById(R.id.shell);
		titleShell.setVisibility(View.GONE);
		
		listview = (ListView) findViewById(R.id.lv_credit);
		LinearLayout moreView = (LinearLayout) ((LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.oa_nzl_main_view_task_model_list_item_view, null);
		inflater = LayoutInflater.from(this);
		moredata = (RelativeLayout) inflater.inflate(
				R.layout.pay_vip_up_moredata, null);
		progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);// 获得进度条
		TextView pay_vip_up_moredata = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
		AnimationDrawable frameAnimation = (AnimationDrawable) progressBarView
				.getBackground();
		v_more = View.inflate(this, R.layout.tv_more, null);
		View lay_add = View.inflate(this, R.layout.lay_add, null);
		tv_more = (TextView) v_more.findViewById(R.id.textViewmore);
		tv_layadd = (TextView) lay_add.findViewById(R.id.layaddtext);
		// Both footers are added here, so the footer count starts at 2. setTip removes v_more
		// while more pages remain and re-adds it only when the count is below 2, so it is never
		// added twice.
		listview.addFooterView(v_more); // 增加已经加载完成
		listview.addFooterView(lay_add);// 增加占位 否则显示不全
		listview.setDividerHeight(10);
		
		adapterIn = new CreditInAdapter(this, CreditInList);
		adapterOut = new CreditOutAdapter(this, CreditOutList);
		// Income is the first tab shown, matching the income query made in onCreate.
		listview.setAdapter(adapterIn);
		
		
		TextView title = (TextView) findViewById(R.id.title);
		tv_resource = (TextView) findViewById(R.id.Cr_resource);
		tv_resource.setText("来源");
		title.setVisibility(View.VISIBLE);
		title.setText("积分详情");
		
		rg_title = (RadioGroup) findViewById(R.id.rg_title);
		rg_title.setVisibility(View.VISIBLE);
		rb_in=(RadioButton) findViewById(R.id.rb_creditin);
		rb_out=(RadioButton)findViewById(R.id.rb_creditout);
		pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.swipe_container);
		pullToRefreshLayout.setOnRefreshListener(new MyListener());
		
		MyGifView head_gif = (MyGifView) findViewById(R.id.head_gif);
		head_gif.setMovieResource(R.drawable.refresh);
		foot_gif = (MyGifView) findViewById(R.id.foot_gif);
		foot_gif.setMovieResource(R.drawable.loading2);
		
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pullToRefreshLayout.loadmoreFR();
				// A refresh restarts the current tab at page 1, so its response handler clears
				// that tab's list instead of appending.
				if(check ==0 || check==R.id.rb_creditin){
					pageIn = 1;
					getCreditQueryInt(false, pageIn);
				}else if(check==1 || check==R.id.rb_creditout){
					pageOut = 1;
					getCreditQueryOut(false, pageOut);
				}
			}
			// Load-more advances the page counter before the request. If the request fails, the
			// error handler steps the counter back, so the next attempt asks for the same page.
			@Override public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if(check ==0 || check==R.id.rb_creditin){
					pageIn = pageIn + 1;
					getCreditQueryInt(false, pageIn);
				}else if(check==1 || check==R.id.rb_creditout){
					foot_gif.setVisibility(View.VISIBLE);
					pageOut = pageOut + 1;
					getCreditQueryOut(false, pageOut);
				}
			}
		});
	}
	private void initialRadioGroup() {
		rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				setInstanceByIndex(id);
			}
		});
	}
	/**
	 * Receives the checked button id. Switching tabs swaps the adapter, restarts that tab at page
	 * 1 and reloads it without a progress dialog. The other tab's rows stay in its list until its
	 * next page-1 response replaces them.
	 */
	private void setInstanceByIndex(int id) {
		check = id;
		if (id == 0 || id == R.id.rb_creditin) {
			imageline1.setVisibility(View.VISIBLE);
			imageline2.setVisibility(View.INVISIBLE);
			pageIn = 1;
			listview.setAdapter(adapterIn);
			getCreditQueryInt(false, pageIn);
			tv_resource.setText("来源");
		} else if (id == 1 || id == R.id.rb_creditout) {
			imageline1.setVisibility(View.INVISIBLE);
			imageline2.setVisibility(View.VISIBLE);
			pageOut = 1;
			listview.setAdapter(adapterOut);
			getCreditQueryOut(false, pageOut);
			tv_resource.setText("用途");
		}
		pullToRefreshLayout.loadmoreFR();
	}
	
	/**
	 * 查询积分收入明细
	 */
	public void getCreditQueryInt(final boolean isShowDialog, final int pageIn) {
		 // The pageIn parameter shadows the field of the same name, so the error handler reaches
		 // the field through MyCreditDetailActivity.this. The URL joins the domain prefix, the
		 // stored user id and the requested page.
		 String Urlint = GlobalPhone.yuming + ".com/api/v2/points/user/income/" + preferenceStorageService.getUserId()+ "?page=" + pageIn + "&pageSize=10";
		CreditDetailRequest request = new CreditDetailRequest(Urlint,
				CreditResponse.class, true);
		request.setListener(new Response.Listener<CreditResponse>() {
			@Override
			public void onResponse(CreditResponse response) {
				// Both the refresh and the load-more indicators are finished on every answer,
				// whether or not it carries rows.
				if (isShowDialog) {
					cancelProgress();
				}
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.loadmoreFinish(0);
				// A null response stops the indicators but leaves the list and footers as they
				// were.
				if (response != null) {
					if (response.getData() != null && !ObjectUtils.listIsNull(response.getData())) {
						// Page 1 replaces the list and later pages append. A short page marks the
						// end. For example, page 2 returning 7 rows (fewer than pageSize 10)
						// appends them and shows the all-loaded footer, while a full 10 rows keeps
						// the load-more footer.
						if (pageIn == 1) {
							CreditInList.clear();
							CreditInList.addAll(response.getData());
							adapterIn.setDate(CreditInList);
							adapterIn.notifyDataSetChanged();
							if (response.getData().size() < pageSize) {
								setTip(false, "", 0);
							} else {
								setTip(false, "", 1);
							}
						} else {
							if (response.getData().size() < pageSize) {
								CreditInList.addAll(response.getData());
								adapterIn.setDate(CreditInList);
								adapterIn.notifyDataSetChanged();
								setTip(false, "", 0);
							}else{
								CreditInList.addAll(response.getData());
								adapterIn.setDate(CreditInList);
								adapterIn.notifyDataSetChanged();
								setTip(false, "", 1);
							}
						}
					} else {
						// An empty later page means the previous page was exactly the last one, so
						// the existing rows stay and only the all-loaded footer is shown. An empty
						// first page shows the no-data panel instead.
						if (pageIn != 1 && !CreditInList.isEmpty()) {
							setTip(false, "", 0);
						} else {
							setTip(true, "暂无相关数据", 0);
						}
					}
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isShowDialog) {
					cancelProgress();
				}
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.loadmoreFinish(0);
				setTip(true, getString(R.string.tip_wlan), 2);
				// Undoes the increment from onLoadMore: a failed page 3 sets the field back to 2.
				// Page 1 is never decremented.
				if (pageIn > 1) {
					MyCreditDetailActivity.this.pageIn = pageIn - 1;
				}
			}
		});
		volleyHttpClient.doNetTask(2, request, false,
				isShowDialog);

	}

	/**
	 * 查询积分支出明细
	 */
	public void getCreditQueryOut(final boolean isShowDialog, final int pageOut) {
		// Mirrors getCreditQueryInt against the consumption endpoint, with its own list, adapter
		// and pageOut counter. The paging, end-of-data and error rules are the same.
		String Urlint = GlobalPhone.yuming + ".com/api/v2/points/user/consume/" + preferenceStorageService.getUserId()+ "?page=" + pageOut + "&pageSize=10";
		CreditDetailRequestOut request = new CreditDetailRequestOut(Urlint,
				CreditResponseOut.class, true);
		request.setListener(new Response.Listener<CreditResponseOut>() {
			@Override
			public void onResponse(CreditResponseOut response) {
				if (isShowDialog) {
					cancelProgress();
				}
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.loadmoreFinish(0);
				if (response != null) {
					if (response.getData() != null&& !ObjectUtils.listIsNull(response.getData())){
						if (pageOut == 1) {
							CreditOutList.clear();
							CreditOutList.addAll(response.getData());
							adapterOut.setDate(CreditOutList);
							adapterOut.notifyDataSetChanged();
							if (response.getData().size() < pageSize) {
								setTip(false, "", 0);
							} else {
								setTip(false, "", 1);
							}
						} else {
							if (response.getData().size() < pageSize) {
								CreditOutList.addAll(response.getData());
								adapterOut.setDate(CreditOutList);
								adapterOut.notifyDataSetChanged();
								setTip(false, "", 0);
							}else{
								CreditOutList.addAll(response.getData());
								adapterOut.setDate(CreditOutList);
								adapterOut.notifyDataSetChanged();
								setTip(false, "", 1);
							}
						}
					} else {
						if (pageOut!=1&&!CreditOutList.isEmpty()) {
							setTip(false, "", 0);
						} else {
							setTip(true, "暂无相关数据", 0);
						}
					}
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isShowDialog) {
					cancelProgress();
				}
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.loadmoreFinish(0);
				setTip(true, getString(R.string.tip_wlan), 2);
				if (pageOut > 1) {
					MyCreditDetailActivity.this.pageOut = pageOut - 1;
				}
			}
		});
		volleyHttpClient.doNetTask(2, request, false,
				isShowDialog);

	}
	
	/**
	 * @param isDisplay
	 *            是否直接隐藏列表展示提示
	 * @param mess
	 *            提示文字
	 * @param status
	 *            底部 展示状态 0 已加载完 ， 1 上拉加载更多
	 */
	private void setTip(boolean isDisplay, String mess,int status) {
		// isDisplay true hides the list behind the tip panel. Status 2 picks the error image and a
		// fixed message, ignoring mess.
		if (isDisplay) {
			if(1==status || 0==status){
				tip_draw.setImageResource(R.drawable.nodata);
				tip.setText(mess);
			}else if(2==status){
				tip_draw.setImageResource(R.drawable.nosign);
				tip.setText("请求出错啦");
			}
			lin_tip.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			// isDisplay false shows the list and sets the footers. Status 1 removes the all-loaded
			// footer and prompts for more. Status 0 restores that footer and calls loadmoreF on
			// the refresh layout.
			if(1==status ){
				tv_layadd.setTextSize(13);
				tv_layadd.setText("上拉加载更多数据");
				lin_tip.setVisibility(View.GONE);
				listview.removeFooterView(v_more);
				listview.setVisibility(View.VISIBLE);
			}else if(status == 0){
				tv_layadd.setTextSize(13);
				tv_layadd.setText("");
				lin_tip.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				if(listview.getFooterViewsCount()<2){
					listview.addFooterView(v_more);
				}
				tv_more.setText("已经全部加载完毕");
				pullToRefreshLayout.loadmoreF();
			}
			
			
		}
	}

}
