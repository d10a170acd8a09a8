/*
 * Binds a list of ProductDetail loans, set through setDate, to list rows. Each row shows the loan
 * title, amount, term, an extra-rate or open-period figure, and totals of repaid and outstanding
 * repayments. getView inflates or reuses a row through ViewHolder and fills it from the item at
 * that position. It also rebuilds an expandable repayment table inside the row. Which rows are
 * expanded is kept in mSelect, shared by the toggle click handler and getView, so the state
 * survives view recycling; tapping the row body opens ProductDetailActivity for that loan id.
 */
package com.velrolin.zhengqi.minecenter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrolin.entity.ProductDetail;
import com.velrolin.entity.Raisingrate;
import com.velrolin.entity.Repayment;
import com.velrolin.model.Duration;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.StatusString;

import java.util.ArrayList;
import java.util.List;

public class MineAdapter extends BaseAdapter {
    /**
     * Item list set by setDate; getCount treats null as empty, but getItem, getItemViewType and
     * getView index it directly.
     */
    private List<ProductDetail> datas;
    // positions whose repayment list is expanded
    private List<Integer> mSelect = new ArrayList<>();
    private Context context;
    private int tag = 0;

    public MineAdapter(Context context, int tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position reports view type 1 and all others 0, which stays within the two types
        // declared by getViewTypeCount, so the list only offers convert views of the matching
        // type.
        if (position == datas.size() - 1) {
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    public int getViewTypeCount() {
        return 2;

    }


    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view;
        final ViewHolder holder;

        // A fresh row inflates ltem_mine and caches its child views in a ViewHolder kept as the
        // view tag; a recycled row reads that holder back, so the binding below overwrites what
        // the previous item left in those views.
        if (convertView == null) {

            view = LayoutInflater.from(context).inflate(R.layout.ltem_mine, null);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.viewBg = (RelativeLayout) view.findViewById(R.id.rel_biaodi);
            holder.text1 = (TextView) view.findViewById(R.id.text2);
            holder.text2 = (TextView) view.findViewById(R.id.text4);
            holder.text3 = (TextView) view.findViewById(R.id.text3);
            holder.textdaishou = (TextView) view.findViewById(R.id.textdaishou);
            holder.textqx = (TextView) view.findViewById(R.id.textqixianva);
            holder.textfbq = (TextView) view.findViewById(R.id.fbq);
            holder.textfbqtext = (TextView) view.findViewById(R.id.textfbq);
            holder.relmore = (RelativeLayout) view.findViewById(R.id.rel3);
            holder.linAdd = (LinearLayout) view.findViewById(R.id.Lin_addview);
            view.setTag(holder);
        } else {

            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final ProductDetail date = (ProductDetail) datas.get(position);
        holder.title.setText(date.getLoanTitle());


        Log.i("TEXXXSD", "date.getstatus==" + date.getStatus());
        // An open period of 0 shows the extra-rate figure with the label 加息:, otherwise the same
        // text view shows the open period followed by 个月.
        if (date.getOpenPeriod() == 0) {

            holder.textfbq.setVisibility(View.VISIBLE);
            holder.textfbqtext.setVisibility(View.VISIBLE);
            List<Raisingrate> listRate = date.getRaisingrate();


            // Only a SETTLED loan with a non-null rate list shows a sum: each rate is multiplied
            // by 100 and added, so rates 0.01 and 0.005 give 1.5 and the text 1.5%; any other
            // status or a null list shows --.
            if ("SETTLED".equals(date.getStatus())) {
                if (listRate != null) {
                    double empadd = 0;
                    for (Raisingrate rate : listRate) {
                        empadd = empadd + (rate.getRate().doubleValue() * 100);
                    }
                    holder.textfbq.setText(new StringBuilder().append(empadd).append("%").toString());
                    holder.textfbqtext.setText("加息:");
                } else {
                    holder.textfbq.setText("--");
                    holder.textfbqtext.setText("加息:");
                }
            } else {
                holder.textfbq.setText("--");
                holder.textfbqtext.setText("加息:");
            }
        } else {
            holder.textfbq.setVisibility(View.VISIBLE);
            holder.textfbqtext.setVisibility(View.VISIBLE);
            holder.textfbq.setText(date.getOpenPeriod() + "个月");
        }
        final double amount = date.getAmount().doubleValue();
        holder.text1.setText(GetTransInformation.getLoanRateNew(amount));
        double qiyiAl = 0;
        double qiyi1 = 0;


        // Splits repayment amounts by status: REPAYED entries add to qiyiAl and every other status
        // adds to qiyi1, so entries of 100 REPAYED and 200 pending give qiyiAl 100 and qiyi1 200,
        // later shown in text2 and textdaishou with a 元 suffix.
        for (int i = 0; i < date.getRepayments().size(); i++) {
            if (!"REPAYED".equals(((Repayment) date.getRepayments().get(i)).getStatus())) {
                com.velrolin.model.Repayment repaymentd = ((Repayment) date.getRepayments().get(i)).getRepayment();
                double amountSum = repaymentd.getAmount().doubleValue();
                qiyi1 = qiyi1 + amountSum;
            }


            if ("REPAYED".equals(((Repayment) date.getRepayments().get(i)).getStatus())) {
                com.velrolin.model.Repayment repaymentd = ((Repayment) date.getRepayments().get(i)).getRepayment();
                double amountSum = repaymentd.getAmount().doubleValue();
                qiyiAl = qiyiAl + amountSum;
            }
        }

        // The listener is replaced on each bind, so a recycled row opens the loan now at its
        // position rather than the earlier one.
        holder.viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.startAc(context, date.getLoanId());
            }
        });

