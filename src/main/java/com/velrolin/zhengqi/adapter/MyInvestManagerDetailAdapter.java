/*
 * ListView adapter for a repayment plan. Each row shows the period as 第N期, the due date, the
 * amount in 元 and the status name from LoanStatus.getKeyName. The adapter starts with an empty
 * list. setData swaps in the caller's list by reference and does not refresh the view itself, so
 * the caller still needs notifyDataSetChanged. Rows are recycled through a ViewHolder stored in
 * the view tag.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrolin.entity.Repayment;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资详情回款计划listView适配器: period, due date, amount and status of each repayment.
 */
public class MyInvestManagerDetailAdapter extends BaseAdapter {

    private Context context;
    private List<Repayment> data;

    public MyInvestManagerDetailAdapter(Context c) {
        context = c;
        data = new ArrayList<>();
    }

    /**
     * The given reference is kept as it is; a null list gives zero rows.
     */
    public void setData(List<Repayment> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_invest_manager_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.period = (TextView) view.findViewById(R.id.tv_currentPeriod);
            viewHolder.dueDate = (TextView) view.findViewById(R.id.tv_product_dueDate);
            viewHolder.money = (TextView) view.findViewById(R.id.tv_product_money);
            viewHolder.status = (TextView) view.findViewById(R.id.tv_product_status);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        Repayment repayment = data.get(position);
        viewHolder.period.setText("第" + repayment.getCurrentPeriod() + "期");
        // The due date is left empty when the item has no inner repayment record.
        viewHolder.dueDate.setText(repayment.getRepayment() != null ? repayment.getRepayment().getDueDate() : "");
        viewHolder.money.setText(repayment.getRepayAmount() + "元");
        // Only UNDUE is shown in blue; every other status, null included, is grey. The colour is
        // set on every bind because a recycled row would otherwise keep the previous row's colour.
        viewHolder.status.setTextColor("UNDUE".equals(repayment.getStatus()) ? Color.parseColor("#4A77FF") : Color.parseColor("#999999"));
        viewHolder.status.setText(LoanStatus.getKeyName(repayment.getStatus()));

        return view;
    }

    class ViewHolder {
        TextView period;
        TextView dueDate;
        TextView money;
        TextView status;
    }
}
