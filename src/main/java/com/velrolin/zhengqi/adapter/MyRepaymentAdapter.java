/*
 * Feeds a `SectionedBaseAdapter` with repayment plans grouped by month. Each `MyGroupRepay` is one
 * section, with a header showing its year and month. Its `WaitRepayment` entries become rows
 * showing principal, interest, total and due date. The base class drives the calls through the
 * section count, the per-section row count, and the item and header view builders. `reference`
 * records a section and position and triggers a refresh, while `setDate` swaps the data without
 * refreshing.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.entity.MyGroupRepay;
import com.velrolin.zhengqi.entity.WaitRepayment;
import com.velrolin.zhengqi.utils.SectionedBaseAdapter;

import java.math.BigDecimal;
import java.util.List;

public class MyRepaymentAdapter extends SectionedBaseAdapter {
	private List<MyGroupRepay> taskList;
	/**
	 * Set by `reference` to the section and row it was called with; both start at 0.
	 */
	int sectionNow=0;
	int positionNow=0;
	Context context;
	private List<String> title;
	private ImageView Header1Img;

	public MyRepaymentAdapter(Context context, List<MyGroupRepay> taskList) {
		this.context = context;
		this.taskList = taskList;
	}

	//记录当前位置并刷新列表
	public void reference(int section,int position){
		sectionNow=section;
		positionNow=position;
		this.notifyDataSetChanged();
	}

	/**
	 * Always returns null; row data is read straight from `taskList` in `getItemView` instead.
	 */
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return taskList.size();
	}

	/**
	 * Each group must have a non-null inner list, or counting its rows throws.
	 */
	@Override
	public int getCountForSection(int section) {
		return taskList.get(section).getList().size();
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout parameters of the root of
			// `repaymentlay` are not applied; the holder stored as the tag is reused when
			// `convertView` is recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.repaymentlay, null);
			holder=new ViewHolder();
			holder.title= (TextView) convertView.findViewById(R.id.item_title);
			holder.principal= (TextView) convertView.findViewById(R.id.text2);
			holder.interest= (TextView) convertView.findViewById(R.id.textnewn);
			holder.num= (TextView)convertView.findViewById(R.id.text6);
			holder.principal_qishu=(TextView)convertView.findViewById(R.id.item_qishu);
			holder.dueDate=(TextView)convertView.findViewById(R.id.text4);
			convertView.setTag(holder);
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		MyGroupRepay mg=taskList.get(section);
		List<WaitRepayment> list_Re = mg.getList();
		WaitRepayment repayment=list_Re.get(position);
		String time=repayment.getRepayDate();
		BigDecimal principal=repayment.getPrincipal();
		BigDecimal interest=repayment.getInterest();
		BigDecimal num=repayment.getRepaySum();
		// Amounts use `BigDecimal.toString`, keeping their scale; for example, 1200.50 shows
		// "1200.50元", and a null principal or interest shows "null元".
		holder.principal.setText(principal+"元");
		holder.interest.setText(interest+"元");
		holder.num.setText(num.toString());
		holder.dueDate.setText(time);


		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		LinearLayout layout = null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = (LinearLayout) inflator.inflate(R.layout.oa_nzl_main_view_task_model_item_header, null);

		} else {
			layout = (LinearLayout) convertView;
		}

		TextView tv=(TextView)layout.findViewById(R.id.textItemdd);
		// The stored month is treated as zero-based, so 0 displays as "1月" and 11 as "12月".
		int month=taskList.get(section).getMonth();
		int year=taskList.get(section).getYear();
		tv.setText(year+"年"+(month+1)+"月");
		return layout;
	}

	/**
	 * Replaces the sections without notifying; call `reference` or `notifyDataSetChanged`
	 * afterwards to redraw.
	 */
	public void setDate(List<MyGroupRepay> date){
		taskList=date;
	}

	class ViewHolder {
		private TextView title;
		private TextView principal;
		private TextView principal_qishu;
		private TextView interest;
		private TextView num;
		private TextView dueDate;
	}

}
