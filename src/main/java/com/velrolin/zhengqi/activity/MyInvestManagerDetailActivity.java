/*
 * Shows the details of one investment, taken from a ProductDetail that startAc puts in the intent
 * extra "loan". onCreate must run getIntents before findView, because findView dereferences loan
 * to fill in the title, status, amount, rate, repayment mode, term and repayment-schedule list.
 * Expected profit is the sum of the repayment amounts, or an estimate from rate, principal, term
 * and days per year when that sum cannot be taken. Two links open the product page by loan id and
 * a further detail screen with the whole object.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrolin.entity.ProductDetail;
import com.velrolin.entity.Repayment;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.adapter.MyInvestManagerDetailAdapter;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.StatusString;
import com.umeng.analytics.MobclickAgent;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MyInvestManagerDetailActivity extends BaseActivity {

    private ImageView btn_back;
    private TextView title;
    private Button btn_invest_title;
    private Button btn_invest_status;
    private TextView tv_invest_money;
    private TextView tv_invest_rate;
    private TextView tv_invest_method;
    private TextView tv_invest_limit;
    private TextView tv_invest_profit;
    private RelativeLayout layout_detail;
    private ListView listview;
    private TextView loanLabel;

    private MyInvestManagerDetailAdapter adapter;
    /**
     * Set only from the intent extra; it must be non-null before findView runs.
     */
    private ProductDetail loan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_manager_detail);
        getIntents();
        findView();

        MobclickAgent.onPageStart(this.getClass().getName());

    }

    private void findView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.label_invest_deatil);
        loanLabel = (TextView) findViewById(R.id.tv_cancel);
        loanLabel.setText(R.string.title_productdetail);
        loanLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product page using only the loan id, not the whole object.
                ProductDetailActivity.startAc(MyInvestManagerDetailActivity.this,loan.getLoanId());
            }
        });
        listview = (ListView) findViewById(R.id.lv_invest_detail);
        adapter = new MyInvestManagerDetailAdapter(this);
        // The repayment schedule rows come straight from the passed object, with no network fetch.
        adapter.setData(loan.getRepayments());
        listview.setAdapter(adapter);
        listview.setDividerHeight(0);
        btn_invest_title = (Button) findViewById(R.id.btn_title);
        btn_invest_title.setText(loan.getLoanTitle());
        btn_invest_status = (Button) findViewById(R.id.btn_invest_status);
        btn_invest_status.setText(StatusString.getMyTouziStatus(loan.getStatus()));
        tv_invest_money = (TextView) findViewById(R.id.tv_invest_money);
        tv_invest_money.setText(loan.getAmount()+"");
        tv_invest_rate = (TextView) findViewById(R.id.tv_detail_rate);
        // The rate is cast to int before GetTransInformation formats it, then a percent sign is
        // appended.
        tv_invest_rate.setText(GetTransInformation.getLoanRate((int)loan.getRate())+"%");
        tv_invest_method = (TextView) findViewById(R.id.tv_detail_method);
        tv_invest_method.setText(StatusString.getRepaymentMode(loan.getRepayMethod()));
        tv_invest_limit = (TextView) findViewById(R.id.tv_detail_limit);
        // A term with a non-zero day part is shown in total days; otherwise it is shown in total
        // months.
        if(loan.getDuration().getDays() != 0) {
            tv_invest_limit.setText(String.format(getString(R.string.product_limit_day),loan.getDuration().getTotalDays()));
        } else {
            tv_invest_limit.setText(String.format(getString(R.string.product_limit),loan.getDuration().getTotalMonths()));
        }
        tv_invest_profit = (TextView) findViewById(R.id.tv_detail_profit);

        // Days per year defaults to 365 and keeps that value if any link in the chain throws, for
        // example on a null loan request.
        int days = 365;
        try {
            days = loan.getLoan().getLoanRequest().getRepaymentRule().getDaysOfYear();
        } catch (Exception e) {
        }

        // A reported 0 would break the estimate's per-day division, so it also falls back to 365.
        if(days==0) {
            days = 365;
        }

        // Stays 0 if the chain fails; it is only used by the fallback estimate below.
        long valueDate =0;
        try {
            valueDate = loan.getLoan().getLoanRequest().getValueDate();
        } catch (Exception e) {
        }

        String expectRate;
        // Preferred profit is the sum of every repayment amount, formatted with font_float:
        // repayments of 10.5 and 12.25 give 22.75. Any exception, such as a null list or a null
        // amount, switches to the estimate.
        try {
            int number = loan.getRepayments().size();
            double total = 0;
            for(int i=0;i<number;i++) {
                total+=((Repayment) loan.getRepayments().get(i)).getRepayAmount().doubleValue();
            }
            expectRate = String.format(getString(R.string.font_float),total);
        } catch (Exception e) {
            // The estimate uses the days between the value date and the end of the term in months,
            // the days per year, the integer rate and the principal.
            expectRate = GetTransInformation.getExpectRate(GetTransInformation.getTotalDays(valueDate, loan.getDuration().getTotalMonths()), days,
                    (int)loan.getRate(), loan.getAmount().doubleValue());
        }

        // The figure gets a plus sign and a yuan suffix.
        tv_invest_profit.setText("+"+expectRate+"元");

        layout_detail = (RelativeLayout) findViewById(R.id.layout_detail);
        layout_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvestProductDetailActivity.startAc(MyInvestManagerDetailActivity.this, loan);
            }
        });
    }

    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the object stored by startAc under the same key; it stays null if the extra is
            // absent.
            loan = (ProductDetail) intent.getSerializableExtra("loan");
        }
    }

    public static void startAc(Context context, ProductDetail loan) {
        Intent intent = new Intent(context, MyInvestManagerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("loan", loan);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
