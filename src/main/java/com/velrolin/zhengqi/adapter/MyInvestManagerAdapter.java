/*
 * Lists the user's investments, one row per ProductDetail: title, invested amount, term, annual
 * rate, a return figure, repayment mode and a status button. A tap on the row background opens
 * MyInvestManagerDetailActivity for that item. The return figure is the sum of the item's
 * repayment amounts. If reading the repayments throws, it is instead an expected return from
 * GetTransInformation.getExpectRate. setData replaces the data without calling
 * notifyDataSetChanged, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velrolin.entity.ProductDetail;
import com.velrolin.entity.Repayment;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.MyInvestManagerDetailActivity;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.StatusString;

import java.util.ArrayList;
import java.util.List;

/**
 * 融资管理listView适配器
 */
public class MyInvestManagerAdapter extends BaseAdapter {

    private Context context;
    private List<ProductDetail> data;
    private String format;

    public MyInvestManagerAdapter(Context c) {
        context = c;
        data = new ArrayList<>();
        format = context.getString(R.string.integer);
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
            view = LayoutInflater.from(context).inflate(R.layout.listview_invest_manager, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.tv_product_title);
            viewHolder.money = (TextView) view.findViewById(R.id.tv_product_payprice);
            viewHolder.limit = (TextView) view.findViewById(R.id.tv_product_limit);
            viewHolder.rate = (TextView) view.findViewById(R.id.tv_product_percent);
            viewHolder.getMoney = (TextView) view.findViewById(R.id.tv_current_profit);
            viewHolder.paymentMethod = (TextView) view.findViewById(R.id.tv_product_returntype);
            viewHolder.status = (Button) view.findViewById(R.id.btn_product_status);
            viewHolder.view_bg = (View) view.findViewById(R.id.view_bg);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
            // A recycled row may still be enabled from an earlier SETTLED item, so it is disabled
            // here and re-enabled below only for SETTLED. A freshly inflated row keeps the
            // layout's own enabled state.
            viewHolder.status.setEnabled(false);
        }

        //赋值
        final ProductDetail detail = data.get(position);
        viewHolder.title.setText(detail.getLoanTitle());
        // The amount's string form fills the %1$s slot, so the text reads as the invested amount
        // followed by 元.
        viewHolder.money.setText(String.format("我已投资%1$s元", detail.getAmount() + ""));
        try {
            detail.getLoan().getLoanRequest().getValueDate();
        } catch (Exception e) {
        }
        // A duration with a non-zero day part is shown in total days, otherwise in total months,
        // each through its own string resource.
        if (detail.getDuration().getDays() != 0) {
            // 显示天数
            viewHolder.limit.setText(String.format(
                    context.getString(R.string.product_limit_day), detail.getDuration().getTotalDays()));
        } else {
            // 显示月数
            viewHolder.limit.setText(String.format(
                    context.getString(R.string.product_limit), detail.getDuration().getTotalMonths()));
        }
        // The rate is cast to int before formatting, which drops any fraction, e.g. 8.9 becomes 8.
        viewHolder.rate.setText(GetTransInformation.getLoanRate((int) detail.getRate()));
        String getMoney;
        try {
            int repayments = detail.getRepayments().size();
            float am = 0f;
            // Each repayment amount is read as a double and added into a float total. For amounts
            // 100.5 and 200.25 the total is 300.75, printed with the font_float pattern.
            for (int i = 0; i < repayments; i++) {
                double b = detail.getRepayments().get(i).getRepayAmount().doubleValue();
                am += b;
            }
            getMoney = String.format(context.getString(R.string.font_float), am);
        } catch (Exception e) { // getRepayments可能会抛空指针
            // The expected return is computed from the loan's total days over a 360-day year, the
            // integer rate and the invested amount.
            getMoney = GetTransInformation.getExpectRate(detail.getLoan().getDuration().getTotalDays(), 360, (int) detail.getRate(), detail.getAmount().doubleValue());
        }
        viewHolder.getMoney.setText("+" + getMoney + "元");

        // The status is a String compared with the enum constant's name.
        if (detail.getStatus().equals(LoanStatus.SETTLED.name())) {
            viewHolder.status.setEnabled(true);
        }
        viewHolder.status.setText(StatusString.getMyTouziStatus(detail.getStatus()));
        viewHolder.paymentMethod.setText(StatusString.getRepaymentMode(detail.getRepayMethod()));
        // The listener is set on every bind, so a recycled row opens the detail of the item it now
        // shows, not the one it showed before.
        viewHolder.view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInvestManagerDetailActivity.startAc(context, detail);
            }
        });
        return view;

    }

    public List<ProductDetail> getData() {
        return data;
    }

    public void setData(List<ProductDetail> mData) {
        this.data = mData;
    }

    class ViewHolder {

        private TextView title; //产品标题
        private TextView money; //投资金额
        private TextView limit; //投资期限
        private TextView rate; //年化收益率
        private TextView getMoney; //到期收益
        private Button status; //投资状态
        private TextView paymentMethod; //还款方式
        private View view_bg;
    }
}
