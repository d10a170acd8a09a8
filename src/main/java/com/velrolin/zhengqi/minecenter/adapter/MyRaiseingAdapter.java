/*
 * Binds a list of ProductDetail items, set through setDate, to mojiitem rows showing each loan's
 * title and its amount formatted by GetTransInformation with a 元 suffix. getView reuses rows
 * through a ViewHolder kept in the view tag, and tapping a row opens ProductDetailActivity for
 * that loan id.
 */
package com.velrolin.zhengqi.minecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrolin.entity.ProductDetail;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.utils.GetTransInformation;

import java.util.List;

public class MyRaiseingAdapter extends BaseAdapter {
    private List<ProductDetail> datas;
    private Context context;

    public MyRaiseingAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty until setDate is called; getItem and getView index the list
        // directly.
        return datas != null ? datas.size() : 0;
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
        View view;
        ViewHolder holder;
        // New rows inflate mojiitem and cache their views, recycled rows reuse the cached holder;
        // title, amount and click listener are all overwritten on each bind, so nothing from the
        // previous item remains.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mojiitem, null);
            holder = new ViewHolder();
            holder.raisetitle = (TextView) view.findViewById(R.id.raisetitle);
            holder.raisemoney = (TextView) view.findViewById(R.id.raisemoney);
            holder.view_Bg = (LinearLayout) view.findViewById(R.id.lin_biaodi);

            view.setTag(holder);
        } else {

            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final ProductDetail date = (ProductDetail) datas.get(position);
        holder.view_Bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.startAc(context, date.getLoanId());
            }
        });

        holder.raisetitle.setText(date.getLoanTitle());
        holder.raisemoney.setText(GetTransInformation.getLoanRateNew(date.getAmount().doubleValue()) + "元");
        return view;
    }


    /**
     * Replaces the list reference only; nothing here calls notifyDataSetChanged.
     */
    public void setDate(List<ProductDetail> date) {
        this.datas = date;

    }


    class ViewHolder {
        private TextView raisetitle;
        private TextView raisemoney;
        private LinearLayout view_Bg;
    }

}
