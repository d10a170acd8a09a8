/*
 * Binds `XiangmuModel` items into RecyclerView rows inflated from `grallylistviewxmj`, showing
 * title, rate, term, available amount, repayment method, a badge for group-restricted items, and
 * an extra rate `jiaxiAll` for `SCHEDULED` or `OPENED` items. The list and extra rate come from
 * the constructor or from `setDatas`, which does not notify the adapter. Clicks on a row's first
 * child go to an optional `OnItemClickListener` with the holder's layout position.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.model.XiangmuModel;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.VolleyHttpClient;

import java.util.List;

public class MyRecyclerAdapterxmj extends RecyclerView.Adapter<MyRecyclerAdapterxmj.MyViewHolder> {

    private List<XiangmuModel> datas;
    private LayoutInflater mInflater;
    private Context context;
    private VolleyHttpClient volleyHttpClient;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Extra rate from `setDatas`; it stays 0 until `setDatas` is called, which hides the
     * extra-rate views on every row.
     */
    private double jiaxiAll;

    public MyRecyclerAdapterxmj(Context context,List<XiangmuModel> datas, VolleyHttpClient volleyHttpClient) {
        mInflater = LayoutInflater.from(context);
        this.context=context;
        this.datas = datas;
        this.volleyHttpClient=volleyHttpClient;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Swaps the list and extra rate without notifying; a refresh call must follow for rows to
     * rebind.
     */
    public void setDatas(List<XiangmuModel> datas, double jiaxiAll) {
        this.datas = datas;
        this.jiaxiAll = jiaxiAll;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated with the parent for layout parameters, but `attachToRoot` is false
        // because RecyclerView attaches rows itself.
        View view = mInflater.inflate(R.layout.grallylistviewxmj, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView iv_yue;
        TextView status;
        TextView limit;
        TextView tv_month;
        TextView price;
        TextView rate;
        TextView bfh;
        TextView rateJia;
        TextView jiahao;
        TextView method_text;
        ImageView logo_xi;
        ImageView logo_quan;

        public MyViewHolder(View view)
        {
            super(view);

            title = (TextView) view.findViewById(R.id.tv_product_title);
            iv_yue = (ImageView) view.findViewById(R.id.logo_yue);
            status = (TextView) view.findViewById(R.id.tv_product_status);
            rateJia = (TextView) view.findViewById(R.id.tv_product_percent_jia);
            jiahao = (TextView) view.findViewById(R.id.jiahao);
            method_text = (TextView) view.findViewById(R.id.method_text);
            bfh = (TextView) view.findViewById(R.id.baifenha);
            rate = (TextView) view.findViewById(R.id.tv_product_percent);
            limit = (TextView) view.findViewById(R.id.tv_product_limit);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            price = (TextView) view.findViewById(R.id.tv_product_payprice);
        }
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        // The row root must be a `RelativeLayout` whose first child takes the click; the position
        // is read when the click happens so it stays correct after rows move.
        View view = ((RelativeLayout)(holder.itemView)).getChildAt(0);
        if (mOnItemClickListener != null)
        {
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }

        XiangmuModel loan = datas.get(position);
        holder.title.setText(loan.getTitle());
        holder.rate.setText(GetTransInformation.getLoanRateNew(loan.getRate()));
        // The extra rate is shown only when positive and the item is `SCHEDULED` or `OPENED`; for
        // example, 0.5 writes "0.5" into `rateJia`. Every other case sets the three views to
        // `GONE` so recycled holders stay correct.
        if(jiaxiAll>0){
            if (loan.getStatus().equals(LoanStatus.SCHEDULED.name()) || loan.getStatus().equals(LoanStatus.OPENED.name())) {
                holder.jiahao.setVisibility(View.VISIBLE);
                holder.bfh.setVisibility( View.VISIBLE);
                holder.rateJia.setVisibility(View.VISIBLE);
                holder.rateJia.setText(jiaxiAll+"");
            } else {
                holder.jiahao.setVisibility(View.GONE);
                holder.bfh.setVisibility( View.GONE);
                holder.rateJia.setVisibility(View.GONE);
            }
        }else{
            holder.jiahao.setVisibility(View.GONE);
            holder.bfh.setVisibility( View.GONE);
            holder.rateJia.setVisibility(View.GONE);
        }

        // Zero days means a month-based term, shown with "个月"; otherwise total days are shown with
        // "天".
        if(loan.getDuration().days==0){
            holder.limit.setText("  " + String.format(context.getString(R.string.product_limit), loan.getDuration().getTotalMonths()));
            holder.tv_month.setText("个月");
        }else{
            holder.limit.setText("  " + String.format(context.getString(R.string.product_limit_day), loan.getDuration().getTotalDays()));
            holder.tv_month.setText("天");
        }
        if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())) {
            holder.status.setVisibility(View.GONE);
        }
        Log.i("PRIRIRI","loan.getBalance().doubleValue()=="+loan.getBalance());
        Log.i("PRIRIRI","loan.getBalance().doubleValue()=="+loan.getBalance().doubleValue());
        Log.i("PRIRIRI","loan.getBalance().getSeperateWithFloatAmount()=="+GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
        // The displayed text comes from the branch below, which concatenates the raw double; for
        // example, a balance of 1500 shows "可投金额1500.0元", and zero shows the fixed "可投金额0元".
        holder.price.setText(GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue()));
        if (loan.getBalance().doubleValue()==0){
            holder.price.setText("可投金额0元");
        }else{
            holder.price.setText("可投金额"+loan.getBalance().doubleValue()+"元");
        }
        // The `iv_yue` badge appears only when the item has a non-empty user group id.
        if (loan.getUserGroupId()!= null && !"".equals(loan.getUserGroupId())) {
            holder.iv_yue.setVisibility(View.VISIBLE);
        } else {

            holder.iv_yue.setVisibility(View.GONE);
        }
        holder.method_text.setText(loan.getMethod().getKey());
    }

    /**
     * 获取时间
     */
    public String getTimeFromInt(long smss) {//smss毫秒
        String str;
        long sms=smss/1000;//秒
        String timeMs;
        if (sms > 0) {
            long hour = sms / 3600;
            long minute = (sms - (3600 * hour)) / 60;
            long second = (sms - (3600 * hour)) - (60 * minute);
            String str2;
            if (hour < 10) {
                str2 = "0" + hour;
            } else {
                str2 = hour + "";
            }
            if (minute < 10) {
                str = "0" + minute;
            } else {
                str = minute + "";
            }
            if (second < 10) {
                timeMs = "0" + second;
            } else {
                timeMs = second + "";
            }
            return "即将开始:" + str2 + ":" + str + ":" + timeMs;
        }
        return "";
    }

    /**
     * 定义接口
     */
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }
}
