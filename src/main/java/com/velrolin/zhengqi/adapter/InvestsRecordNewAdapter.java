/*
 * Feeds a ListView with Loan rows in the loanitem layout, each showing the title, a status label
 * with its color, and the amount. Tapping a row opens that loan's ProductDetailActivity for a
 * logged-in user, or shows the login dialog otherwise. Rows are recycled through a ViewHolder kept
 * in the view tag, and setDate swaps in the list.
 */
package com.velrolin.zhengqi.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrolin.model.Loan;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class InvestsRecordNewAdapter extends BaseAdapter {

	private BaseActivity context;
	private List<Loan> date;
	private String format;

	public InvestsRecordNewAdapter(BaseActivity context) {
		this.context = context;
		// An empty starting list makes getCount return 0 until setDate supplies loans.
		date = new ArrayList<>();
		format = context.getString(R.string.integer);
	}

	@Override
	public int getCount() {
		return date != null ? date.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return date.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.loanitem, null);
			
			holder = new ViewHolder();
			holder.tv_title = (TextView) view.findViewById(R.id.tv_product_title);
			holder.tv_jikuan = (TextView) view.findViewById(R.id.tv_product_jikuan);
			holder.tv_ketou = (TextView) view.findViewById(R.id.tv_product_ketou);
			holder.rel_bg= (RelativeLayout) view.findViewById(R.id.rel_loanItem);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final Loan loan_ = date.get(position);
		holder.tv_title.setText(loan_.getTitle());
		//设置可投
		if ("OPENED".equals(loan_.getStatus())) {
			holder.tv_ketou.setTextColor(Color.parseColor("#4A77FF"));
			holder.tv_ketou.setText(LoanStatus.getKeyName(loan_.getStatus()));
		} else {
			holder.tv_ketou.setTextColor(context.getResources().getColor(R.color.text_dark));
			holder.tv_ketou.setText(LoanStatus.getKeyName(loan_.getStatus()));
		}
		//设置集款
		holder.tv_jikuan.setText(loan_.getAmount()+"");

		// A new listener is attached on every bind and holds the final loan_ of this position, so
		// a recycled row always opens the loan it currently shows.
		holder.rel_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login is checked when the row is tapped, not when it is bound, so logging in
				// after the list appears takes effect without a rebind.
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					BaseActivity.showLoginDialog2(context);
				} else {
					ProductDetailActivity.startAc(context, loan_.getId());
				}
			}
		});
		
		return view;
	}

	class ViewHolder {
		private TextView tv_title, tv_jikuan, tv_ketou;
		private RelativeLayout rel_bg;
	}

	public List<Loan> getDate() {
		return date;
	}

	/**
	 * The list is stored by reference, not copied.
	 */
	public void setDate(List<Loan> date) {
		this.date = date;
	}

}
