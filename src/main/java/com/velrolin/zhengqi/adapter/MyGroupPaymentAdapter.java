/*
 * Binds a list of RepaymentEntity objects to rows of the paybackitem layout, one row per
 * repayment. Each row shows the loan title, the period number, the principal and an interest
 * amount; how the interest is found depends on whether the repayment is still undue.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.entity.RepaymentEntity;

import java.math.BigDecimal;
import java.util.List;

public class MyGroupPaymentAdapter extends BaseAdapter {
    private List<RepaymentEntity> taskList;
    Context context;
    private ImageView Header1Img;
    private List<String> title;

    public MyGroupPaymentAdapter(Context context, List<RepaymentEntity> taskList) {
        this.context = context;
        this.taskList = taskList;
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed in the constructor or to setDate must not be
        // null.
        return taskList.size();
    }

    @Override
    public Object getItem(int position) {
        return taskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.paybackitem, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.principal_interest = (TextView) convertView.findViewById(R.id.text2);
            holder.principal_qishu = (TextView) convertView.findViewById(R.id.item_qishu);
            holder.dueDate = (TextView) convertView.findViewById(R.id.text4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RepaymentEntity repayment = taskList.get(position);
        holder.title.setText(repayment.getLoanTitle());
        // The period number is wrapped in the period label, so period 3 reads as the third period.
        holder.principal_qishu.setText("第" + repayment.getRepayment().getCurrentPeriod() + "期");
        // Comparing from the literal side sends a null status to the else branch instead of
        // throwing. Undue repayments show the scheduled interest directly.
        if("UNDUE".equals(repayment.getRepayment().getStatus())){//UNDUE-未到期
            holder.dueDate.setText(repayment.getRepayment().getRepayment().getAmountInterest().toString() + "元");
            holder.principal_interest.setText(repayment.getRepayment().getRepayment().getAmountPrincipal().toString() + "");
        }else{
            // For any other status, interest is the amount paid minus the principal. For example,
            // 1050.00 minus 1000.00 gives 50.00, and doubleValue prints it as 50.0.
            BigDecimal repaymount=repayment.getRepayment().getRepayAmount();//总金额
            BigDecimal amountPrincipal=repayment.getRepayment().getRepayment().getAmountPrincipal();//本金
            holder.dueDate.setText(repaymount.subtract(amountPrincipal).doubleValue() + "元");//利息
            holder.principal_interest.setText(repayment.getRepayment().getRepayment().getAmountPrincipal().toString() + "");
        }
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView principal_interest;
        private TextView principal_qishu;
        private TextView dueDate;

    }

    /**
     * This replaces the list reference only and does not refresh the view; the caller must call
     * notifyDataSetChanged.
     */
    public void setDate(List<RepaymentEntity> date) {
        this.taskList = date;
    }
}
