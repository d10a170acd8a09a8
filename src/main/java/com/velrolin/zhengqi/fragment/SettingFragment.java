/*
 * Serves the account and settings screen hosted by MainActivity. onCreateView stores the host
 * activity before findView, because findView reads the version name from it and wires every
 * clickable view to onClick. onClick either opens another activity, with some targets gated on the
 * stored login state, or starts the update check. onActivityCreated registers a RefreshReceiver
 * that re-runs getUserInfo whenever a REFRESH_ACTION broadcast arrives. getUserInfo fills the
 * verification label, the masked phone and the user fields that are later passed to
 * MyAccountActivity; onDestroy unregisters the receiver.
 */
package com.velrolin.zhengqi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velrolin.event.ApiRequest;
import com.velrolin.event.request.VersionRequest;
import com.velrolin.model.Version;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.activity.AboutActivity;
import com.velrolin.zhengqi.activity.InvitationActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.MyAccountActivity;
import com.velrolin.zhengqi.activity.MyIntegralActivity;
import com.velrolin.zhengqi.activity.WebViewActivity;
import com.velrolin.zhengqi.event.request.UserInfoRequest;
import com.velrolin.zhengqi.event.response.UserInfoResponse;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 描述：更多盛惠列表
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity cast from getActivity(); every click handler, request callback and receiver
     * registration goes through it, so it must be set before findView runs.
     */
    private MainActivity activity;
    private RelativeLayout layout_person;
    private RelativeLayout layout_integral;
    private RelativeLayout layout_tel;
    private TextView tv_approve;
    private TextView tv_tel;
    private TextView tv_not_login;
    private TextView tv_integral;
    /**
     * Holds the last points value, or a fixed placeholder when the response body was null.
     */
    private String totalIntegral;
    private TextView tv_version;
    /**
     * These three user fields stay null until a successful user-info response arrives; they are
     * forwarded unchanged as extras to MyAccountActivity.
     */
    private String user_name;
    private String user_phone;
    private String user_loginName;
    private Button btn_invite;
    private Button btn_help;
    private Button btn_logout;
    private Button btn_about;
    private RelativeLayout layout_checkUpdate;
    private TextView tv_checkUpadate;
    /**
     * Broadcast action that makes RefreshReceiver reload user info; other components send it to
     * refresh this screen.
     */
    public static final String REFRESHACTION = "REFRESH_ACTION";
    public RefreshReceiver refreshReceiver;
    /**
     * Boxed flag that is reset to false at the start of each getUserInfo call and set to true only
     * when the user has both a name and an ID number.
     */
    private Boolean userIdAuth;


    // more view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View set_view = inflater.inflate(R.layout.fragment_more, container, false);
        activity = (MainActivity) getActivity();
        findView(set_view);
        // Starts analytics page tracking; onHiddenChanged ends and restarts it as the fragment is
        // hidden and shown.
        MobclickAgent.onPageStart(getClass().getName());
        return set_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        register();
        // Loads user info without a progress dialog, so the screen fills in silently in the
        // background.
        getUserInfo(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume because the login state can change while another activity
        // is on top, e.g. after logging in from LoginActivity.
        if (BaseActivity.preferenceStorageService.isLogin()) {
            btn_logout.setText(R.string.logout);
        } else {
            btn_logout.setText("登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if register never ran; this guard prevents unregistering a receiver that was
        // never registered.
        if (refreshReceiver != null) {
            activity.unregisterReceiver(refreshReceiver);
        }
    }

    private void findView(View view) {
        btn_invite = (Button) view.findViewById(R.id.btn_moreyaoqing);
        btn_invite.setOnClickListener(this);
        tv_version = (TextView) view.findViewById(R.id.tv_more_version);
        tv_version.setText(activity.getVersionName(activity));
        tv_checkUpadate = (TextView) view.findViewById(R.id.tv_checkUpadate);
        layout_checkUpdate = (RelativeLayout) view.findViewById(R.id.layout_checkUpdate);
        layout_checkUpdate.setOnClickListener(this);
        btn_help = (Button) view.findViewById(R.id.btn_morehelp);
        btn_help.setOnClickListener(this);
        btn_logout = (Button) view.findViewById(R.id.btn_logout);
        btn_logout.setOnClickListener(this);
        btn_about = (Button) view.findViewById(R.id.btn_moreabout);
        btn_about.setOnClickListener(this);

//        Person
        layout_person = (RelativeLayout) view.findViewById(R.id.relayout_person);
        layout_person.setOnClickListener(this);
        layout_integral = (RelativeLayout) view.findViewById(R.id.relayout_integral);
        layout_integral.setOnClickListener(this);
        layout_tel = (RelativeLayout) view.findViewById(R.id.relayout_service);
        layout_tel.setOnClickListener(this);
        tv_not_login = (TextView) view.findViewById(R.id.tv_not_login);
        tv_tel = (TextView) view.findViewById(R.id.tv_more_mobile);
        tv_approve = (TextView) view.findViewById(R.id.tv_more_approve);
        tv_integral = (TextView) view.findViewById(R.id.tv_more_integral);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_moreyaoqing://邀请好友

//                判断是否登录
                if (!BaseActivity.preferenceStorageService.isLogin()) {
                    activity.showLoginDialog(activity);
                } else {
                    Intent intent2 = new Intent(activity, InvitationActivity.class);
                    activity.startActivity(intent2);
                }
                break;
            case R.id.layout_checkUpdate://检查更新
                checkupdate();
                break;
            case R.id.btn_morehelp://帮助中心
                WebViewActivity.startAc(activity, "帮助中心", 3, GlobalPhone.yuming + "com/helph5/", "");
                break;
            case R.id.btn_logout://注销登录
                // The same button serves as logout when logged in and as login otherwise, matching
                // the label set in onResume.
                if (BaseActivity.preferenceStorageService.isLogin()) {
                    activity.showLogOutDialog(activity);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    // Closes the other activities so that LoginActivity becomes the only screen
                    // left.
                    ActivityCollector.finishAllExceptLogin();
                }
                break;
            case R.id.btn_moreabout://关于
                Intent intent3 = new Intent(activity, AboutActivity.class);
                activity.startActivity(intent3);
                break;
            case R.id.relayout_person://个人信息
                //判断是否登录
                if (!BaseActivity.preferenceStorageService.isLogin()) {
                    activity.showLoginDialog(activity);
                    break;
                }
                Intent intent = new Intent(activity, MyAccountActivity.class);
                // The user-info extras may still be null if no user-info response has arrived yet.
                intent.putExtra("userIdAuth", userIdAuth);
                intent.putExtra("userName", user_name);
                intent.putExtra("userLoginName", user_loginName);
                intent.putExtra("userPhone", user_phone);
                activity.startActivity(intent);
                break;
            case R.id.relayout_integral://积分
                //判断是否登录
                if (!BaseActivity.preferenceStorageService.isLogin()) {
                    activity.showLoginDialog(activity);
                    break;
                }
                activity.startActivity(new Intent(activity, MyIntegralActivity.class));
                break;
            case R.id.relayout_service://服务热线
                activity.showCallDialog("呼叫：" + getString(R.string.telphone));
                break;
            default:
                break;
        }

    }

    private void checkupdate() {
        // Shows an in-progress suffix; each branch of both listeners below resets the label.
        tv_checkUpadate.setText(getString(R.string.more_checkupdate) + "  " + getString(R.string.more_checkupdating));
        VersionRequest request = new VersionRequest("https://gitlab.example/app/raw/master/android/mobile/app.json",
                Version.class);
        request.setListener(new GlobalListener<Version>(activity) {
            @Override
            public void onResponse(Version response) {
                super.onResponse(response);
                if (response != null) {
                    // A remote versionCode that is not greater than the installed one counts as up
                    // to date, e.g. remote 12 against installed 12 shows the done text, while
                    // remote 13 goes on to the URL check.
                    if (response.getVersionCode() <= getVersionCode(activity)) {
                        tv_checkUpadate.setText(activity.getString(R.string.more_checkupdate)
                                + activity.getString(R.string.more_checkupdated));
                    } else {
                        // Without a download URL there is nothing to offer, so the check is
                        // reported as up to date.
                        if (!TextUtils.isEmpty(response.getUrl())) {
                            // Missing display fields fall back to the app name and a generic
                            // version label before the dialog is shown.
                            if (TextUtils.isEmpty(response.getName()))
                                response.setName(getString(R.string.app_name));
                            if (TextUtils.isEmpty(response.getVersionName()))
                                response.setVersionName("新版本");
                            activity.showUpdateDialog(activity, response.getUrl(),
                                    response.getName(), response.getVersionName());
                            tv_checkUpadate.setText(activity.getString(R.string.more_checkupdate));
                        } else {
                            tv_checkUpadate.setText(activity.getString(R.string.more_checkupdate)
                                    + activity.getString(R.string.more_checkupdated));
                        }
                    }
                } else {
                    // A null parsed body is treated as a failed check.
                    activity.showSystemToast("检查更新失败，请重试");
                    tv_checkUpadate.setText(activity.getString(R.string.more_checkupdate));
                }
            }
        });
        // Network failures show a message through setWlanFalseMessage and reset the label, so the
        // suffix does not stay visible.
        request.setErrorlistener(new GlobalWlanErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                setWlanFalseMessage("检查更新失败，请重试");
                tv_checkUpadate.setText(activity.getString(R.string.more_checkupdate));
            }
        });


        MainActivity.volleyHttpClient.doNetTask(1, request, false, false);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            MobclickAgent.onPageEnd(getClass().getName());
        } else {
            MobclickAgent.onPageStart(getClass().getName());
        }
    }

    /**
     * Reads the installed versionCode from PackageManager and returns 0 if the package lookup
     * fails, so any positive remote code then counts as newer.
     */
    public int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    private void getUserInfo(final boolean showDialog) {
        // The reset happens before the request is sent, so any call that does not end in a
        // successful response leaves the flag false.
        userIdAuth = false;
        if (showDialog)
            activity.showProgress("加载中");
        UserInfoRequest request = new UserInfoRequest(BaseActivity.preferenceStorageService.getUserId(),
                UserInfoResponse.class);
        request.setListener(new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                // The progress dialog is dismissed only when this call showed it, on both the
                // success and error paths.
                if (showDialog)
                    activity.cancelProgress();
                if (response != null) {
                    if (!response.isError()) {

                        // 姓名和身份证号都有时视为已实名认证
                        if (response.getUser().name != null && response.getUser().idNumber != null) {
                            userIdAuth = true;
                            tv_approve.setText(R.string.text_auth);
                        } else {
                            tv_approve.setText(R.string.text_not_auth);
                        }

                        user_loginName = response.getUser().loginName;
                        user_name = response.getUser().name;
                        user_phone = response.getUser().mobile;
                        // Once data arrives, the not-logged-in hint is swapped for the phone and
                        // verification labels.
                        tv_not_login.setVisibility(View.GONE);
                        tv_tel.setVisibility(View.VISIBLE);
                        tv_approve.setVisibility(View.VISIBLE);
                        // Only 11-character numbers are masked with their middle kept hidden, e.g.
                        // 13812345678 becomes 138****5678 (substring 0–3 plus substring from 7);
                        // any other length or null shows three asterisks.
                        if (user_phone != null && user_phone.length() == 11) {
                            tv_tel.setText(user_phone.substring(0, 3) + "****" + user_phone.substring(7));
                        } else {
                            tv_tel.setText("***");
                        }

                    } else {
                        // A server-side error shows its message, and the labels keep their
                        // previous values.
                        activity.showSystemShortToast(response.getErrorMessage());
                    }
                }
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Aside from dismissing the dialog, network errors leave the labels unchanged.
                if (showDialog)
                    activity.cancelProgress();

            }
        });


        MainActivity.volleyHttpClient.doNetTask(2, request, false, false);
    }

    /**
     * Requests the user's total points string and shows it in tv_integral, optionally wrapped in a
     * progress dialog whose show and dismiss are driven by processFlag.
     */
    private void getTotalIntegral(final boolean processFlag) {
        if (processFlag) {
            activity.showProgress("获取个人积分...");
        }

        // 构造请求
        ApiRequest request = new ApiRequest(
                String.format("/points/user/%1$s/getTotalPoints", BaseActivity.preferenceStorageService.getUserId()),
                String.class);
        request.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (processFlag) {
                    activity.cancelProgress();
                }

                if (response != null) {
                    totalIntegral = response;
                } else {
                    totalIntegral = "未知";
                }
                tv_integral.setText(totalIntegral);
            }
        });
        request.setErrorlistener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (processFlag) {
                    activity.cancelProgress();
                }
                // On network error the label gets a separate placeholder, and totalIntegral is not
                // updated.
                tv_integral.setText("未获取到");
                error.getStackTrace();
            }
        });

        MainActivity.volleyHttpClient.doNetTask(2, request, false);
    }

    /**
     * Registers on the host activity rather than the fragment, so onDestroy must unregister
     * through the same activity.
     */
    public void register() {
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(REFRESHACTION);
        refreshReceiver = new RefreshReceiver();
        activity.registerReceiver(refreshReceiver, refreshFilter);
    }

    /**
     * Reacts only to REFRESHACTION and ignores any other action delivered to it.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (REFRESHACTION.equals(action)) {
                getUserInfo(false);
            }
        }
    }


}
