/*
 * Shows the signed-in user's points list, fetched as a single first page of ten rows when the
 * activity is created and again whenever the tip text is tapped. getMyIntegral sends the request,
 * and its callbacks fill the adapter and call setTip. setTip swaps between the list and the tip
 * and stops the swipe spinner. A swipe refresh only stops the spinner and does not reload.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyIntegralAdapter;
import com.velrolin.zhengqi.event.response.MyIntegralResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：个人积分activity
 */
@TargetApi(11)
public class MyIntegralActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {
	private ImageView btn_back;
	private TextView title, tip;
	private ListView listview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private MyIntegralAdapter adapter;// listView的适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integral);
		findView();
		getMyIntegral(true);
	}

	private void findView() {
		
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tip = (TextView) findViewById(R.id.tv_tip);
		// Tapping the tip, which is shown for empty or failed results, retries the request with a
		// progress dialog.
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMyIntegral(true);
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText(R.string.myintegral);
		listview = (ListView) findViewById(R.id.lv_productlatelyinvest);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		adapter = new MyIntegralAdapter(this);
		listview.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		
		// The refresh gesture fetches nothing here; it only clears the spinner.
		swipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * 获取个人积分
	 */
	public void getMyIntegral(final boolean isShowDialog) {
		if (isShowDialog)
			showProgress("获取个人积分...");
		// The path holds the stored user id and is fixed to page 1 with 10 rows, so this screen
		// requests no further pages.
		ApiRequest request = new ApiRequest(String.format("/points/user/%1$s/listAll?page=1&pageSize=10",preferenceStorageService.getUserId()), MyIntegralResponse.class);
		request.setListener(new Response.Listener<MyIntegralResponse>() {
			@Override
			public void onResponse(MyIntegralResponse response) {
				if (isShowDialog) {
					cancelProgress();
				}
				// A non-empty result replaces the adapter's data, while an empty one hides the
				// list behind a message.
				if (!ObjectUtils.listIsNull(response.getResults())) {
					adapter.setData(response.getResults());
					adapter.notifyDataSetChanged();
					setTip(false, "");
				} else {
					setTip(true, "暂时没有个人积分");
				}
			}
		});
		request.setErrorlistener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isShowDialog) {
					cancelProgress();
				}
				setTip(true, getString(R.string.tip_wlan));
			}
		});
		volleyHttpClient.doNetTask(2, request, false, isShowDialog);

	}

	private void setTip(boolean isDisplay, String mess) {
		if (isDisplay) {
			tip.setVisibility(View.VISIBLE);
			tip.setText(mess);
			listview.setVisibility(View.GONE);
		} else {
			tip.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		// Stopped on both outcomes, so the spinner ends after each response or error.
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start is reported here and page end in onPause, so each visible period is recorded
		// as a pair.
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
