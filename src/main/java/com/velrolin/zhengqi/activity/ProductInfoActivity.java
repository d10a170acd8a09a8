/*
 * Shows the details of one Loan passed as a serializable "loan" extra by startAc. onCreate reads
 * the loan, binds the views, and then initView fills them: the name, the rate, the amount in yuan
 * or in units of ten thousand, the repayment method, and the term in months or days.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolin.model.Loan;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.StatusString;
import com.umeng.analytics.MobclickAgent;

public class ProductInfoActivity extends BaseActivity {
	private TextView title;
	private ImageView btn_back;
	/**
	 * Set only from the intent, and initView uses it without a null check, so it must be non-null.
	 */
	private Loan loan;
	private TextView name, rate, totalAmount, distributeMethod, limit;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info);
		getIntents();
		findView();
		initView();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	private void findView() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		name = (TextView) findViewById(R.id.tv_productdetail_name);
		rate = (TextView) findViewById(R.id.tv_productdetail_rate);
		totalAmount = (TextView) findViewById(R.id.tv_productdetail_totalamount);
		distributeMethod = (TextView) findViewById(R.id.tv_productdetail_distributemethod);
		limit = (TextView) findViewById(R.id.tv_productdetail_limit);
	}

	@SuppressLint("ResourceAsColor")
	public void initView() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title.setVisibility(View.VISIBLE);
		title.setText("产品说明");
		name.setText(loan.getTitle());
		// getRate is divided by 100.0 before font_percent formats it, so a stored 850 becomes 8.5,
		// and a percent sign is added after.
		rate.setText(String.format(getString(R.string.font_percent), loan.getRate() / 100.0)
				+ "%");
		// Below 10000 the whole yuan amount is shown, so 8000.5 becomes 8000 with 元. From 10000 up
		// it is divided by 10000 and cut to an integer, so 125000 becomes 12 with 万.
		if (loan.getAmount().doubleValue() < 10000) {
			totalAmount.setText(String.format(getString(R.string.integer), (int) loan.getAmount().doubleValue())+"元");
		} else {
			totalAmount.setText(String.format(getString(R.string.integer), (int) (loan.getAmount().doubleValue() / 10000))+"万");
		}
		distributeMethod.setText(StatusString.getRepaymentMode(loan.getMethod()));
		// A term of zero months is shown in days: a 0-month, 15-day loan formats product_limit_day
		// with 15.
		if (loan.getDuration().getTotalMonths() == 0)
			limit.setText(String.format(getString(R.string.product_limit_day), loan
					.getDuration().getTotalDays()));
		else {
			limit.setText(String.format(getString(R.string.product_limit),
					loan.getDuration().getTotalMonths()));
		}
		try {
			loan.getLoanRequest().getValueDate();

		} catch (Exception e) {
		}
		try {
			loan.getTimeSettled().longValue();
		} catch (Exception e) {

		}
	}

	private void getIntents() {
		Intent intent = this.getIntent();
		loan = (Loan) intent.getSerializableExtra("loan");
	}

	/**
	 * Puts the loan in a Bundle under the key getIntents reads.
	 */
	public static void startAc(Context context, Loan loan) {
		Intent intent = new Intent(context, ProductInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("loan", loan);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
