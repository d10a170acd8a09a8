/*
 * Binds repayment records to a ListView, one row per RepaymentEntity, showing the loan title, the
 * period number, the amount due and the due date. The money figures sit two levels down, under
 * getRepayment().getRepayment(), while the period comes from the first level. The list starts
 * empty, and setData replaces it without calling notifyDataSetChanged. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.velrolin.zhengqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.entity.RepaymentEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款查询/已还款/即将还款 还款纪录listView适配器
 */
public class MyPaymentQueryAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<RepaymentEntity> repayment;
    private String format;

    public MyPaymentQueryAdapter(BaseActivity c) {
        context = c;
        repayment = new ArrayList<>();
        format = context.getString(R.string.integer);
    }

    @Override
    public int getCount() {
        // Returns 0 when setData was given null.
        return repayment != null ? repayment.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return repayment.get(position);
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
            view = LayoutInflater.from(context).inflate(R.layout.paybackitem, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.item_title);
            viewHolder.principal_interest = (TextView) view.findViewById(R.id.text2);
            viewHolder.principal_qishu = (TextView) view.findViewById(R.id.item_qishu);
            viewHolder.dueDate = (TextView) view.findViewById(R.id.text4);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        //赋值
        RepaymentEntity repayment = this.repayment.get(position);
        viewHolder.title.setText(repayment.getLoanTitle());
        // The pattern has only a %1$ slot, so String.format prints just the first argument, the
        // amount, to two decimals. Principal and interest are ignored as extra arguments. An
        // amount of 1234.5 shows as 1234.50元.
        String cashFormat = "%1$.2f";
        // The period is wrapped as 第N期, e.g. period 3 gives 第3期.
        viewHolder.principal_qishu.setText("第" + repayment.getRepayment().getCurrentPeriod() + "期");
        viewHolder.principal_interest.setText(String.format(cashFormat, repayment.getRepayment().getRepayment().getAmount(), repayment.getRepayment().getRepayment().getAmountPrincipal(), repayment.getRepayment().getRepayment().getAmountInterest()) + "元");
        // The due date is shown as the string it arrives in, with no reformatting.
        viewHolder.dueDate.setText(repayment.getRepayment().getRepayment().getDueDate());
        return view;

    }

    public List<RepaymentEntity> getData() {
        return repayment;
    }

    public void setData(List<RepaymentEntity> mData) {
        this.repayment = mData;
    }

    class ViewHolder {

        private TextView title; //标题
        private TextView principal_interest; //本金加利息
        private TextView principal_qishu; //期数
        private TextView dueDate; //到期日期
    }
}