        // A positive day part shows the term as total days, e.g. 45天; a zero day part shows total
        // months, e.g. 3个月.
        Duration duration = date.getDuration();
        int totalDays = duration.getTotalDays();
        int Days = duration.getDays();
        int totalMonths = duration.getTotalMonths();
        if (Days > 0) {
            holder.textqx.setText(new StringBuilder().append(totalDays).append("天").toString());
        } else {
            holder.textqx.setText(new StringBuilder().append(totalMonths).append("个月").toString());
        }
        holder.text2.setText(GetTransInformation.getLoanRateNew(qiyiAl) + "元");
        holder.textdaishou.setText(GetTransInformation.getLoanRateNew(qiyi1) + "元");
        // Hidden here, then set from mSelect once the table has been rebuilt at the end of
        // binding.
        holder.linAdd.setVisibility(View.GONE);
        // Reads the current visibility, where 0 is View.VISIBLE: a shown table is hidden and its
        // position removed from mSelect, a hidden one is shown and its position added;
        // Integer.valueOf makes remove match by value, not by index.
        holder.relmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int isVisibel = holder.linAdd.getVisibility();
                if (isVisibel == 0) {
                    mSelect.remove(Integer.valueOf(position));
                    holder.linAdd.setVisibility(View.GONE);

                } else {
                    mSelect.add(new Integer(position));
                    holder.linAdd.setVisibility(View.VISIBLE);

                }

            }
        });

        // A recycled row still holds the previous item's table rows, so the container is emptied
        // before adding a header row, one row per repayment and a blank trailing row, each
        // inflated from lin_addview.
        holder.linAdd.removeAllViews();
        View viewAddTitle = View.inflate(context, R.layout.lin_addview, null);
        holder.tvtime = (TextView) viewAddTitle.findViewById(R.id.textline1);
        holder.tvbenj = (TextView) viewAddTitle.findViewById(R.id.textline2);
        holder.tvlixi = (TextView) viewAddTitle.findViewById(R.id.textline3);
        holder.tvstatus = (TextView) viewAddTitle.findViewById(R.id.textline4);

        holder.tvtime.setText("还款时间");
        holder.tvbenj.setText("应收本金");
        holder.tvlixi.setText("应收利息");
        holder.tvstatus.setText("状态");
        holder.linAdd.addView(viewAddTitle);

        for (int i = 0; i < date.getRepayments().size(); i++) {
            Log.i("Dats", "date.getRepayments().size()===" + date.getRepayments().size());
            Repayment repayment = (Repayment) date.getRepayments().get(i);
            // Repayment rows get 12 sp text in transblack, unlike the header; the holder's tv
            // fields are reassigned for each row and end up pointing at the blank trailing row.
            View viewAdd = View.inflate(context, R.layout.lin_addview, null);
            holder.tvtime = (TextView) viewAdd.findViewById(R.id.textline1);
            holder.tvbenj = (TextView) viewAdd.findViewById(R.id.textline2);
            holder.tvlixi = (TextView) viewAdd.findViewById(R.id.textline3);
            holder.tvstatus = (TextView) viewAdd.findViewById(R.id.textline4);
            holder.tvtime.setTextSize(12);
            holder.tvtime.setTextColor(context.getResources().getColor(R.color.transblack));
            holder.tvbenj.setTextSize(12);
            holder.tvbenj.setTextColor(context.getResources().getColor(R.color.transblack));
            holder.tvlixi.setTextSize(12);
            holder.tvlixi.setTextColor(context.getResources().getColor(R.color.transblack));
            holder.tvstatus.setTextSize(12);
            holder.tvstatus.setTextColor(context.getResources().getColor(R.color.transblack));


            holder.tvtime.setText(repayment.getRepayment().getDueDate());
            holder.tvbenj.setText(repayment.getRepayment().getAmountPrincipal() + "");
            holder.tvlixi.setText(repayment.getRepayment().getAmountInterest() + "");
            Log.i("status", "repayment.getStatus()===" + repayment.getStatus());
            // StatusString maps the raw repayment status to the text shown in the last column.
            holder.tvstatus.setText(StatusString.getRepaymentStatus(repayment.getStatus()));
            holder.linAdd.addView(viewAdd);
        }

        View viewAddnew = View.inflate(context, R.layout.lin_addview, null);

        holder.tvtime = (TextView) viewAddnew.findViewById(R.id.textline1);
        holder.tvbenj = (TextView) viewAddnew.findViewById(R.id.textline2);
        holder.tvlixi = (TextView) viewAddnew.findViewById(R.id.textline3);
        holder.tvstatus = (TextView) viewAddnew.findViewById(R.id.textline4);

        holder.tvtime.setText("");
        holder.tvbenj.setText("");
        holder.tvlixi.setText("");
        holder.tvstatus.setText("");
        holder.linAdd.addView(viewAddnew);
        // Expansion is restored by position from mSelect, so a recycled view does not carry over
        // another item's open or closed table.
        if (mSelect.indexOf(position) > -1) {
            holder.linAdd.setVisibility(View.VISIBLE);
        } else {
            holder.linAdd.setVisibility(View.GONE);
        }
        return view;

    }


    /**
     * Only swaps the list reference; nothing here calls notifyDataSetChanged, so the list redraws
     * only when that is triggered elsewhere.
     */
    public void setDate(List<ProductDetail> date) {
        this.datas = date;
    }


    class ViewHolderfirstType {

        TextView tvshiht;
    }

    /**
     * Holds views found once per inflated row; tvtime, tvbenj, tvlixi and tvstatus are scratch
     * references overwritten while the repayment table is built.
     */
    class ViewHolder {
        private TextView title;
        private TextView text1;
        private RelativeLayout viewBg;
        private TextView text2, text3;
        private TextView textqx;
        private TextView textdaishou;
        private RelativeLayout relmore;
        private TextView tvtime, tvbenj, tvlixi, tvstatus;
        private LinearLayout linAdd;

        private TextView textfbq, textfbqtext;
    }
}
