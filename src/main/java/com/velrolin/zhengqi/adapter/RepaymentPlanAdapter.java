/*
 * Binds a list of Repayment entries into rows showing the period number, a status label looked up
 * through LoanStatus.getKeyName, the due date and the amount. Rows with status "UNDUE" get blue
 * status text. The list starts empty and setDate only swaps the reference without notifying, so
 * the caller must refresh the list.
 */
package com.velrolin.zhengqi.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrolin.entity.Repayment;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;

import java.util.ArrayList;
import java.util.List;

public class RepaymentPlanAdapter extends BaseAdapter {
	
	private BaseActivity context;
	private List<Repayment> date;
	private String format;

	public RepaymentPlanAdapter(BaseActivity context) {
		super();
		this.context = context;
		date = new ArrayList<Repayment>();
		format =  context.getString(R.string.integer); 
	}

	@Override
	public int getCount() {
		// A null list passed to setDate shows as zero rows here, although getItem and getView
		// would still index into it.
		return date != null?date.size():0;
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
		ViewHolder holder = null;
		if (convertView == null) {
			// The ViewHolder tag lets a recycled row skip the four findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.repayplanitem, null);  
			holder = new ViewHolder();
			holder.tv_currentPeriod = (TextView) convertView.findViewById(R.id.tv_currentPeriod);
			holder.tv_duedate = (TextView) convertView.findViewById(R.id.tv_product_dueDate);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_product_money);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_product_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Repayment repayment = this.date.get(position);
		// Appending "" turns the number into text; passing an int to setText would make it look
		// the value up as a string resource id.
		holder.tv_currentPeriod.setText(repayment.getCurrentPeriod()+"");
		// Only the UNDUE branch sets a text color; the other branch leaves whatever color the view
		// already has.
		if ("UNDUE".equals(repayment.getStatus())) {
			holder.tv_status.setTextColor(Color.parseColor("#4A77FF"));
			holder.tv_status.setText(LoanStatus.getKeyName(repayment.getStatus()));
		} else {
			holder.tv_status.setText(LoanStatus.getKeyName(repayment.getStatus()));
		}
		holder.tv_duedate.setText(repayment.getRepayment().getDueDate());
		// Same string conversion as the period, so the amount is shown in its default toString
		// form.
		holder.tv_money.setText(repayment.getRepayment().getAmount()+"");
		
		return convertView;
	}

	class ViewHolder{
		private TextView tv_currentPeriod;
		private TextView tv_duedate;
		private TextView tv_money;
		private TextView tv_status;
	}

	public List<Repayment> getDate() {
		return date;
	}

	public void setDate(List<Repayment> date) {
		this.date = date;
	}


}
