/*
 * Shows one investment record passed in as a ProductDetail and offers its contract as a PDF.
 * startAc packs the record into the Intent under "loan" and getIntents reads it back. initView
 * then formats the name, rate, amount, repayment method, term, expected profit, submit time and
 * status from it, so getIntents must run first. For proposed, finished or frozen loans the
 * contract button only shows a toast. For other loans it starts DownloadTask, and the task field
 * lets the progress dialog cancel the running download.
 */
package com.velrolin.zhengqi.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.core.utils.Data.DateUtil;
import com.velrolin.entity.ProductDetail;
import com.velrolin.entity.Repayment;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.utils.HttpDownloader;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.LoadingProgressDialog;
import com.velrolin.zhengqi.utils.StatusString;
import com.velrolin.zhengqi.utils.pdf.MuPDFActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

/**
 * 理财产品详情
 */
public class InvestProductDetailActivity extends BaseActivity {

    private TextView name, rate, amount, method, limit, profit, time, status;
    private Button contract;
    private ImageView btn_back;
    private TextView title;
    private ProductDetail loan;
    /**
     * Holds the latest download started from the contract button; the dialog's cancel listener
     * cancels it if it is still running.
     */
    private DownloadTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produtct_detail);
        // Reads loan first, because initView needs it to be set.
        getIntents();
        findView();
        initView();
    }

    private void findView() {
        name = (TextView) findViewById(R.id.tv_productdetail_name);
        rate = (TextView) findViewById(R.id.tv_productdetail_rate);
        amount = (TextView) findViewById(R.id.tv_productdetail_amount);
        method = (TextView) findViewById(R.id.tv_productdetail_method);
        limit = (TextView) findViewById(R.id.tv_productdetail_limit);
        profit = (TextView) findViewById(R.id.tv_productdetail_profit);
        time = (TextView) findViewById(R.id.tv_productdetail_time);
        status = (TextView) findViewById(R.id.tv_productdetail_status);
        contract = (Button) findViewById(R.id.btn_productdetail_contract);
    }

    /**
     * 给各控件赋值
     */
    public void initView() {
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.productdetail);
        name.setText(loan.getLoanTitle());
        // getRate is divided by 100, so a stored 850 reaches the format as 8.5 before the percent
        // sign is added.
        rate.setText(String.format(getString(R.string.font_percent),
                loan.getRate() / 100d) + "%");

        // Amounts under 10000 are shown in yuan. Larger ones are divided by 10000 and shown in
        // units of 万, so 25000 becomes 2.5 before formatting.
        if(loan.getAmount().doubleValue()<10000)
            amount.setText(String.format(getString(R.string.font_float), loan.getAmount()) + "元");
        else
            amount.setText(String.format(getString(R.string.font_float), loan.getAmount().doubleValue() / 10000) + "万");

        method.setText(StatusString.getRepaymentMode(loan.getRepayMethod()));

        // A nonzero days part means a day-based term, shown as total days; otherwise the term is
        // shown as total months.
        if (loan.getDuration().getDays() != 0)
            limit.setText(String.format(getString(R.string.product_limit_day), loan.getDuration().getTotalDays()));
        else
            limit.setText(String.format(getString(R.string.product_limit), loan.getDuration().getTotalMonths()));

        // Stays 365 when the chain of getters throws or the rule gives 0, so a missing or zero
        // value never reaches the expected-interest calculation.
        int daysOfYear = 365;
        try {
            daysOfYear = loan.getLoan().getLoanRequest().getRepaymentRule().getDaysOfYear();
        } catch (Exception e) {}

        if (daysOfYear == 0)
            daysOfYear = 365;

        // 默认0  下面的语法可以防空指针  返回0
        long starTime = 0l;
        try {
            starTime = loan.getLoan().getLoanRequest().getValueDate();
        } catch (Exception e) {}

        String money = "";
        try {
            // Sums the interest part of every repayment. Any exception here, such as a missing
            // repayment list, switches to the estimated figure in the catch block.
            int repaymentsSize = loan.getRepayments().size();
            double moneyTotal = 0d;
            for (int i = 0; i < repaymentsSize; i++) {
                moneyTotal = moneyTotal + ((Repayment) loan.getRepayments().get(i)).getRepayment().getAmountInterest().doubleValue();
            }
            // Rounds to two decimals: 12.345 becomes 1234.5, rounds to 1235, and ends as 12.35.
            money = Math.round(moneyTotal * 100) / 100d + "";
        } catch (Exception e) {
            // Estimates the interest from these values: the term in days counted from the value
            // date, the days in a year, the rate cut to an int and the amount.
            money = GetTransInformation.getExpectRate(GetTransInformation.getTotalDays(starTime, loan.getDuration().getTotalMonths()),
                    daysOfYear, (int) (loan.getRate()), loan.getAmount().doubleValue());
        }
        profit.setText("+" + money + "元");
        long endTime = 0l;
        try {
            endTime = loan.getLoan().getLoanRequest().getValueDate();
        } catch (Exception e) {}

        // submitTime is treated as epoch milliseconds and printed as the full date and time.
        time.setText(DateUtil.format(new Date(loan.getSubmitTime()), "yyyy-MM-dd HH:mm:ss"));
        status.setText(StatusString.getMyTouziStatus(loan.getStatus()));

        // Loans in these three statuses have no contract file yet, so the button only shows a
        // notice. Any other status downloads the contract.
        if (loan.getStatus().equals(LoanStatus.PROPOSED.name())
                || loan.getStatus().equals(LoanStatus.FINISHED.name())
                ||loan.getStatus().equals(LoanStatus.FROZEN.name())) {
            contract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSystemToast("合同将于下个工作日生成");
                }
            });
        } else {
            contract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local file name joins the signed-in user id, the loan title and 合同.pdf,
                    // so each user and product gets its own file.
                    String fileName = preferenceStorageService.getUserId() + loan.getLoanTitle() + "合同" + ".pdf";
                    task = new DownloadTask();
                    // Parameters go in the order that doInBackground reads them: owner user id,
                    // record id, file name.
                    task.execute(loan.getUserId(), loan.getId(),fileName);
                }
            });
        }
    }

    /**
     * 从 Intent 中获取产品详情
     */
    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            loan = (ProductDetail) intent.getSerializableExtra("loan");
        }
    }

    /**
     * 启动这个Activity的Helper方法
     */
    public static void startAc(Context context, ProductDetail loan) {
        Intent intent = new Intent(context, InvestProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("loan", loan);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 友盟页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }


    /**
     * 下載合同文件
     */
    class DownloadTask extends AsyncTask<String, Void, File> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        private LoadingProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new LoadingProgressDialog(InvestProductDetailActivity.this, R.style.transparentFrameWindowStyle, "文件正在加载中，请稍等");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task with interruption, and AsyncTask then
                    // skips onPostExecute for that run.
                    if (task != null && !task.isCancelled()) {
                        task.cancel(true);// 如果Task还在运行，则先取消它
                    }
                }
            });
            dialog.show();
        }

        @Override
        protected File doInBackground(String... params) {
            File file = null;
            try {
                HttpDownloader httpDownloader = new HttpDownloader();
                //获取用户自己的合同
                file = httpDownloader.downloadReturnFile(URL_BASE + "/user/" + params[0] + "/invest/" + params[1] + "/contract", "east/", params[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null when the download throws, and onPostExecute reports that as a failed
            // load.
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            dialog.dismiss();
            if (file != null) {
                // Opens the saved PDF by its absolute path in the MuPDF viewer.
                MuPDFActivity.startAc(InvestProductDetailActivity.this, 4, file.getAbsolutePath());
            } else
                showSystemToast("文件加载失败");
        }
    }
}
