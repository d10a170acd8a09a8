/*
 * Shows the details of a single fund record, received entirely as string extras. startAc packs
 * seven strings into the Intent. onCreate then reads them in getIntents, binds the TextViews in
 * findView, and writes the values in initialView, so the first two must run before the third.
 * Analytics page start and end are paired in onResume and onPause.
 */
package com.velrolin.zhengqi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.umeng.analytics.MobclickAgent;

public class MyTradeRecordDetailActivity extends BaseActivity {

	/**
	 * Values copied from the launching Intent. Each is null if its extra was not supplied.
	 */
	private String str_name, str_id, str_money, str_type, str_status, str_time, str_remarks;

	private TextView title, id_text, name, money, type, status, time, remarks;
	private ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade_record_deatil);
		getIntents();
		findView();
		// Needs both the extras from getIntents and the views from findView, so it runs last.
		initialView();
	}

	private void initialView() {
		title.setText("详情");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyTradeRecordDetailActivity.this.finish();
			}
		});

		id_text.setText(str_id);
		name.setText(str_name);
		money.setText(str_money);
		type.setText(str_type);
		status.setText(str_status);
		time.setText(str_time);
		remarks.setText(str_remarks);
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.btn_back);
		id_text = (TextView) findViewById(R.id.tv_detail_id);
		name = (TextView) findViewById(R.id.tv_detail_name);
		money = (TextView) findViewById(R.id.tv_detail_money);
		type = (TextView) findViewById(R.id.tv_detail_type);
		status = (TextView) findViewById(R.id.tv_detail_status);
		time = (TextView) findViewById(R.id.tv_detail_time);
		remarks = (TextView) findViewById(R.id.tv_detail_remarks);
	}

	private void getIntents() {
		Intent intent = getIntent();
		str_name = intent.getStringExtra("name");
		str_id = intent.getStringExtra("id");
		str_money = intent.getStringExtra("money");
		str_type = intent.getStringExtra("type");
		str_status = intent.getStringExtra("status");
		str_time = intent.getStringExtra("time");
		str_remarks = intent.getStringExtra("remarks");
	}

	/**
	 * The extra keys written here must match those read in getIntents. The id is stored under "id"
	 * and shown in id_text.
	 */
	public static void startAc(Context context, String id, String name,
			String money, String type, String status, String time,
			String remarks) {
		Intent intent = new Intent(context, MyTradeRecordDetailActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("id", id);
		intent.putExtra("money", money);
		intent.putExtra("type", type);
		intent.putExtra("status", status);
		intent.putExtra("time", time);
		intent.putExtra("remarks", remarks);
		context.startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause in onPause, so each visible period is reported once.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

}
