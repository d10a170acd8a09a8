/*
 * Shows the signed-in user's electronic account, its bound bank card and its balance for one of
 * three identities. The identity is picked with the radio group and kept in tagg as 1, 2 or 3.
 * onCreate reads the launching intent, binds views, then getUserInfo loads the account number for
 * that identity. When a number exists, it chains getMyCards and getCardMoney, whose responses fill
 * the shared fields haveRechargeCard, rechargeAccount and cardBind and redraw the card box through
 * initView. A tab switch clears that card state and reloads, and an EventBus message after a card
 * is bound reloads the current tab.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.core.utils.SharePreferenceStorageService;
import com.android.core.utils.Text.ObjectUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.api.ApiConstants;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.FundAccountRequest;
import com.velrolin.event.request.UserFundRequest;
import com.velrolin.model.FundAccount;
import com.velrolin.model.UserFund;
import com.velrolin.zhengqi.minecenter.activity.BindCardActivity;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.RefreshBankActivity;
import com.velrolin.zhengqi.event.request.EventBusS;
import com.velrolin.zhengqi.event.request.FundAccounCardRequest;
import com.velrolin.zhengqi.event.request.FundAccountMapRequest;
import com.velrolin.zhengqi.event.request.SetingRequest;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.CardResponse;
import com.velrolin.zhengqi.event.response.CardsResponse;
import com.velrolin.zhengqi.event.response.RechargeResponse;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.minecenter.request.BankInfoRequest;
import com.velrolin.zhengqi.model.CradsMap;
import com.velrolin.zhengqi.utils.GetTransInformation;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.velrolin.zhengqi.utils.StatusString;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCardActivity extends RefreshBankActivity {
    /**
     * Bank name map read from preferences in onCreate; getBankCard refreshes it after storing the
     * server's bank list.
     */
    private Map<String, Object> bankMap;
    private ImageView imageline1;
    private ImageView imageline2;
    private ImageView imageline3;
    private LinearLayout rechargebindLayout;
    private LinearLayout havezhanghu;
    private RelativeLayout layout_rechargehavezhanghuNO;
    private RelativeLayout layout_rechargehaveCard;
    private RelativeLayout layout_rechargehaveCardNO;
    private LinearLayout lin_One;
    private LinearLayout lin_Two;
    private RelativeLayout layout_rechargehaveNocard;
    private TextView tv_bind_title;
    private TextView phone2;
    private TextView texttip;
    private TextView cardname2;
    private TextView tv_rechargebankcardNum;
    private TextView tv_rechargebankcardname;
    private TextView huishang_no;
    private TextView card_user;
    private ImageView rechargebankIcon;


    private TextView rechargeTip;
    private TextView title;
    private TextView deleteBankCard;
    private Button btn_copy;
    private Button changeButton;
    /**
     * True when a usable card is known for the current identity; initView relies on this meaning
     * rechargeAccount is non-null. Starts from the intent extra and is cleared on every tab
     * switch.
     */
    private boolean haveRechargeCard;
    private boolean haveDrawCard;
    /**
     * Card shown in the bound-card box. The card loaders keep the first match and let a later
     * default account replace it, so it must be nulled before another identity's cards are loaded.
     */
    private FundAccount rechargeAccount;
    private TextView card_money;
    private UserFund myFund;
    private RadioGroup rg_title;
    /**
     * Electronic account number of the current identity, set by getUserInfo. It stays empty until
     * a response with an account arrives and is sent as-is to the password and bind-card requests.
     */
    private String cardBind = "";
    /**
     * Identity of the selected tab, 1, 2 or 3, matching the tag of getUserInfo and the styleTag of
     * getMyCards.
     */
    private int tagg = 1;
    private ClipboardManager myClipboard;
    private ClipData myClip;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard);
        // Registration here pairs with the unregister in onDestroy; the subscriber below refreshes
        // the screen after a card binding.
        EventBus.getDefault().register(this);
        bankMap = preferenceStorageService.getBankName();
        // getIntents must run before findView, because findView ends in initView, which reads
        // haveRechargeCard and dereferences rechargeAccount when it is true. Views must also be
        // bound before getUserInfo, whose response handler writes to them.
        getIntents();
        if ((!haveRechargeCard && !haveDrawCard) || (bankMap == null)) {
        }
        findView();
        getUserInfo(true, 1);
        getMyFund();
        // tagg starts at 1 to match the first tab, which the two loads above fill in.
        tagg = 1;
        initialRadioGroup();

    }

    /**
     * 接受EventBus传来的事件
     *
     * @param stringEvent
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(EventBusS stringEvent) {
        // Runs on the main thread as its annotation asks, so it can touch views. Only a message
        // equal to BindBankCardRequest counts; it reloads the account of the tab held in tagg,
        // which brings in a newly bound card.
        if ("BindBankCardRequest".equals(stringEvent.getMsg())) {
            Log.i("Cardccc", "绑卡成功回调");
            getUserInfo(true, tagg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit. OR adds it, and AND with its complement
        // removes it, so every other window flag keeps its value.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /*radiogroup*/
    private void initialRadioGroup() {
        // Every check change is routed to setInstanceByIndex with the checked button's view id.
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setInstanceByIndex(checkedId);
            }
        });
    }

    /**
     * Accepts either a plain index 0 to 2 or the matching radio button id, so an index and the
     * radio listener land in the same branch. Each branch moves the underline image to its tab,
     * reloads the account for its identity and records it in tagg. It also clears the card state,
     * so getMyCards picks a card only from the new identity instead of keeping the previous one.
     * card_money is blanked until a balance arrives.
     */
    private void setInstanceByIndex(int checkedId) {
        if ((checkedId == 0) || (checkedId == R.id.rb_bank_tzr)) {
            imageline1.setVisibility(View.VISIBLE);
            imageline2.setVisibility(View.INVISIBLE);
            imageline3.setVisibility(View.INVISIBLE);
            //tzr
            getUserInfo(true, 1);
            // Only the first identity also reloads the fund summary, which writes into card_money
            // too; whichever of this and getCardMoney answers last sets the shown figure.
            getMyFund();
            tagg = 1;
            haveRechargeCard = false;
            rechargeAccount = null;
            haveDrawCard = false;
            card_money.setText("");
            // Restores both sections for the first tab; the other branches leave their visibility
            // as it is.
            lin_One.setVisibility(View.VISIBLE);
            lin_Two.setVisibility(View.VISIBLE);
        } else if ((checkedId == 1) || (checkedId == R.id.rb_bank_rzr)) {
            //rzr
            getUserInfo(true, 2);
            tagg = 2;
            haveRechargeCard = false;
            rechargeAccount = null;
            haveDrawCard = false;
            card_money.setText("");
            imageline1.setVisibility(View.INVISIBLE);
            imageline3.setVisibility(View.INVISIBLE);
            imageline2.setVisibility(View.VISIBLE);
        } else if ((checkedId == 2) || (checkedId == R.id.rb_bank_dbr)) {
            getUserInfo(true, 3);
            tagg = 3;
            haveRechargeCard = false;
            rechargeAccount = null;
            haveDrawCard = false;
            card_money.setText("");
            imageline1.setVisibility(View.INVISIBLE);
            imageline2.setVisibility(View.INVISIBLE);
            imageline3.setVisibility(View.VISIBLE);
            //dbr
        }
    }

    /*
     *  跟据传进来的值显示：
     *  1：投资人
     *  2: 融资人
     *  3： 担保人
     * */
    private void getUserInfo(final boolean showDialog, final int tag) {
        // Showing the dialog is wrapped so that a failure there does not stop the request. The
        // response handler reads its own final tag, not tagg, so a tab switch made while the
        // request is in flight does not change which identity's account this response fills in.
        if (showDialog) {
            try {
                showProgress("加载中");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UserInfoRequest request = new UserInfoRequest(
                preferenceStorageService.getUserId(), UserInfoResponse.class);
        request.setListener(new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                // Progress is dismissed before any check, so a null or error response still closes
                // it.
                if (showDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    // Both card boxes are made visible first; the branches below hide them again
                    // when the identity has no account. A null response skips all of this.
                    layout_rechargehaveCardNO.setVisibility(View.VISIBLE);
                    layout_rechargehaveCard.setVisibility(View.VISIBLE);
                    if (!response.isError()) {
                        if (response.getUser().name != null
                                && response.getUser().idNumber != null) {
                        }
                    } else {
                        // A server-side error shows its message and stops, leaving the views as
                        // they were.
                        showSystemShortToast(response.getErrorMessage());
                        return;
                    }

                    // Each tag reads its own account number field: 1 reads getCardnbr, 2 reads
                    // getCardnbrloan and 3 reads getCardnbrgua. A null number shows only the
                    // open-account layout. Otherwise the account section is shown and the card
                    // list and balance for that number are requested.
                    if (tag == 1) {
                        if (response.getUser().getCardnbr() == null) {
                            layout_rechargehavezhanghuNO.setVisibility(View.VISIBLE);
                            havezhanghu.setVisibility(View.GONE);
                            btn_copy.setVisibility(View.GONE);
                            layout_rechargehaveCardNO.setVisibility(View.GONE);
                            layout_rechargehaveCard.setVisibility(View.GONE);
                            texttip.setVisibility(View.GONE);
                            changeButton.setVisibility(View.GONE);
                        } else {
                            layout_rechargehavezhanghuNO.setVisibility(View.GONE);
                            havezhanghu.setVisibility(View.VISIBLE);
                            btn_copy.setVisibility(View.VISIBLE);
                            texttip.setVisibility(View.VISIBLE);
                            getMyCards(1); //显示用的哪些卡
                            getCardMoney(response.getUser().getCardnbr()); //显示该卡余额；
                            // cardBind must hold the number before the copy button or the
                            // bind-card layout is used, since both send it.
                            cardBind = response.getUser().getCardnbr();
                            // Inserts a space after every four digits that are not at the end. For
                            // example, 6212345678901234 becomes 6212 3456 7890 1234, and a
                            // 19-digit number ends with a three-digit group.
                            String no_ = response.getUser().getCardnbr().replaceAll("\\d{4}(?!$)", "$0 ");
                            huishang_no.setText(no_);
                            // The holder name is looked up in preferences by the stored user id,
                            // not taken from the response.
                            card_user.setText(SharePreferenceStorageService.newInstance(MyCardActivity.this).getUsername(SharePreferenceStorageService.newInstance(MyCardActivity.this).getUserId()));
                        }
                    } else if (tag == 2) { //融资人卡情况
                        if (response.getUser().getCardnbrloan() == null) {
                            layout_rechargehavezhanghuNO.setVisibility(View.VISIBLE);
                            havezhanghu.setVisibility(View.GONE);
                            btn_copy.setVisibility(View.GONE);
                            layout_rechargehaveCardNO.setVisibility(View.GONE);
                            layout_rechargehaveCard.setVisibility(View.GONE);
                            texttip.setVisibility(View.GONE);
                            changeButton.setVisibility(View.GONE);
                        } else {
                            layout_rechargehavezhanghuNO.setVisibility(View.GONE);
                            havezhanghu.setVisibility(View.VISIBLE);
                            texttip.setVisibility(View.VISIBLE);
                            btn_copy.setVisibility(View.VISIBLE);
                            getMyCards(2);
                            getCardMoney(response.getUser().getCardnbrloan());
                            cardBind = response.getUser().getCardnbrloan();
                            String no_ = response.getUser().getCardnbrloan().replaceAll("\\d{4}(?!$)", "$0 ");
                            huishang_no.setText(no_);
                            card_user.setText(SharePreferenceStorageService.newInstance(MyCardActivity.this).getUsername(SharePreferenceStorageService.newInstance(MyCardActivity.this).getUserId()));
                        }
                    } else if (tag == 3) {  //担保人卡里面的情况
                        if (response.getUser().getCardnbrgua() == null) {
                            Log.i("rtrtdtg", "getCardnbrgua() ==== null");
                            layout_rechargehavezhanghuNO.setVisibility(View.VISIBLE);
                            havezhanghu.setVisibility(View.GONE);
                            btn_copy.setVisibility(View.GONE);
                            layout_rechargehaveCardNO.setVisibility(View.GONE);
                            layout_rechargehaveCard.setVisibility(View.GONE);
                            texttip.setVisibility(View.GONE);
                            changeButton.setVisibility(View.GONE);
                        } else {
                            layout_rechargehavezhanghuNO.setVisibility(View.GONE);
                            havezhanghu.setVisibility(View.VISIBLE);
                            texttip.setVisibility(View.VISIBLE);
                            btn_copy.setVisibility(View.VISIBLE);
                            getMyCards(3);
                            getCardMoney(response.getUser().getCardnbrgua());
                            Log.i("rtrtdtg", "getCardnbrgua() !!!= null");
                            cardBind = response.getUser().getCardnbrgua();
                            //电子账户号
                            String no_ = response.getUser().getCardnbrgua().replaceAll("\\d{4}(?!$)", "$0 ");
                            huishang_no.setText(no_);
                            card_user.setText(SharePreferenceStorageService.newInstance(MyCardActivity.this).getUsername(SharePreferenceStorageService.newInstance(MyCardActivity.this).getUserId()));
                        }
                    }
                }
            }
        });

        // On a network failure only the dialog is closed; the views keep whatever the last
        // successful load showed.
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if (showDialog) {
                    cancelProgress();
                }
            }
        });

        volleyHttpClient.doNetTask(2, request, false, false);
    }

    /**
     * Looks up the per-transaction and daily limits for one bank code. The response is parsed as a
     * list of maps, and only entries whose payType is certification are searched, first through
     * bankTypeList and then through bankList. The payMethodList of the last bank whose bankCode
     * equals bankName is kept.
     */
    private void getBankInfo(final String bankName) {
        BankInfoRequest request = new BankInfoRequest(ApiConstants.API_BANKINFO, null, true);
        request.setListener(new GlobalListener<String>(MyCardActivity.this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // An empty body is reported with a toast rather than parsed.
                if (!TextUtils.isEmpty(response)) {

                    List<Map<String, Object>> payMethodList = new ArrayList<>();
                    Gson gson = new Gson();

                    try {
                        List<Map<String, Object>> list = gson.fromJson(response,
                                new TypeToken<List<Map<String, Object>>>() {
                                }.getType());

                        for (int i = 0; i < list.size(); i++) {
                            String paytype = (String) list.get(i).get("payType");
                            if ("certification".equals(paytype)) { // 获取认证银行列表
                                List<Map<String, Object>> bankTypeList = (List<Map<String, Object>>) list.get(i).get("bankTypeList");
                                for (int j = 0; j < bankTypeList.size(); j++) {
                                    List<Map<String, Object>> bankList2 = (List<Map<String, Object>>) bankTypeList.get(j).get("bankList");
                                    for (int k = 0; k < bankList2.size(); k++) {
                                        if (bankName.equals(bankList2.get(k).get("bankCode"))) {
                                            payMethodList = (List<Map<String, Object>>) bankList2.get(k).get("payMethodList");
                                        }
                                    }
                                }
                            }
                        }
                        //单笔和日限额
                        String sign = payMethodList.get(0).get("eachLimit").toString();
                        String dayL = payMethodList.get(0).get("dayLimit").toString();
                        // Only the first payment method is read. When no bank code matched,
                        // payMethodList is still the empty list and get(0) throws; the catch below
                        // absorbs it and rechargeTip keeps its old text. A missing limit key ends
                        // the same way.
                        rechargeTip.setText("单笔限额" + sign + "元，每日限额" + dayL + "元");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("SUCCESS", "获取协议失败，请重试");
                    showSystemToast("获取协议失败，请重试");
                }
            }
        });
        // A network error gives the same toast as an empty body.
        request.setErrorlistener(new GlobalWlanErrorListener(MyCardActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                Log.i("SUCCESS", "error");
                showSystemToast("获取协议失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(5, request, false, false);
    }

    /**
     * Reads the extras written by startAc. A passed card also starts the limit lookup for its bank
     * here, and the limit text is written only when that response arrives.
     */
    private void getIntents() {
        Intent intent = getIntent();
        if (intent != null) {
            haveRechargeCard = intent.getBooleanExtra("haveRechargeCard", false);
            haveDrawCard = intent.getBooleanExtra("haveDrawCard", false);
            rechargeAccount = (FundAccount) intent.getSerializableExtra("rechargeAccount");
            if (rechargeAccount != null) {
                getBankInfo(rechargeAccount.getAccount().getBank());
            }
        }
    }

    /**
     * Binds every view and then calls initView, which needs rechargeTip, tv_bind_title and the
     * card layouts, so initView must stay after the lookups.
     */
    private void findView() {
        lin_One = (LinearLayout) findViewById(R.id.mycard1);
        lin_Two = (LinearLayout) findViewById(R.id.mycard2);
        lin_One.setVisibility(View.VISIBLE);
        lin_Two.setVisibility(View.VISIBLE);
        imageline1 = (ImageView) findViewById(R.id.imageline1);
        imageline2 = (ImageView) findViewById(R.id.imageline2);
        imageline3 = (ImageView) findViewById(R.id.imageline3);
        btn_copy = (Button) findViewById(R.id.btn_copy);
        changeButton = (Button) findViewById(R.id.btn_change);
        title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.mycard));

        cardname2 = (TextView) findViewById(R.id.card_user2);
        phone2 = (TextView) findViewById(R.id.ylphone);
        texttip = (TextView) findViewById(R.id.texttip);
        deleteBankCard = (TextView) findViewById(R.id.tv_cancel);
        deleteBankCard.setText("删卡");
        // The delete action stays hidden, though initView still gives it a click listener.
        deleteBankCard.setVisibility(View.INVISIBLE);
        /*rg*/
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rg_title.setVisibility(View.VISIBLE);
        /*初始化我的电子账户布局*/
        tv_bind_title = (TextView) findViewById(R.id.tv_bind_title);
        huishang_no = (TextView) findViewById(R.id.huishang_no);
        card_user = (TextView) findViewById(R.id.card_user);
        card_money = (TextView) findViewById(R.id.card_money);
        layout_rechargehavezhanghuNO = (RelativeLayout) findViewById(R.id.layout_rechargehavenozhanghu);
        rechargebindLayout = (LinearLayout) findViewById(R.id.layout_bindrechargecard);
        havezhanghu = (LinearLayout) findViewById(R.id.havezhuanghu);

        layout_rechargehaveCard = (RelativeLayout) findViewById(R.id.layout_rechargehavecard);
        layout_rechargehaveCardNO = (RelativeLayout) findViewById(R.id.layout_rechargehavenocard);
        layout_rechargehaveNocard = (RelativeLayout) findViewById(R.id.layout_norechargecard);
        tv_rechargebankcardNum = (TextView) findViewById(R.id.tv_rechargebankcardno);
        rechargebankIcon = (ImageView) findViewById(R.id.imv_rechargebankicon);
        rechargeTip = (TextView) findViewById(R.id.tv_bankrechargelimit);
        initView();
        // Opening an account passes the current identity as COME and finishes this screen instead
        // of leaving it on the back stack.
        layout_rechargehavezhanghuNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("COME", tagg);
                intent.setClass(MyCardActivity.this, OpenActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Binding a card passes the identity as a string together with the current account number.
        // This screen stays open and reloads through onEventBackground when a BindBankCardRequest
        // message arrives.
        layout_rechargehaveCardNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCardActivity.this,
                        com.velrolin.zhengqi.minecenter.activity.BindCardActivity.class);
                intent.putExtra("style", tagg + "");
                intent.putExtra("cardBind", cardBind);
                startActivity(intent);

            }
        });
        // The button shown with the account starts password setup for cardBind through
        // setPassWord.
        btn_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassWord(true);
            }
        });
    }

    /**
     * Sends the user id and cardBind to the password-setting request. A true result opens
     * RechargeWebViewActivity, passing the response message and the title text. A false result
     * shows the message as a toast, and a null response only closes the dialog.
     */
    public void setPassWord(final boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在设置");
        }
        SetingRequest request = new SetingRequest(preferenceStorageService.getUserId(), cardBind,
                RechargeResponse.class);

        request.setListener(new Response.Listener<RechargeResponse>() {
            @Override
            public void onResponse(RechargeResponse response) {
                Log.i("checkfour", "response2222==" + response);
                if (isShowDialog) {
                    cancelProgress();
                }
                if (response != null) {
                    if (response.getResult()) {
                        RechargeWebViewActivity.startAc(
                                MyCardActivity.this, response.getMessage(),
                                "电子账户密码");
                    } else {
                        showSystemToast(response.getMessage());
                    }
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("onErrorResponse", "onErrorResponse");
                if (isShowDialog) {
                    cancelProgress();
                }
            }
        });
        // The last argument repeats isShowDialog, the same flag that decides whether this method
        // shows and dismisses progress.
        volleyHttpClient.doNetTask(4, request, false, isShowDialog);
    }

    /**
     * Redraws the bound-card box from haveRechargeCard and rechargeAccount. It runs again after
     * every card load and replaces the click listeners each time. When haveRechargeCard is true,
     * rechargeAccount must be non-null, because the card number, branch and bank are read from it.
     */
    private void initView() {
        if (haveRechargeCard) {
            changeButton.setVisibility(View.VISIBLE);
            layout_rechargehaveCardNO.setVisibility(View.GONE);
            layout_rechargehaveCard.setVisibility(View.VISIBLE);
            tv_bind_title.setText(R.string.bindcard);
            // Same four-digit grouping as the electronic account number.
            String no_ = rechargeAccount.getAccount().getAccount().replaceAll("\\d{4}(?!$)", "$0 ");
            tv_rechargebankcardNum.setText(no_);
            cardname2.setText(rechargeAccount.getAccount().getBranch());
            phone2.setText(SharePreferenceStorageService.newInstance(MyCardActivity.this).getMobile());

            // The limit line is filled in below but kept hidden in both states.
            rechargeTip.setVisibility(View.GONE);

            // These limits come from StatusString by the card's bank code and are formatted by
            // getSeperateAmount. getBankInfo may later overwrite this text with the server's
            // limits.
            rechargeTip.setText(String.format(getString(R.string.rechargelimit),
                    GetTransInformation.getSeperateAmount(StatusString.getCiAmount(rechargeAccount.getAccount()
                            .getBank())),
                    GetTransInformation.getSeperateAmount(StatusString.getDayAmount(rechargeAccount.getAccount()
                            .getBank()))));
            // Delete and change open the same password dialog with the card's number and the
            // electronic account number.
            deleteBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPwdDialog(2, 0.0, null, null, rechargeAccount.getAccount().getAccount(), cardBind);
                }
            });
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPwdDialog(2, 0.0, null, null, rechargeAccount.getAccount().getAccount(), cardBind);
                }
            });
        } else {
            tv_bind_title.setText(R.string.notbindcard);
            changeButton.setVisibility(View.GONE);
            layout_rechargehaveCardNO.setVisibility(View.VISIBLE);
            layout_rechargehaveCard.setVisibility(View.GONE);
            rechargeTip.setVisibility(View.GONE);
            // Without a card, both actions only show a toast.
            deleteBankCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSystemToast("没有银行卡可以删除。");
                }
            });
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSystemToast("没有银行卡可以删除。");
                }
            });
        }
        setChooseCardFontText();
        setBankIcon();
    }

    /**
     * Starts this screen with the extras that getIntents reads back under the same keys; the card
     * travels as a Serializable extra.
     */
    public static void startAc(Context context, boolean haveRechargeCard, boolean haveDrawCard,
                               FundAccount rechargeAccount, FundAccount drawAccount) {
        Intent intent = new Intent(context, MyCardActivity.class);
        intent.putExtra("haveRechargeCard", haveRechargeCard);
        intent.putExtra("haveDrawCard", haveDrawCard);
        intent.putExtra("rechargeAccount", rechargeAccount);

        context.startActivity(intent);
    }

    /**
     * Public with a single View parameter, the shape Android needs for a handler named in a
     * layout's onClick attribute. Both this and bindDrawCard open the same BindCardActivity.
     */
    public void bindRechargeCard(View view) {
        bindRechargeCard();
    }

    public void bindDrawCard(View view) {
        bindDrawCard();
    }

    /**
     * Does nothing without a card. A resource id of 0 means no icon was found for the bank code,
     * so the image is hidden instead of being given that id as background.
     */
    private void setBankIcon() {
        if (haveRechargeCard) {
            int resId = StatusString.getBankIconResId2(this, rechargeAccount.getAccount().getBank());
            if (resId != 0) {
                rechargebankIcon.setBackgroundResource(resId);
                rechargebankIcon.setVisibility(View.VISIBLE);
            } else {
                rechargebankIcon.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Fetches the bank list, stores the raw response in preferences and then reads bankMap back
     * through the same store, so the map has the form getBankName produces. Errors are ignored,
     * leaving bankMap unchanged.
     */
    private void getBankCard() {
        ApiRequest request = new ApiRequest("/chinapay/banks", null);
        request.setListener(new GlobalListener<String>(MyCardActivity.this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                preferenceStorageService.setBankName(response);
                bankMap = preferenceStorageService.getBankName();
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        volleyHttpClient.doNetTask(5, request, false, false);
    }

    private void setChooseCardFontText() {
        if (haveRechargeCard) {
        }
    }

    public void back(View view) {
        finish();
    }

    private void bindRechargeCard() {
        BindCardActivity.startAc(this);
    }

    private void bindDrawCard() {
        BindCardActivity.startAc(this);
    }

    /**
     * Builds a URL query string from the entries with non-empty values, in the map's iteration
     * order, encoding each value as UTF-8. The counter counts only appended pairs, so & goes
     * between kept pairs and never before the first: {a="x y", b=""} gives a=x+y. On an encoding
     * error the text built so far is dropped and an empty string is returned.
     */
    private String getParams(Map<String, String> params) {
        String actionParams = "";
        try {

            StringBuffer param = new StringBuffer();

            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    String temp = entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "utf-8");
                    if (i != 0) {
                        temp = "&" + temp;
                    }
                    param.append(temp);
                    i++;
                }
            }
            actionParams = param.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return actionParams;
    }


    /**
     * Called through RefreshBankActivity; reloads the card list for identity 1.
     */
    @Override
    public void refreshBankCard() {
        getMyCards(1);
    }

    /**
     * 获取我的卡的信息
     */
    private void getMyCard() {
        // Loads every fund account and considers express accounts only. The first express account
        // fills rechargeAccount if it was empty, and any later default one replaces it: for
        // express accounts A, B (default) and C (default) the result is C. If rechargeAccount
        // already held a card, only default accounts replace it. An empty or null list clears both
        // card flags, and initView redraws either way.
        FundAccountRequest request = new FundAccountRequest(preferenceStorageService.getUserId(), null);
        request.setListener(new GlobalListener<String>(MyCardActivity.this) {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                Type type = new TypeToken<ArrayList<FundAccount>>() {
                }.getType();
                Gson gson = new Gson();
                List<FundAccount> fundAccountList = new ArrayList<>();
                if (response != null) {
                    fundAccountList = gson.fromJson(response, type);
                    if (fundAccountList != null && fundAccountList.size() > 0) {
                        for (FundAccount account : fundAccountList) {
                            if (account.isExpressAccount()) {
                                haveRechargeCard = true;
                                if (rechargeAccount == null) {
                                    rechargeAccount = account;
                                } else {
                                    if (account.isDefaultAccount()) {
                                        rechargeAccount = account;
                                    }
                                }
                            }
                        }
                    } else {
                        haveRechargeCard = false;
                        haveDrawCard = false;
                    }
                } else {
                    haveRechargeCard = false;
                    haveDrawCard = false;
                }
                initView();
            }
        });
        // A failure shows a retry message and leaves the current card view.
        request.setErrorlistener(new GlobalWlanErrorListener(MyCardActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("加载信息失败，请重试");
            }
        });
        volleyHttpClient.doNetTask(6, request, false, true);
    }

    /**
     * 根据不同id获取各自卡信息
     *
     * @param styleTag
     */
    public void getMyCards(final int styleTag) {
        // Uses the same selection as getMyCard on the valid list of the card map, limited to
        // accounts whose identity equals styleTag and that are not deleted. With styleTag 2 and
        // [identity 1 X, identity 2 Y, identity 2 Z default], Y is kept and then Z replaces it. A
        // missing response, missing data or empty list clears both flags. A non-empty list with no
        // match leaves haveRechargeCard as it was, so the reset done on a tab switch is what hides
        // the previous identity's card.
        FundAccountMapRequest request = new FundAccountMapRequest(preferenceStorageService.getUserId(), CardsResponse.class);
        request.setListener(new GlobalListener<CardsResponse>(MyCardActivity.this) {
            @Override
            public void onResponse(CardsResponse response) {
                super.onResponse(response);
                if (response != null) {
                    if (response.getData() != null) {
                        CradsMap carsM = response.getData();
                        List<FundAccount> founds = carsM.getValidList();
                        if (founds.size() > 0) {
                            for (int i = 0; i < founds.size(); i++) {
                                FundAccount founds_ = founds.get(i);
                                int style = founds_.getIdentity();
                                if (styleTag == style) {
                                    if (!founds_.isDeleted()) {
                                        haveRechargeCard = true;
                                        if (rechargeAccount == null) {
                                            rechargeAccount = founds_;
                                        } else {
                                            if (founds_.isDefaultAccount()) {
                                                rechargeAccount = founds_;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            haveRechargeCard = false;
                            haveDrawCard = false;
                        }
                    } else {
                        haveRechargeCard = false;
                        haveDrawCard = false;
                    }
                } else {
                    haveRechargeCard = false;
                    haveDrawCard = false;
                }
                initView();
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(MyCardActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("网络连接异常，请稍后重试");
            }
        });
        volleyHttpClient.doNetTask(2, request, false, true);
    }

    /**
     * 获取卡里面的钱数（可用余额）
     *
     * @param cardnum
     */
    public void getCardMoney(final String cardnum) {
        // Requests the available balance of one electronic account number. A present balance is
        // converted to double and formatted with separators, and a missing balance shows ---. A
        // null response or null data leaves card_money unchanged, for example still blank after a
        // tab switch.
        FundAccounCardRequest request = new FundAccounCardRequest(preferenceStorageService.getUserId(), cardnum, CardResponse.class);
        request.setListener(new GlobalListener<CardResponse>(MyCardActivity.this) {
            @Override
            public void onResponse(CardResponse response) {
                super.onResponse(response);
                if (response != null) {
                    if (response.getData() != null) {

                        if (response.getData().getAvail_bal() != null) {
                            double avail_bal = response.getData().getAvail_bal().doubleValue();
                            card_money.setText(GetTransInformation.getSeperateWithFloatAmount(avail_bal));
                        } else {
                            card_money.setText("---");
                        }
                    }
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(MyCardActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("网络连接异常，请稍后重试");
            }
        });
        volleyHttpClient.doNetTask(4, request, false, true);
    }

    /**
     * Loads the user's fund summary. On success it sends the refresh broadcast so receivers of
     * that action can update, then writes the available amount into card_money. A null response
     * opens RechargeDrawActivity instead.
     */
    public void getMyFund() {
        UserFundRequest fundRequest = new UserFundRequest(preferenceStorageService.getUserId());
        fundRequest.setListener(new GlobalListener<UserFund>(MyCardActivity.this) {
            @Override
            public void onResponse(UserFund response) {
                super.onResponse(response);
                if (response != null) {
                    myFund = (UserFund) ObjectUtils.isEmpty(response, UserFund.class);
                    Intent intent_main = new Intent("intent.action.refresh.mycard.myaccountmanageractivity");
                    sendBroadcast(intent_main);
                    // Shares card_money with getCardMoney; on the first identity both are
                    // requested, and the later response decides the shown value.
                    card_money.setText(GetTransInformation.getSeperateWithFloatAmount(myFund.getAvailableAmount()));
                } else {
                    RechargeDrawActivity.startAc(MyCardActivity.this, 3, false, 0.0, null);
                }
            }
        });
        fundRequest.setErrorlistener(new GlobalWlanErrorListener(MyCardActivity.this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("网络连接异常，请稍后重试");
            }
        });
        volleyHttpClient.doNetTask(2, fundRequest, false, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page and session tracking for this screen under the class name; onPause ends both
        // with the same name.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }
}
