/*
 * Drives a four-step account setup flow: opening a bank depository account, setting its password,
 * granting authorization, and filling in a risk questionnaire. Each onResume fetches the user
 * record and turns it into four progress flags. initView then redraws the step icons, captions and
 * the single action button for the first unfinished step, or finishes the activity when all four
 * are done. The button's click handler dispatches on its current label text, so the labels written
 * in initView and the strings compared in onClick must stay identical. The three request methods
 * share one pattern: show progress, send a request, then open a web page on success or toast the
 * server message on failure.
 */
package com.velrolin.zhengqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.event.request.OpenzdtbRequest;
import com.velrolin.zhengqi.event.request.OpenzqzrRequest;
import com.velrolin.zhengqi.event.request.SetingRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;

public class CountStuatusActivity extends BaseActivity {

    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private ImageView ivFour;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private ImageView imagestyle;
    private Button btn_open;
    /**
     * Card number from the latest user-info response; it is passed to the password request and is
     * null until that response arrives.
     */
    private String cardNbr;
    private LinearLayout linearLayoutt;
    /**
     * Authorization case from getUserInfo: 0 means both auto ids are present, 1 only autoAssignId,
     * 2 only autoBidId, 3 neither. It is reassigned only when the user has both an account and a
     * password; otherwise it keeps its prior value.
     */
    public int Is_quanxian = 0;

