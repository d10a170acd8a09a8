/*
 * Binds a list of Coupon objects to rows of the hongbaoitem layout inside a MyCouponActivity, and
 * lets the user submit a redemption request for placed CASH coupons. getView inflates a row or
 * reuses one, caches its views in a ViewHolder, fills the shared texts, then shows the panel that
 * matches the package type (CASH, REBATE, INTEREST or PRINCIPAL). A status switch runs last and
 * settles the redeem button and the panel backgrounds. The list comes from setDatas; until that
 * call getCount reports zero, so no rows are built. A successful redemption removes the coupon
 * from that same list and refreshes the adapter.
 */
package com.velrolin.zhengqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.entity.Coupon;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.MyCouponActivity;
import com.velrolin.zhengqi.event.request.CouponRedeemRequest;
import com.velrolin.zhengqi.utils.StatusString;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

    /**
     * setDatas stores the caller's list reference, so the remove done after a redemption also
     * changes the caller's list.
     */
    private List<Coupon> datas;
    private List<Coupon> datass = new ArrayList<Coupon>();

    /**
     * Typed as MyCouponActivity rather than Context because the redeem handler calls its
     * showProgress, cancelProgress and showSystemToast.
     */
    private MyCouponActivity context;

    public MyCouponAdapter(MyCouponActivity context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setDatas is called.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Has no null guard; the list view only asks for positions below getCount, which is zero
        // while the list is null.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift down by one for every row after a coupon
        // removed by redemption.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is nothing to recycle; because the root passed is
        // null, the inflater does not apply the layout_ attributes on the row's root element.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hongbaoitem, null);
            holder = new ViewHolder();
            holder.tv_money = (TextView) convertView.findViewById(R.id.moneyshuzhi);
            holder.tv_money_xj = (TextView) convertView.findViewById(R.id.text_xianjinm);
            holder.tv_zengj_xj = (TextView) convertView.findViewById(R.id.text_zengzhi);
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
            // A recycled row already carries its holder as its tag, so it skips every findViewById
            // lookup.
            holder = (ViewHolder) convertView.getTag();
        }
        final Coupon coupon = datas.get(position);
        // INTEREST values are shown bare and every other type gets a yuan sign in front. For
        // example, a par value of 50 shows as ￥50.
        if (coupon.getCouponPackage().getType().equals("INTEREST")) {
            holder.tv_money.setText(coupon.getCouponPackage().getFriendlyParValue());
        } else {
            holder.tv_money.setText("￥" + coupon.getCouponPackage().getFriendlyParValue() + "");
        }
        holder.tv_name.setText(coupon.getCouponPackage().getDisplayName());
        // A positive timeExpire is read as epoch milliseconds and printed with the pattern
        // yyyy-MM-dd. Zero or a negative value shows the never-expires label instead.
        if (coupon.getCouponPackage().getTimeExpire() > 0) {
            holder.tv_expire.setText("有效期至：" + DateUtil.format(new Date(coupon.getCouponPackage().getTimeExpire()), "yyyy-MM-dd"));
        } else {
            holder.tv_expire.setText("有效期至：永不过期");
        }
        // Each branch sets all five panel visibilities, because a recycled row keeps whatever the
        // previous coupon showed. A type outside these four leaves the old panels on screen, and
        // none of the branches ever shows rel_xianjinold.
        if(coupon.getCouponPackage().getType().equals("CASH")){
            holder.tv_type_money.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
            holder.rel_xianjin.setVisibility(View.VISIBLE);
            holder.rel_fanxian.setVisibility(View.GONE);
            holder.rel_xinshou.setVisibility(View.GONE);
            holder.rel_xianjinold.setVisibility(View.GONE);
            holder.rel_jiaxi.setVisibility(View.GONE);
            holder.tv_redeem.setVisibility(View.GONE);
            // CASH also writes the prefixed amount into its own panel's text view, in addition to
            // tv_money above.
            holder.tv_money_xj.setText("￥"+coupon.getCouponPackage().getFriendlyParValue() +"");
        }else  if(coupon.getCouponPackage().getType().equals("REBATE")){
            holder.tv_type.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
            holder.rel_xianjin.setVisibility(View.GONE);
            holder.rel_fanxian.setVisibility(View.VISIBLE);
            holder.rel_xinshou.setVisibility(View.GONE);
            holder.rel_xianjinold.setVisibility(View.GONE);
            holder.rel_jiaxi.setVisibility(View.GONE);
            holder.tv_redeem.setVisibility(View.GONE);

        }else  if(coupon.getCouponPackage().getType().equals("INTEREST")){
            // The interest amount goes into the INTEREST panel with no currency prefix, the same
            // as tv_money.
            holder.tv_jiaxi_m.setText(coupon.getCouponPackage().getFriendlyParValue() + "");
            holder.tv_type_jiaxi.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
            holder.rel_xianjin.setVisibility(View.GONE);
            holder.rel_fanxian.setVisibility(View.GONE);
            holder.rel_xinshou.setVisibility(View.GONE);
            holder.rel_xianjinold.setVisibility(View.GONE);
            holder.rel_jiaxi.setVisibility(View.VISIBLE);
            holder.tv_redeem.setVisibility(View.GONE);
        }else  if(coupon.getCouponPackage().getType().equals("PRINCIPAL")){
            // PRINCIPAL writes its type label and prefixed amount into the panel made visible just
            // below.
            holder.tv_type_new.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
            holder.tv_zengj_xj.setText("￥"+coupon.getCouponPackage().getFriendlyParValue() +"");
            holder.rel_xianjin.setVisibility(View.GONE);
            holder.rel_fanxian.setVisibility(View.GONE);
            holder.rel_xinshou.setVisibility(View.VISIBLE);
            holder.rel_xianjinold.setVisibility(View.GONE);
            holder.rel_jiaxi.setVisibility(View.GONE);
            holder.tv_redeem.setVisibility(View.GONE);

        }

        // The positional placeholders take the minimum investment and the minimum duration in that
        // order. For example, values of 100 and 3 fill in as 100 yuan and 3 months.
        holder.tv_useage.setText(String.format("最低投资%1$s元，起投期限%2$s个月", coupon.getCouponPackage().getMinimumInvest(), coupon.getCouponPackage().getMinimumDuration()));

        // This runs after the type block, so its button visibility wins. PLACED and USED keep the
        // coloured backgrounds, while REDEEMED and EXPIRED grey every panel. A status outside
        // these four leaves the button hidden and the backgrounds as the recycled row had them.
        switch (coupon.getStatus()) {
            case "PLACED":
                // Only a placed CASH coupon gets a visible button. The listener is set again on
                // every bind, so it captures this row's coupon and position rather than those of a
                // recycled row.
                if(coupon.getCouponPackage().getType().equals("CASH")){
                    holder.tv_type_money.setText(StatusString.getCouDisplayName(coupon.getCouponPackage().getType()));
                    holder.tv_redeem.setVisibility(View.VISIBLE);
                    holder.tv_redeem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {//兑换
                            // The progress indicator is shown before the request is sent, and both
                            // the success and the error callbacks close it.
                            context.showProgress("");
                            // The request carries the coupon id and the user id from the shared
                            // preference storage, and its response is parsed as a Boolean.
                            CouponRedeemRequest getCouponRedeem = new CouponRedeemRequest(coupon.getId(), BaseActivity.preferenceStorageService.getUserId(), Boolean.class);
                            getCouponRedeem.setListener(new Response.Listener<Boolean>() {
                                @Override
                                public void onResponse(Boolean reponse) {
                                    context.cancelProgress();
                                    // True means the server accepted the redemption. False gets
                                    // the same failure toast as a network error.
                                    if (reponse) {
                                        context.showSystemToast("兑换申请提交成功!");
                                        // The coupon is removed at the position captured when the
                                        // row was bound. Re-setting the same list and then
                                        // notifying makes the list view call getCount and getView
                                        // again, so the row disappears.
                                        datas.remove(position);
                                        MyCouponAdapter.this.setDatas(datas);
                                        MyCouponAdapter.this.notifyDataSetChanged();
                                    } else {
                                        context.showSystemToast("兑换申请提交失败!");
                                    }
                                }
                            });
                            getCouponRedeem.setErrorlistener(new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A transport or server error prints its trace, closes the
                                    // progress indicator and shows the failure toast.
                                    error.printStackTrace();
                                    context.cancelProgress();
                                    context.showSystemToast("兑换申请提交失败!");
                                }
                            });
                            // The request goes to the activity's static shared client, which calls
                            // one of the two listeners above when it finishes.
                            MyCouponActivity.volleyHttpClient.doNetTask(4, getCouponRedeem, false,false);
                        }
                    });
                }else{
                    // Placed coupons of other types hide the button, overriding any state left by
                    // a recycled CASH row.
                    holder.tv_redeem.setVisibility(View.GONE);
                }
                // Placed coupons get the coloured backgrounds, one colour per panel.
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
     * Holds the views found once per inflated row. It is stored as the row's tag so that recycled
     * rows can use it again.
     */
    class ViewHolder {
        private RelativeLayout rel_xianjin;
        private RelativeLayout rel_fanxian;
        private RelativeLayout rel_jiaxi;
        private RelativeLayout rel_xinshou;
        private RelativeLayout rel_xianjinold;
        private TextView tv_money_xj;
        private TextView tv_zengj_xj;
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
     * This only swaps the list reference and does not refresh the view; callers must call
     * notifyDataSetChanged afterwards, as the redemption handler does.
     */
    public void setDatas(List<Coupon> datas) {
        this.datas = datas;
    }

}
