/*
 * Feeds a ListView with LcDetail rows in the loanitem layout, where each row is either a loan or a
 * transfer item, chosen by isLoan. A loan row uses the title, the amount and getKeyNameOne. Any
 * other row uses the loan title, the credit deal amount and getKeyNameTwo. Tapping opens
 * ProductDetailActivity or ZhaizhuanProductDetailActivity by the same flag, and only for a
 * logged-in user.
 */
package com.velrolin.zhengqi.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.activity.ZhaizhuanProductDetailActivity;
import com.velrolin.zhengqi.model.LcDetail;

import java.util.ArrayList;
import java.util.List;

public class LcRecordNewAdapter extends BaseAdapter {

	private BaseActivity context;
	private List<LcDetail> date;
	private String format;

	public LcRecordNewAdapter(BaseActivity context) {
		this.context = context;
		// An empty starting list makes getCount return 0 until setDate supplies entries.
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

		final LcDetail loan_ = date.get(position);
		// The isLoan flag picks which fields and which status label method fill the row. The same
		// flag chooses the detail screen on tap, so display and navigation stay in step.
		if (loan_.isLoan()) {
			//设置可投
			if ("OPENED".equals(loan_.getStatus())) {
				holder.tv_ketou.setTextColor(Color.parseColor("#4A77FF"));
				holder.tv_ketou.setText(LoanStatus.getKeyNameOne(loan_.getStatus()));
			} else {
				holder.tv_ketou.setTextColor(context.getResources().getColor(R.color.text_dark));
				holder.tv_ketou.setText(LoanStatus.getKeyNameOne(loan_.getStatus()));
			}
			//设置标题
			holder.tv_title.setText(loan_.getTitle());
			//设置集款
			holder.tv_jikuan.setText(loan_.getAmount()+"");
		} else {
			//设置可投
			if ("OPENED".equals(loan_.getStatus())) {
				holder.tv_ketou.setTextColor(Color.parseColor("#4A77FF"));
				holder.tv_ketou.setText(LoanStatus.getKeyNameTwo(loan_.getStatus()));
			} else {
				holder.tv_ketou.setTextColor(context.getResources().getColor(R.color.text_dark));
				holder.tv_ketou.setText(LoanStatus.getKeyNameTwo(loan_.getStatus()));
			}
			//设置标题
			holder.tv_title.setText(loan_.getLoanTitle());
			//设置集款
			holder.tv_jikuan.setText(loan_.getCreditDealAmount()+"");
		}
		
		// A new listener per bind holds this row's final loan_, so a recycled row never opens the
		// previous item.
		holder.rel_bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!BaseActivity.preferenceStorageService.isLogin()) {
					BaseActivity.showLoginDialog2(context);
				} else {
					// Both detail screens receive getId, and the flag alone decides which screen
					// opens.
					if (loan_.isLoan()) {
						ProductDetailActivity.startAc(context, loan_.getId());
					} else {
						ZhaizhuanProductDetailActivity.startAc(context, loan_.getId());
					}
					
				}
			}
		});
		
		return view;
	}

	class ViewHolder {
		private TextView tv_title, tv_jikuan, tv_ketou;
		private RelativeLayout rel_bg;
	}

	public List<LcDetail> getDate() {
		return date;
	}

	/**
	 * The list is stored by reference, not copied.
	 */
	public void setDate(List<LcDetail> date) {
		this.date = date;
	}

}