    /**
     * Risk rank from the user record; the exact string "0" means the questionnaire is not filled
     * in.
     */
    String rank = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.liuchengtu);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("示例平台");

        ivOne = (ImageView) findViewById(R.id.imageOne);
        ivTwo = (ImageView) findViewById(R.id.imageTwo);
        ivThree = (ImageView) findViewById(R.id.imageThree);
        ivFour = (ImageView) findViewById(R.id.imageFour);

        tvOne = (TextView) findViewById(R.id.tvOne);
        tvTwo = (TextView) findViewById(R.id.tvTwo);
        tvThree = (TextView) findViewById(R.id.tvThree);
        tvFour = (TextView) findViewById(R.id.tvFour);

        tvTitle1 = (TextView) findViewById(R.id.styletitle);
        tvTitle2 = (TextView) findViewById(R.id.styletitle2);

        imagestyle = (ImageView) findViewById(R.id.imagestyle);
        linearLayoutt = (LinearLayout) findViewById(R.id.tips);
        btn_open = (Button) findViewById(R.id.btn_open);
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the label initView last wrote, so each string here must match one
                // set there; any other label makes the click do nothing.
                if ("立即开通".equals(btn_open.getText().toString())) {
                    Intent intent = new Intent();
                    intent.setClass(CountStuatusActivity.this, OpenActivity.class);
                    startActivity(intent);
                } else if ("立即设置".equals(btn_open.getText().toString())) {
                    setPassWord(true);
                } else if ("立即授权".equals(btn_open.getText().toString())) {
                    // The authorize label is only shown when isShouquan is false, and getUserInfo
                    // pairs that with cases 1 and 3, where autoBidId is missing.
                    if (Is_quanxian == 1 || Is_quanxian == 3) {
                        setzdtbopen(true);
                    }

                } else if ("立即填写".equals(btn_open.getText().toString())) {
                    // Opens the questionnaire in the in-app web view; onResume re-queries the user
                    // on return, so a rank other than "0" then closes this screen.
                    WebViewActivity.startAc(CountStuatusActivity.this, "风险承受能力评估问卷", 3, GlobalPhone.yuming + ".com/h5/disclosure/questionnaire", "");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate means that returning from any page launched by
        // this screen re-reads the user's progress and redraws the current step.
        getUserInfo(true);
    }

    /**
     * Requests debt-transfer authorization for the stored user id. On a true result it opens
     * RechargeWebViewActivity with the server message and a fixed title; otherwise it toasts the
     * message.
     */
    public void setzqzropen(final boolean isShowDialog) {
        if (isShowDialog)
            showProgress("正在授权");
        OpenzqzrRequest registerRequest = new OpenzqzrRequest(preferenceStorageService.getUserId(), RechargeResponse.class);
        registerRequest.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog)
                    cancelProgress();
                // A null response only dismisses the dialog, leaving the screen unchanged.
                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(CountStuatusActivity.this, response.getMessage(), "开通债权转让");
                    } else {
                        showSystemToast(response.getMessage());
                    }
                }

            }
        });
        registerRequest.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("onErrorResponse", "onErrorResponse");
                if (isShowDialog)
                    cancelProgress();
            }
        });
        // The error listener only dismisses the dialog, so a failed request shows no message to
        // the user.
        volleyHttpClient.doNetTask(4, registerRequest, false, isShowDialog);
    }

    /**
     * Same flow as setzqzropen, but it sends the auto-bid request and uses its own page title;
     * onClick calls it when autoBidId is missing.
     */
    public void setzdtbopen(final boolean isShowDialog) {
        if (isShowDialog)
            showProgress("正在授权");
        OpenzdtbRequest registerRequest = new OpenzdtbRequest(preferenceStorageService.getUserId(), RechargeResponse.class);
        registerRequest.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog)
                    cancelProgress();
                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(CountStuatusActivity.this, response.getMessage(), "开通自动投标");
                    } else {
                        showSystemToast(response.getMessage());

                    }
                }

            }
        });
        registerRequest.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("onErrorResponse", "onErrorResponse");
                if (isShowDialog)
                    cancelProgress();
            }
        });
        volleyHttpClient.doNetTask(4, registerRequest, false, isShowDialog);
    }

    /**
     * Same request-then-web-page flow, for setting the depository password, and it also sends
     * cardNbr. The set-password label only appears after getUserInfo has seen a non-null card
     * number, so cardNbr is set whenever the click path reaches here.
     */
    public void setPassWord(final boolean isShowDialog) {
        if (isShowDialog)
            showProgress("正在设置");
        //去设置密码
        SetingRequest registerRequest = new SetingRequest(preferenceStorageService.getUserId(), cardNbr, RechargeResponse.class);
        registerRequest.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog)
                    cancelProgress();
                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(CountStuatusActivity.this, response.getMessage(), "电子账户密码");
                    } else {
                        showSystemToast(response.getMessage());
                    }
                }

            }
        });
        registerRequest.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("onErrorResponse", "onErrorResponse");
                if (isShowDialog)
                    cancelProgress();
            }
        });
        volleyHttpClient.doNetTask(4, registerRequest, false, isShowDialog);


    }

    /**
     * 点击返回
     *
     * @param view
     */
    public void back(View view) {
        this.finish();
    }


    /**
     * Loads the user record and reduces it to the four flags that initView draws. The checks are
     * nested: the password is examined only when a card number exists, and authorization and rank
     * only when a password exists. Flags for later steps therefore keep their earlier values while
     * an earlier step is unfinished, and initView ignores them in that case.
     */
    private void getUserInfo(final boolean showDialog) {
        // Showing the dialog is wrapped in a try block so that a failure to show it does not stop
        // the request.
        try {
            if (showDialog)
                showProgress("加载中");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserInfoRequest localUserInfoRequest = new UserInfoRequest(preferenceStorageService.getUserId(), UserInfoResponse.class);
        localUserInfoRequest.setListener(new Response.Listener<UserInfoResponse>() {
            public void onResponse(UserInfoResponse userResponse) {
                if (showDialog)
                    cancelProgress();
                if (userResponse != null) {
                    //判断是否开户
                    cardNbr = userResponse.getUser().getCardnbr();
                    // Only a null card number means no account yet; an empty string still counts
                    // as opened.
                    if (userResponse.getUser().getCardnbr() == null) {
                        isOpen = false;
                    } else {
                        isOpen = true;
                        //判断是否设置密码
                        if (!userResponse.getUser().getAcctpwd()) {
                            isSetting = false;
                        } else {
                            isSetting = true;
                            //判断是否授权
                            if (!"".equals(userResponse.getUser().autoAssignId) && userResponse.getUser().autoAssignId != null) {
                                if (!"".equals(userResponse.getUser().autoBidId) && userResponse.getUser().autoBidId != null) {
                                    isShouquan = true;
                                    Is_quanxian = 0;
                                } else {
                                    Log.i("viewShowShouQ", "1111");
                                    isShouquan = false;
                                    Is_quanxian = 1;

                                }
                            } else {
                                if (!"".equals(userResponse.getUser().autoBidId) && userResponse.getUser().autoBidId != null) {
                                    isShouquan = true;
                                    Is_quanxian = 2;

                                } else {
                                    Log.i("viewShowShouQ", "3333");
                                    Is_quanxian = 3;
                                    isShouquan = false;
                                }
                            }
                            //判断是否填写
                            rank = userResponse.getUser().getRank();
                            // Only the exact string "0" means unfilled; a null rank makes
                            // isTianxie true.
                            if ("0".equals(rank)) {
                                isTianxie = false;
                            } else {
                                isTianxie = true;
                            }
                        }
                    }
                    // Runs only for a non-null response; a null response leaves the last drawn
                    // step in place.
                    initView(isOpen, isSetting, isShouquan, isTianxie);
                }
            }
        });
        localUserInfoRequest.setErrorlistener(new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                if (showDialog) {
                    cancelProgress();
                }
            }
        });
        // Unlike the other three requests, the last argument here is false regardless of
        // showDialog.
        volleyHttpClient.doNetTask(2, localUserInfoRequest, false, false);

    }

    /**
     * Progress flags written by getUserInfo in step order: account opened, password set,
     * authorization granted, questionnaire filled.
     */
    public boolean isOpen = false;
    public boolean isSetting = false;
    public boolean isShouquan = false;
    public boolean isTianxie = false;

    /**
     * Paints the first false flag in step order as the current step. Completed steps get the
     * complete icon and text_onmore colour, the current step gets the handle icon and
     * text_onfocus, and later steps get the default icon. The button label set for each step is
     * what onClick dispatches on.
     */
    private void initView(boolean isOpen, boolean isSetting, boolean isShouquan, boolean isTianxie) {
        if (isOpen) {//已开通
            if (isSetting) {//已设置密码
                if (isShouquan) {//已授权
                    if (isTianxie) {//已填写
                        // All four steps are done, so the screen closes itself; this happens on
                        // any resume that finds everything complete.
                        finish();
                    } else {
                        ivOne.setImageResource(R.drawable.register_icon_flow_complete);
                        ivTwo.setImageResource(R.drawable.register_icon_flow_complete);
                        ivThree.setImageResource(R.drawable.register_icon_flow_complete);
                        ivFour.setImageResource(R.drawable.register_icon_flow_handle);
                        // The tips layout is shown only on the first step; later steps hide it and
                        // show the second title line instead.
                        linearLayoutt.setVisibility(View.GONE);
                        tvTitle2.setVisibility(View.VISIBLE);
                        tvTitle1.setText("填写风险评估问卷");
                        tvTitle2.setText("知晓风险偏好及风险承受能力");
                        tvOne.setTextColor(getResources().getColor(R.color.text_onmore));
                        tvTwo.setTextColor(getResources().getColor(R.color.text_onmore));
                        tvThree.setTextColor(getResources().getColor(R.color.text_onmore));
                        tvFour.setTextColor(getResources().getColor(R.color.text_onfocus));
                        imagestyle.setImageResource(R.drawable.register_img_flow_assess);
                        btn_open.setText("立即填写");
                    }
                } else {
                    ivOne.setImageResource(R.drawable.register_icon_flow_complete);
                    ivTwo.setImageResource(R.drawable.register_icon_flow_complete);
                    ivThree.setImageResource(R.drawable.register_icon_flow_handle);
                    ivFour.setImageResource(R.drawable.register_icon_flow_default);
                    linearLayoutt.setVisibility(View.GONE);
                    tvTitle2.setVisibility(View.VISIBLE);
                    tvTitle1.setText("完成授权后,投资无需重复输入密码,");
                    tvTitle2.setText("方便快捷");
                    tvOne.setTextColor(getResources().getColor(R.color.text_onmore));
                    tvTwo.setTextColor(getResources().getColor(R.color.text_onmore));
                    tvThree.setTextColor(getResources().getColor(R.color.text_onfocus));
                    tvFour.setTextColor(getResources().getColor(R.color.text_onmore));
                    imagestyle.setImageResource(R.drawable.register_img_flow_accredit);
                    btn_open.setText("立即授权");
                }
            } else {
                ivOne.setImageResource(R.drawable.register_icon_flow_complete);
                ivTwo.setImageResource(R.drawable.register_icon_flow_handle);
                ivThree.setImageResource(R.drawable.register_icon_flow_default);
                ivFour.setImageResource(R.drawable.register_icon_flow_default);
                tvOne.setTextColor(getResources().getColor(R.color.text_onmore));
                tvTwo.setTextColor(getResources().getColor(R.color.text_onfocus));
                tvThree.setTextColor(getResources().getColor(R.color.text_onmore));
                tvFour.setTextColor(getResources().getColor(R.color.text_onmore));
                linearLayoutt.setVisibility(View.GONE);
                tvTitle2.setVisibility(View.VISIBLE);
                tvTitle1.setText("设置银行存管账户密码");
                tvTitle2.setText("充值,提现,授权投资时使用");
                imagestyle.setImageResource(R.drawable.register_img_flow_password);
                btn_open.setText("立即设置");

            }
        } else {
            ivOne.setImageResource(R.drawable.register_icon_flow_handle);
            ivTwo.setImageResource(R.drawable.register_icon_flow_default);
            ivThree.setImageResource(R.drawable.register_icon_flow_default);
            ivFour.setImageResource(R.drawable.register_icon_flow_default);
            // The first step uses a single title line plus the tips layout, the reverse of the
            // other steps.
            tvTitle2.setVisibility(View.GONE);
            linearLayoutt.setVisibility(View.VISIBLE);
            tvTitle1.setText("开通银行存管账户,保护资金安全");

            tvOne.setTextColor(getResources().getColor(R.color.text_onfocus));
            tvTwo.setTextColor(getResources().getColor(R.color.text_onmore));
            tvThree.setTextColor(getResources().getColor(R.color.text_onmore));
            tvFour.setTextColor(getResources().getColor(R.color.text_onmore));
            imagestyle.setImageResource(R.drawable.register_img_flow_bank);
            btn_open.setText("立即开通");
        }

    }


}
