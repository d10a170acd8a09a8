/*
 * Binds `Loan` objects into RecyclerView rows inflated from `grallylistview`, showing title, rate,
 * term, available balance, repayment method and, for scheduled loans, a countdown to opening.
 * Callers supply the list through the constructor or through `setDatas` together with an extra
 * rate `jiaxiAll`. `setDatas` does not notify the adapter, so a refresh call must follow it.
 * `onBindViewHolder` first hides every extra-rate and badge view, then walks the loan's activity
 * maps and their gift maps to decide which badges and which extra-rate text to show, falling back
 * to `jiaxiAll` alone when there are no activities. Row clicks go to an optional
 * `OnItemClickListener` with the holder's current layout position.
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

import com.velrolin.model.Loan;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.StatusString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private List<Loan> mDatas;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Text of the most recent activity rate plus `jiaxiAll`; as a field it survives between
     * bindings and is overwritten by each `INTEREST_RATES` gift.
     */
    String interest_rates = "";
    /**
     * Incremented once per `INTEREST_RATES` gift on every bind and never reset in this class, so
     * it grows with each rebinding.
     */
    int interestRateCount = 0;
    /**
     * Scratch fields reused by `onBindViewHolder` for the loan being bound; after a bind they hold
     * that loan's last activity and gift list.
     */
    Map<String, Object> activityInfo = new HashMap();
    List<Map<String, Object>> listActiviy = new ArrayList();
    List<Map<String, Object>> listGifts = new ArrayList();
    private Context context;
    /**
     * Extra rate set through `setDatas`; it is added to each activity interest-rate gift and shown
     * on its own when a loan has no such gift, but only when greater than zero.
     */
    private double jiaxiAll;

    /**
     * The list is kept by reference; `getItemCount` calls `size()` on it, so a null list fails
     * there.
     */
    public MyRecyclerAdapter(Context context, List<Loan> datas) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mDatas = datas;
    }

    public int getItemCount() {
        return this.mDatas.size();
    }

    /**
     * Replaces the rows and the extra rate without calling any notify method; the caller must
     * refresh the adapter afterwards for the change to appear.
     */
    public void setDatas(List<Loan> list, double jiaxiAll) {
        this.mDatas = list;
        this.jiaxiAll = jiaxiAll;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The click target is the first child of the row root, so the layout's root must be a
        // `RelativeLayout` with at least one child, or the cast or the click setup fails.
        View childAt = ((RelativeLayout) holder.itemView).getChildAt(0);
        if (this.mOnItemClickListener != null) {
            childAt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The position is read at click time instead of capturing `position`, so the
                    // index stays correct after rows are inserted or moved without rebinding.
                    int layoutPosition = holder.getLayoutPosition();
                    MyRecyclerAdapter.this.mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }
        Loan loan = this.mDatas.get(position);
        holder.title.setText(loan.getTitle());
        holder.rate.setText(GetTransInformation.getLoanRateNew(loan.getRate()));
        if (loan.getLoanRequest().isBid()) {
            holder.iv_yue.setVisibility(View.VISIBLE);
        } else {
            holder.iv_yue.setVisibility(View.GONE);
        }
        // A zero day part means the term is in whole months; for example, 0 days and 3 months
        // formats `product_limit` with 3 and unit "个月". Otherwise total days are shown with "天".
        if (loan.getDuration().days == 0) {
            holder.limit.setText("  " + String.format(this.context.getString(R.string.product_limit), loan.getDuration().getTotalMonths()));
            holder.tv_month.setText("个月");
        } else {
            holder.limit.setText("  " + String.format(this.context.getString(R.string.product_limit_day), loan.getDuration().getTotalDays()));
            holder.tv_month.setText("天");
        }
        // `SCHEDULED` loans hide the status label; the countdown block below hides it again and
        // shows the timer instead.
        if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())) {
            holder.status.setVisibility(View.GONE);
        } else {
            holder.status.setVisibility(View.VISIBLE);
        }
        holder.price.setText(String.format(this.context.getString(R.string.product_canpayprice), GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue())));
        // The countdown is the open time minus the server time in milliseconds; both are unboxed,
        // so a null value throws. For example, a 3,725,000 ms gap shows "即将开始:01:02:05".
        if ("SCHEDULED".equals(loan.getStatus())) {
            Long timeOpen = loan.getTimeOpen();
            Long serverDate = loan.getServerDate();
            holder.timeji.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
            holder.timeji.setText(getTimeFromInt(timeOpen - serverDate));
        } else {
            holder.timeji.setVisibility(View.GONE);
        }

        this.listActiviy = (List) loan.getActivityList();
        // Every extra-rate and badge view is reset to `GONE` first because holders are recycled;
        // the branches below only turn views on or set them explicitly.
        holder.jiahao.setVisibility(View.GONE);
        holder.bfh.setVisibility(View.GONE);
        holder.rateJia.setVisibility(View.GONE);
        holder.logo_xi.setVisibility(View.GONE);
        holder.logo_quan.setVisibility(View.GONE);
        if (listActiviy != null) {
            if (listActiviy.size() > 0) {
                for (int listActiviyCount = 0; listActiviyCount < listActiviy.size(); listActiviyCount++) {
                    // Each activity map must hold a non-null `activityInfo` map, or the
                    // `showLabel` lookup throws; a missing or empty `gifts` list just skips that
                    // activity.
                    activityInfo = (Map) ((Map) listActiviy.get(listActiviyCount)).get("activityInfo");
                    String showLabel = (String) activityInfo.get("showLabel");
                    listGifts = (List) ((Map) listActiviy.get(listActiviyCount)).get("gifts");
                    if (listGifts != null && listGifts.size() > 0) {
                        for (int listGiftsCount = 0; listGiftsCount < listGifts.size(); listGiftsCount++) {
                            String type_Gift = (String) ((Map) listGifts.get(listGiftsCount)).get("type");
                            // An interest-rate gift's `content` string is parsed and added to
                            // `jiaxiAll`; for example, "1.5" plus 0.5 writes "2.0". Content that
                            // is not a number throws `NumberFormatException`.
                            if ("INTEREST_RATES".equals(type_Gift)) {
                                interestRateCount++;
                                double jiaxiHdong = Double.parseDouble((String) ((Map) listGifts.get(listGiftsCount)).get("content"));
                                double jiaxi = jiaxiHdong + jiaxiAll;
                                interest_rates = jiaxi + "";
                                Log.i("Inter", "interest_rates==" + interest_rates);
                                // Only `SCHEDULED` or `OPENED` loans show the extra-rate views;
                                // other statuses keep just the `logo_xi` badge visible.
                                if ("SCHEDULED".equals(loan.getStatus())||"OPENED".equals(loan.getStatus())) {
                                    holder.logo_xi.setVisibility(View.VISIBLE);
                                    holder.jiahao.setVisibility(View.VISIBLE);
                                    holder.bfh.setVisibility( View.VISIBLE);
                                    holder.rateJia.setVisibility(View.VISIBLE);
                                    holder.rateJia.setText(interest_rates);
                                } else {
                                    holder.logo_xi.setVisibility(View.VISIBLE);
                                    holder.jiahao.setVisibility(View.GONE);
                                    holder.bfh.setVisibility(View.GONE);
                                    holder.rateJia.setVisibility(View.GONE);
                                    holder.rateJia.setText(jiaxiHdong+"");
                                }
                            } else if ("CASH".equals(type_Gift) || "INTEREST".equals(type_Gift) || "PRINCIPAL".equals(type_Gift) || "REBATE".equals(type_Gift)) {
                                holder.logo_quan.setVisibility(View.VISIBLE);
                                if (jiaxiAll > 0) {
                                    if ("SCHEDULED".equals(loan.getStatus())||"OPENED".equals(loan.getStatus())) {
                                        holder.jiahao.setVisibility(View.VISIBLE);
                                        holder.bfh.setVisibility( View.VISIBLE);
                                        holder.rateJia.setVisibility(View.VISIBLE);
                                        holder.rateJia.setText(jiaxiAll + "");
                                    } else {
                                        holder.jiahao.setVisibility(View.GONE);
                                        holder.bfh.setVisibility( View.GONE);
                                        holder.rateJia.setVisibility(View.GONE);
                                        holder.logo_xi.setVisibility(View.GONE);
                                        holder.logo_quan.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // An empty activity list gets the same treatment as a null one: show `jiaxiAll`
                // for `SCHEDULED` or `OPENED` loans when it is positive, otherwise hide
                // everything.
                if(jiaxiAll>0){
                    if ("SCHEDULED".equals(loan.getStatus())||"OPENED".equals(loan.getStatus())) {
                        holder.jiahao.setVisibility(View.VISIBLE);
                        holder.bfh.setVisibility( View.VISIBLE);
                        holder.rateJia.setVisibility(View.VISIBLE);
                        holder.rateJia.setText(jiaxiAll + "");
                    } else {
                        holder.jiahao.setVisibility(View.GONE);
                        holder.bfh.setVisibility( View.GONE);
                        holder.rateJia.setVisibility(View.GONE);
                        holder.logo_xi.setVisibility(View.GONE);
                        holder.logo_quan.setVisibility(View.GONE);
                    }
                }else{
                    holder.jiahao.setVisibility(View.GONE);
                    holder.bfh.setVisibility(View.GONE);
                    holder.rateJia.setVisibility(View.GONE);
                    holder.logo_xi.setVisibility(View.GONE);
                    holder.logo_quan.setVisibility(View.GONE);
                }

            }
        } else {
            if (jiaxiAll > 0) {
                if ("SCHEDULED".equals(loan.getStatus())||"OPENED".equals(loan.getStatus())) {
                    holder.jiahao.setVisibility(View.VISIBLE);
                    holder.bfh.setVisibility( View.VISIBLE);
                    holder.rateJia.setVisibility(View.VISIBLE);
                    holder.rateJia.setText(jiaxiAll+ "");
                } else {
                    holder.jiahao.setVisibility(View.GONE);
                    holder.bfh.setVisibility( View.GONE);
                    holder.rateJia.setVisibility(View.GONE);
                    holder.logo_xi.setVisibility(View.GONE);
                    holder.logo_quan.setVisibility(View.GONE);
                }
            } else {
                holder.jiahao.setVisibility(View.GONE);
                holder.bfh.setVisibility( View.GONE);
                holder.rateJia.setVisibility(View.GONE);
                holder.logo_xi.setVisibility(View.GONE);
                holder.logo_quan.setVisibility(View.GONE);
            }
        }
        holder.method_text.setText(StatusString.getRepaymentMode(loan.getLoanRequest().getMethod()));
    }

    /**
     * The view is inflated against the parent for layout parameters but not attached, because the
     * RecyclerView attaches rows itself.
     */
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder holder = new MyViewHolder(this.inflater.inflate(R.layout.grallylistview, viewGroup, false));
        return holder;
    }

    /**
     * Whole seconds come from integer division, so a gap under 1000 ms or a negative gap returns
     * "". Hours are not wrapped at 24; for example, 90,000,000 ms gives "即将开始:25:00:00".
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
     * `tv` and `title` are both looked up from `tv_product_title_yz`, so they reference the same
     * view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_yue;
        TextView limit;
        TextView price;
        TextView rate;
        TextView status;
        TextView timeji;
        TextView title;
        TextView tv;
        TextView tv_month;
        TextView rateJia;
        TextView jiahao;
        TextView method_text;
        TextView bfh;
        ImageView logo_quan;
        ImageView logo_xi;

        public MyViewHolder(View view) {
            super(view);
            this.tv = (TextView) view.findViewById(R.id.tv_product_title_yz);
            this.iv_yue = (ImageView) view.findViewById(R.id.logo_yue);
            this.timeji = (TextView) view.findViewById(R.id.tv_time);
            this.status = (TextView) view.findViewById(R.id.tv_product_status);
            this.logo_quan=(ImageView) view.findViewById(R.id.logo_quan);
            this.logo_xi=(ImageView) view.findViewById(R.id.logo_xi);
            this.rate = (TextView) view.findViewById(R.id.tv_product_percent);
            this.title = (TextView) view.findViewById(R.id.tv_product_title_yz);
            this.rateJia = (TextView) view.findViewById(R.id.tv_product_percent_jia);
            this.jiahao = (TextView) view.findViewById(R.id.jiahao);
            this.bfh = (TextView) view.findViewById(R.id.baifenha);
            this.method_text = (TextView) view.findViewById(R.id.method_text);
            this.limit = (TextView) view.findViewById(R.id.tv_product_limityz);
            this.tv_month = (TextView) view.findViewById(R.id.tv_monthyz);
            this.price = (TextView) view.findViewById(R.id.tv_product_payprice);
        }
    }

    /**
     * Receives the clicked row's root view and its layout position at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
}
