/*
 * Binds a list of Coupon objects to rows of the hongbaoitem layout for any Context, with no action
 * attached to the rows. getView inflates a row or reuses one through a ViewHolder, fills the
 * amount, name, expiry and usage texts, and shows the panel that matches the package type. A
 * status switch then sets the redeem button's visibility and the panel backgrounds. The list is
 * given to the constructor and can be replaced with setDatas.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.velrolin.entity.Coupon;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.StatusString;

import java.util.Date;
import java.util.List;

public class MyCouponAdapternew extends BaseAdapter {

    /**
     * Held by reference, so later changes the caller makes to this list appear after the next
     * refresh.
     */
    private List<Coupon> datas;

    /**
     * Used only to get a LayoutInflater, so any Context will do.
     */
    private Context context;

    public MyCouponAdapternew(Context context,List<Coupon> datas) {
        this.context = context;
        this.datas=datas;
    }

    @Override
    public int getCount() {
        // A null list, from the constructor or from setDatas, counts as zero rows instead of
        // throwing.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it gives no stable identity once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only for a new row; recycled rows return their cached holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hongbaoitem, null);
            holder = new ViewHolder();
            holder.tv_money = (TextView) convertView.findViewById(R.id.moneyshuzhi);
            holder.tv_name = (TextView) convertView.findViewById(R.id.textname);
            holder.tv_jiaxi_m = (TextView) convertView.findViewById(R.id.jiaxitext);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_coupon_type);
            holder.tv_type_jiaxi = (TextView) convertView.findViewById(R.id.tv_coupon_type_jiaxi);
            holder.tv_type_money = (TextView) convertView.findViewById(R.id.tv_coupon_type_money);
            holder.tv_type_new = (TextView) convertView.findViewById(R.id.tv_coupon_type_new);
            holder.rel_fanxian = (RelativeLayout) convertView.findViewById(R.id.fanxin);
            holder.rel_xianjin = (RelativeLayout) convertView.findViewById(R.id.xianjin);
            holder.rel_jiaxi = (RelativeLayout) convertView.findViewById(R.id.jiaxi);
            holder.rel_xinshou = (RelativeLayout) convertView.findViewById(R.id.xinshou);
            holder.rel_xianjinold = (RelativeLayout) convertView.findViewById(R.id.xianjinold);
            holder.tv_expire = (TextView) convertView.findViewById(R.id.time);
            holder.tv_useage = (TextView) convertView.findViewById(R.id.textcontent);
            holder.tv_redeem = (Button) convertView.findViewById(R.id.change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Coupon coupon = datas.get(position);
        // INTEREST amounts are shown without the yuan sign, and every other type is prefixed, so a
        // value of 50 shows as ￥50.
        if (coupon.getCouponPackage().getType().equals("INTEREST")) {
            holder.tv_money.setText(coupon.getCouponPackage().getFriendlyParValue());
        } else {
            holder.tv_money.setText("￥" + coupon.getCouponPackage().getFriendlyParValue() + "");
        }
        holder.tv_name.setText(coupon.getCouponPackage().getDisplayName());
        // A positive timeExpire is formatted as a yyyy-MM-dd date from epoch milliseconds. Zero or
        // below shows the never-expires label.
        if (coupon.getCouponPackage().getTimeExpire() > 0) {
            holder.tv_expire.setText("有效期至：" + DateUtil.format(new Date(coupon.getCouponPackage().getTimeExpire()), "yyyy-MM-dd"));
        } else {
            holder.tv_expire.setText("有效期至：永不过期");
        }
        // Every branch resets all five panel visibilities, because recycled rows keep the previous
        // coupon's state. An unknown type changes nothing, and rel_xianjinold is hidden in all
        // four branches.
        if(coupon.getCouponPackage().getType().equals("CASH")){
            holder.tv_type_money.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
            holder.rel_xianjin.setVisibility(View.VISIBLE);
            holder.rel_fanxian.setVisibility(View.GONE);
            holder.rel_xinshou.setVisibility(View.GONE);
            holder.rel_xianjinold.setVisibility(View.GONE);
            holder.rel_jiaxi.setVisibility(View.GONE);
            // A CASH coupon makes the button visible here. The status switch below can hide it
            // again, and a status outside the four cases leaves it visible.
            holder.tv_redeem.setVisibility(View.VISIBLE);
        }else  if(coupon.getCouponPackage().getType().equals("REBATE")){
            holder.tv_type.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
            holder.rel_xianjin.setVisibility(View.GONE);
            holder.rel_fanxian.setVisibility(View.VISIBLE);
            holder.rel_xinshou.setVisibility(View.GONE);
            holder.rel_xianjinold.setVisibility(View.GONE);
            holder.rel_jiaxi.setVisibility(View.GONE);
            holder.tv_redeem.setVisibility(View.GONE);

        }else  if(coupon.getCouponPackage().getType().equals("INTEREST")){
            holder.tv_jiaxi_m.setText(coupon.getCouponPackage().getFriendlyParValue() + "");
            holder.tv_type_jiaxi.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
            holder.rel_xianjin.setVisibility(View.GONE);
            holder.rel_fanxian.setVisibility(View.GONE);
            holder.rel_xinshou.setVisibility(View.GONE);
            holder.rel_xianjinold.setVisibility(View.GONE);
            holder.rel_jiaxi.setVisibility(View.VISIBLE);
            holder.tv_redeem.setVisibility(View.GONE);
        }else  if(coupon.getCouponPackage().getType().equals("PRINCIPAL")){
            holder.tv_type_new.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
            holder.rel_xianjin.setVisibility(View.GONE);
            holder.rel_fanxian.setVisibility(View.GONE);
            holder.rel_xinshou.setVisibility(View.VISIBLE);
            holder.rel_xianjinold.setVisibility(View.GONE);
            holder.rel_jiaxi.setVisibility(View.GONE);
            holder.tv_redeem.setVisibility(View.GONE);

        }

        // The two positional placeholders take the minimum investment and the minimum duration;
        // 100 and 3 fill in as 100 yuan and 3 months.
        holder.tv_useage.setText(String.format("最低投资%1$s元，起投期限%2$s个月", coupon.getCouponPackage().getMinimumInvest(), coupon.getCouponPackage().getMinimumDuration()));

        // This runs after the type block, so its button visibility replaces the one set there.
        // PLACED and USED use the coloured backgrounds and REDEEMED and EXPIRED use grey; any
        // other status keeps the backgrounds from the recycled row.
        switch (coupon.getStatus()) {
            case "PLACED":
                // The button stays visible only for placed CASH coupons, and this adapter attaches
                // no click listener to it.
                if(coupon.getCouponPackage().getType().equals("CASH")){
                    holder.tv_type_money.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
                    holder.tv_redeem.setVisibility(View.VISIBLE);
                }else{
                    holder.tv_redeem.setVisibility(View.GONE);
                }
                // Placed coupons get one colour per panel, the same set that USED uses below.
                holder.rel_xianjin.setBackgroundResource(R.drawable.my_bg_orange);
                holder.rel_fanxian.setBackgroundResource(R.drawable.my_bg_red);
                holder.rel_xinshou.setBackgroundResource(R.drawable.my_bg_yellow);
                holder.rel_jiaxi.setBackgroundResource(R.drawable.my_bg_blue);
                break;
            case "USED":
                holder.tv_redeem.setVisibility(View.GONE);
                holder.rel_xianjin.setBackgroundResource(R.drawable.my_bg_orange);
                holder.rel_fanxian.setBackgroundResource(R.drawable.my_bg_red);
                holder.rel_xinshou.setBackgroundResource(R.drawable.my_bg_yellow);
                holder.rel_jiaxi.setBackgroundResource(R.drawable.my_bg_blue);
                break;
            // Redeemed and expired coupons turn every panel grey and hide the button.
            case "REDEEMED":
                holder.tv_redeem.setVisibility(View.GONE);
                holder.rel_xianjin.setBackgroundResource(R.drawable.my_bg_gray);
                holder.rel_fanxian.setBackgroundResource(R.drawable.my_bg_gray);
                holder.rel_xinshou.setBackgroundResource(R.drawable.my_bg_gray);
                holder.rel_jiaxi.setBackgroundResource(R.drawable.my_bg_gray);
                break;
            case "EXPIRED":
                holder.tv_redeem.setVisibility(View.GONE);
                holder.rel_xianjin.setBackgroundResource(R.drawable.my_bg_gray);
                holder.rel_fanxian.setBackgroundResource(R.drawable.my_bg_gray);
                holder.rel_xinshou.setBackgroundResource(R.drawable.my_bg_gray);
                holder.rel_jiaxi.setBackgroundResource(R.drawable.my_bg_gray);
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's views once per inflation and is stored as the row's tag for reuse.
     */
    class ViewHolder {
        private RelativeLayout rel_xianjin;
        private RelativeLayout rel_fanxian;
        private RelativeLayout rel_jiaxi;
        private RelativeLayout rel_xinshou;
        private RelativeLayout rel_xianjinold;
        private TextView tv_money;
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_jiaxi_m;
        private TextView tv_type_jiaxi;
        private TextView tv_type_money;
        private TextView tv_type_new;
        private TextView tv_expire;
        private TextView tv_useage;
        private Button tv_redeem;
    }

    /**
     * This only replaces the reference and does not refresh the view; the caller must call
     * notifyDataSetChanged.
     */
    public void setDatas(List<Coupon> datas) {
        this.datas = datas;
    }

}
