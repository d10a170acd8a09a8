/*
 * Backs a loan product list: getView inflates or recycles a listview_product row and fills it from
 * one Loan. It sets the title, rate, term, remaining balance, repayment mode and progress, then
 * picks the countdown and the extra-rate and coupon labels from the loan status, the gifts in its
 * activity list and jiaxiAll. setDatas must run before rows are shown, because it supplies both
 * the list and the jiaxiAll value that every row reads. A tap checks the login state; IsCan then
 * sends a PLoanisCanRequest through the shared VolleyHttpClient and either opens
 * ProductDetailActivity or toasts the server's first error message.
 */
package com.velrolin.zhengqi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.model.Loan;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.ProductDetailActivity;
import com.velrolin.zhengqi.event.request.PLoanisCanRequest;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.StatusString;
import com.velrolin.zhengqi.utils.VolleyHttpClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 产品列表
 */

public class LoanAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read string resources, show toasts and the login dialog, and start the
     * detail activity.
     */
    private Context context;
    /**
     * Null until setDatas runs, and getCount then reports zero rows. getItem and getView index the
     * list directly, so they rely on being asked only for positions below getCount.
     */
    private List<Loan> datas;
    /**
     * Only IsCan uses this, to queue the eligibility request.
     */
    private VolleyHttpClient volleyHttpClient;

    public LoanAdapter(Context context, VolleyHttpClient volleyHttpClient) {
        this.context = context;
        this.volleyHttpClient = volleyHttpClient;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than loan identity and
        // change when setDatas swaps the list.
        return position;
    }

    /**
     * Set by setDatas from redpackAmount and shared by every row. getView adds it to each
     * INTEREST_RATES gift's rate, and in several branches shows it alone when it is positive.
     */
    private double jiaxiAll;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int rateGiftCount = 0;
        View view;
        ViewHolder holder;
        List<Map<String, Object>> listGifts = new ArrayList<>();
        Map<String, Object> mapGift = new HashMap<>();
        List<Map<String, Object>> listActiviy = new ArrayList<>();
        if (convertView == null) {
            // With a null root the inflater does not apply the row root's layout_ attributes
            // against a parent.
            view = LayoutInflater.from(context).inflate(R.layout.listview_product, null);
            holder = new ViewHolder();
            holder.view_bg = view.findViewById(R.id.view_bg);
            holder.title = (TextView) view.findViewById(R.id.tv_product_title);
            holder.iv_yue = (RelativeLayout) view.findViewById(R.id.logo_yue);
            holder.timeji = (TextView) view.findViewById(R.id.tv_time);
            holder.status = (TextView) view.findViewById(R.id.tv_product_status);//即将开始的状态
            holder.logo_quan = (RelativeLayout) view.findViewById(R.id.logo_quan);
            holder.logo_xi = (RelativeLayout) view.findViewById(R.id.logo_xi);
            holder.rate = (TextView) view.findViewById(R.id.tv_product_percent);
            holder.rateJia = (TextView) view.findViewById(R.id.tv_product_percent_jia);//加息
            holder.jiahao = (TextView) view.findViewById(R.id.jiahao);//加息
            holder.bfh = (TextView) view.findViewById(R.id.baifenha);//加息

            holder.limit = (TextView) view.findViewById(R.id.tv_product_limit);
            holder.text_wan = (TextView) view.findViewById(R.id.detail_money111);//万 元
            holder.tv_month = (TextView) view.findViewById(R.id.tv_month);//标题月

            holder.investAmount = (TextView) view.findViewById(R.id.detail_money1);

            holder.amount = (TextView) view.findViewById(R.id.detail_money2);//剩余金额
            holder.type = (TextView) view.findViewById(R.id.tv_product_returntype);
            holder.price = (TextView) view.findViewById(R.id.tv_product_payprice);
            holder.process = (ProgressBar) view.findViewById(R.id.rpb_product);
            // The holder is stored in the tag so a recycled row skips the findViewById lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
            // A recycled row may still show the status, logo_xi, logo_quan and extra rate labels
            // of its last loan. The gift loop below only switches these on in some branches, so
            // they start hidden here.
            holder.status.setVisibility(View.GONE);
            holder.logo_xi.setVisibility(View.GONE);
            holder.logo_quan.setVisibility(View.GONE);
            holder.jiahao.setVisibility(View.GONE);
            holder.bfh.setVisibility(View.GONE);
            holder.rateJia.setVisibility(View.GONE);

        }
        //设置数据
        final Loan loan = datas.get(position);
        holder.view_bg.setTag(loan.getId());
        // A new listener replaces the old one on every bind, so a recycled row always acts on the
        // loan it currently shows.
        holder.view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users only get the login dialog; no request is sent.
                if (!BaseActivity.preferenceStorageService.isLogin()) {
                    BaseActivity.showLoginDialog2(context);
                } else {
                    IsCan(BaseActivity.preferenceStorageService.getUserId(), loan.getId());
                }
                //进入项目详情
            }
        });
        holder.title.setText(loan.getTitle());
        holder.rate.setText(GetTransInformation.getLoanRateNew(loan.getRate()));//利率
        // Visibility is set in both branches so a recycled row cannot keep the label of its
        // previous loan.
        if (loan.getLoanRequest().isBid()) {
            holder.iv_yue.setVisibility(View.VISIBLE);
        } else {
            holder.iv_yue.setVisibility(View.GONE);
        }
        // Zero days means the term is counted in months. For example, 0 days and 6 months shows
        // getTotalMonths with "个月"; any non-zero day count shows getTotalDays with "天".
        if (loan.getDuration().days == 0) {//按月
            holder.limit.setText("  " + String.format(context.getString(R.string.product_limit), loan.getDuration().getTotalMonths()));
            holder.tv_month.setText("个月");
        } else {
            holder.limit.setText("  " + String.format(context.getString(R.string.product_limit_day), loan.getDuration().getTotalDays()));//期限天
            holder.tv_month.setText("天");
        }
        if (loan.getStatus().equals(LoanStatus.SCHEDULED.name())) {//即将开始
            holder.status.setVisibility(View.GONE);//隐藏状态
        }
        holder.amount.setText(String.format(context.getString(R.string.product_canpayprice), GetTransInformation.getSeperateWithFloatAmount(loan.getBalance().doubleValue())));//剩余金额
        holder.type.setText(StatusString.getRepaymentMode(loan.getLoanRequest().getMethod()));//还款方式
        holder.process.setProgress(((int) loan.getInvestPercent()));
        // A zero balance, or a FAILED loan with any balance, shows "0". Otherwise the balance's
        // own string form is shown without separators, unlike the formatted amount above. The unit
        // is "元" in every case.
        if (loan.getBalance().doubleValue() == 0) {
            holder.investAmount.setText("0");
            holder.text_wan.setText("元");
        } else {
            if ("FAILED".equals(loan.getStatus())) {
                holder.investAmount.setText("0");

            } else {
                String jin = loan.getBalance() + "";
                holder.investAmount.setText(jin);

            }
            holder.text_wan.setText("元");
        }
        final String status = loan.getStatus();
        // The countdown uses the server's date rather than the device clock. It is computed once
        // per bind, so it only changes when the row is bound again.
        if ("SCHEDULED".equals(status)) {// 即将开始的状态 ，显示倒计时
            Long startTime = loan.getTimeOpen();
            Long todayTime = loan.getServerDate();
            holder.timeji.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);//隐藏状态
            // For example, a gap of 3,725,000 ms shows "即将开始:01:02:05"; a gap of zero or less
            // shows an empty string.
            holder.timeji.setText(getTimeFromInt(startTime - todayTime));
        } else {
            holder.timeji.setVisibility(View.GONE);
        }

        //type  =  INTEREST_RATES  加息     type= CASH   券现金 PRINCIPAL 本金券 rebate 抵扣券
        listActiviy = loan.getActivityList();
        if (listActiviy != null) {
            if (listActiviy.size() > 0) {
                //活动列表
                for (int i = 0; i < listActiviy.size(); i++) {
                    // An entry without "activityInfo" makes mapInfo null, and the next line then
                    // throws.
                    Map<String, Object> mapInfo = (Map) listActiviy.get(i).get("activityInfo");
                    String showLabel = (String) mapInfo.get("showLabel");
                    listGifts = (List<Map<String, Object>>) listActiviy.get(i).get("gifts");
                    if (listGifts != null) {
                        if (listGifts.size() > 0) {
                            // Each gift sets the label visibilities again, so the last gift
                            // processed, across all activities, decides what the row finally
                            // shows.
                            for (int j = 0; j < listGifts.size(); j++) {
                                String giftType = (String) listGifts.get(j).get("type");
                                if (("INTEREST_RATES").equals(giftType)) {
                                    rateGiftCount++;
                                    String inter_rates = (String) listGifts.get(j).get("content");
                                    // The content must be a string holding a number; parseDouble
                                    // throws otherwise.
                                    double rateFloat = Double.parseDouble(inter_rates);
                                    // For example, content "1.5" with jiaxiAll 0.5 gives "2.0",
                                    // which is shown only in the showLabel branch below.
                                    double rateAll = rateFloat + jiaxiAll;
                                    String interest_rates = rateAll + "";
                                    Log.i("Inter", "interest_rates==" + interest_rates);
                                    //利率
                                    if (!"SCHEDULED".equals(status) && !"OPENED".equals(status)) {//如果不是即将开始，不是招标中
                                        holder.logo_xi.setVisibility(View.VISIBLE);
                                        holder.jiahao.setVisibility(View.VISIBLE);
                                        holder.bfh.setVisibility(View.VISIBLE);
                                        holder.rateJia.setVisibility(View.VISIBLE);
                                        holder.rateJia.setText(rateFloat + "");
                                    } else {
                                        //不显示加息
                                        if ("NO".equals(showLabel)) {//如果设置为NO 不显示加息
                                            if (jiaxiAll > 0) {
                                                holder.logo_xi.setVisibility(View.GONE);
                                                holder.logo_quan.setVisibility(View.GONE);
                                                holder.jiahao.setVisibility(View.VISIBLE);
                                                holder.bfh.setVisibility(View.VISIBLE);
                                                holder.rateJia.setVisibility(View.VISIBLE);
                                                holder.rateJia.setText(jiaxiAll + "");
                                            } else {
                                                holder.logo_xi.setVisibility(View.GONE);
                                                holder.logo_quan.setVisibility(View.GONE);
                                                holder.jiahao.setVisibility(View.GONE);
                                                holder.bfh.setVisibility(View.GONE);
                                                holder.rateJia.setVisibility(View.GONE);
                                                holder.rateJia.setText(jiaxiAll + "");
                                            }
                                        } else {//显示加息
                                            // In any other showLabel case, the gift's rate plus
                                            // jiaxiAll is shown with the rate logo.
                                            holder.logo_xi.setVisibility(View.VISIBLE);
                                            holder.jiahao.setVisibility(View.VISIBLE);
                                            holder.bfh.setVisibility(View.VISIBLE);
                                            holder.rateJia.setVisibility(View.VISIBLE);
                                            holder.rateJia.setText(interest_rates);
                                        }
                                    }
                                } else {
                                    // Coupon-type gifts show logo_quan. When jiaxiAll is positive,
                                    // a loan that is neither scheduled nor open hides every label,
                                    // including the logo just shown, and a scheduled or open loan
                                    // shows jiaxiAll alone.
                                    if (("CASH").equals(giftType) || ("INTEREST").equals(giftType) || ("PRINCIPAL").equals(giftType) || ("REBATE").equals(giftType)) {
                                        holder.logo_quan.setVisibility(View.VISIBLE);
                                        if (jiaxiAll > 0) {
                                            //jiaxi+活动的利率
                                            if (!"SCHEDULED".equals(status) && !"OPENED".equals(status)) {
                                                holder.jiahao.setVisibility(View.GONE);
                                                holder.bfh.setVisibility(View.GONE);
                                                holder.rateJia.setVisibility(View.GONE);
                                                holder.logo_xi.setVisibility(View.GONE);
                                                holder.logo_quan.setVisibility(View.GONE);
                                            } else {
                                                holder.jiahao.setVisibility(View.VISIBLE);
                                                holder.bfh.setVisibility(View.VISIBLE);
                                                holder.rateJia.setVisibility(View.VISIBLE);
                                                holder.rateJia.setText(jiaxiAll + "");
                                            }
                                        }

                                    } else {
                                        // Other gift types hide both logos but leave the
                                        // extra-rate text as the previous gift set it.
                                        holder.logo_xi.setVisibility(View.GONE);
                                        holder.logo_quan.setVisibility(View.GONE);

                                    }
                                }
                            }

                        }
                    }
                }

            } else {//没有活动列表

                // An empty activity list is handled the same way as a null one below: a positive
                // jiaxiAll is shown only for SCHEDULED or OPENED loans, and every label is hidden
                // otherwise.
                if (jiaxiAll > 0) {//如果有加息
                    //jiaxi
                    if (!"SCHEDULED".equals(status) && !"OPENED".equals(status)) {
                        holder.jiahao.setVisibility(View.GONE);
                        holder.bfh.setVisibility(View.GONE);
                        holder.rateJia.setVisibility(View.GONE);
                        holder.logo_xi.setVisibility(View.GONE);
                        holder.logo_quan.setVisibility(View.GONE);
                    } else {
                        holder.jiahao.setVisibility(View.VISIBLE);
                        holder.bfh.setVisibility(View.VISIBLE);
                        holder.rateJia.setVisibility(View.VISIBLE);
                        holder.rateJia.setText(jiaxiAll + "");
                    }

                } else {
                    holder.jiahao.setVisibility(View.GONE);
                    holder.bfh.setVisibility(View.GONE);
                    holder.rateJia.setVisibility(View.GONE);
                    holder.logo_xi.setVisibility(View.GONE);
                    holder.logo_quan.setVisibility(View.GONE);
                }
            }
        } else {//没有活动列表
            // With no activity list, the rate logo is never shown; jiaxiAll alone appears only for
            // scheduled or open loans.
            if (jiaxiAll > 0) {//如果有加息
                //jiaxi
                if (!"SCHEDULED".equals(status) && !"OPENED".equals(status)) {
                    holder.jiahao.setVisibility(View.GONE);
                    holder.bfh.setVisibility(View.GONE);
                    holder.rateJia.setVisibility(View.GONE);
                    holder.logo_xi.setVisibility(View.GONE);
                    holder.logo_quan.setVisibility(View.GONE);
                } else {
                    holder.jiahao.setVisibility(View.VISIBLE);
                    holder.bfh.setVisibility(View.VISIBLE);
                    holder.rateJia.setVisibility(View.VISIBLE);
                    holder.rateJia.setText(jiaxiAll + "");
                }

            } else {
                holder.jiahao.setVisibility(View.GONE);
                holder.bfh.setVisibility(View.GONE);
                holder.rateJia.setVisibility(View.GONE);
                holder.logo_xi.setVisibility(View.GONE);
                holder.logo_quan.setVisibility(View.GONE);
            }
        }


        return view;
    }

    /**
     * Caches one row's view references so that rebinding avoids new lookups.
     */
    class ViewHolder {
        private View view_bg;
        private TextView title;//标题
        private TextView timeji;//日期显示
        private TextView status;//即将开始的状态
        private TextView rate;//利率
        private TextView rateJia;
        private TextView jiahao;
        private TextView bfh;
        private TextView investAmount;//投资金额
        private TextView limit;//年限
        private TextView tv_month;//标题月
        private TextView amount;//剩余金额
        private RelativeLayout logo_quan;//金钱标签
        private RelativeLayout iv_yue;//约标标签
        private RelativeLayout logo_xi;
        private TextView text_wan;//万  元
        private TextView price;//还款金额
        private TextView type;//还款类型
        private ProgressBar process;

    }

    /**
     * Keeps the caller's list by reference and does not notify the list view, so the caller must
     * call notifyDataSetChanged for rows to redraw.
     */
    public void setDatas(List<Loan> data, double redpackAmount) {
        this.datas = data;
        jiaxiAll = redpackAmount;
    }

    /**
     * Converts milliseconds to a prefixed HH:mm:ss string, dropping the sub-second remainder
     * first. Hours do not wrap at 24, so 90,000 s gives "25:00:00", and 100 or more hours show
     * three digits.
     */
    public String getTimeFromInt(long changeTime) {
        changeTime = changeTime / 1000;
        long hour;
        long minute;
        long second;
        // Anything under one second truncates to zero here and yields an empty string.
        if (changeTime <= 0) {
            return "";
        } else {
            hour = changeTime / 3600;
            minute = (changeTime - hour * 3600) / 60;
            second = changeTime - minute * 60 - hour * 3600;
            String strHour;
            if (hour < 10) {
                strHour = "0" + hour;
            } else {
                strHour = "" + hour;
            }
            String strMinute;
            if (minute < 10) {
                strMinute = "0" + minute;
            } else {
                strMinute = "" + minute;
            }
            String strSecond;
            if (second < 10) {
                strSecond = "0" + second;
            } else {
                strSecond = "" + second;
            }
            return "即将开始:" + strHour + ":" + strMinute + ":" + strSecond;
        }
    }

    /**
     * Asks the server whether the stored user may open this loan. A success flag opens
     * ProductDetailActivity; a failure toasts the first error message.
     */
    public void IsCan(String userid, final String loanId) {
        PLoanisCanRequest request = new PLoanisCanRequest(loanId, BaseActivity.preferenceStorageService.getUserId(), String.class);
        request.setListener(new GlobalListener<String>(context) {
            @Override
            public void onResponse(String s) {
                Map<String, Object> mapDate = new HashMap<String, Object>();
                List<Map<String, Object>> ListDate = new ArrayList<Map<String, Object>>();
                Gson gson2 = new Gson();
                // The response body is parsed into a generic map. Gson yields a Boolean for
                // "success", and the cast unboxes it, so a missing key throws.
                mapDate = gson2.fromJson(s, new TypeToken<Map<String, Object>>() {
                }.getType());
                boolean isCan = (boolean) mapDate.get("success");
                ListDate = (List<Map<String, Object>>) mapDate.get("error");
                if (isCan) {
                    ProductDetailActivity.startAc(context, loanId);
                } else {
                    // When success is false, the "error" list must hold at least one map; an empty
                    // or missing list throws here.
                    String mess = (String) ListDate.get(0).get("message");
                    Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
                }

            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only this exact IOException message leads to the login dialog; any other Volley
                // error shows the netlong string.
                if ("java.io.IOException: No authentication challenges found".equals(volleyError.getMessage())) {
                    BaseActivity.showLoginDialog2(context);
                } else {
                    Toast.makeText(context, context.getString(R.string.netlong), Toast.LENGTH_SHORT).show();
                }
            }
        });
        volleyHttpClient.doNetTask(7, request, false, false);
    }
}
