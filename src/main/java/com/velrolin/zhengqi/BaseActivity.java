package com.velrolin.zhengqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.core.utils.SharePreferenceStorageService;
import com.android.volley.RequestQueue;
import com.velrolin.api.ApiConstants;
import com.velrolin.api.HttpService;
import com.velrolin.zhengqi.activity.ForgetGestureActivity;
import com.velrolin.zhengqi.activity.GestureBackActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.RegesitGestureActivity;
import com.velrolin.zhengqi.activity.SplashActivity;
import com.velrolin.zhengqi.activity.SplashActivityadd;
import com.velrolin.zhengqi.utils.ActivityCollector;
import com.velrolin.zhengqi.utils.ApkUpdateUtils;
import com.velrolin.zhengqi.utils.InputPwDDialog;
import com.velrolin.zhengqi.utils.LoadingProgressDialog;
import com.velrolin.zhengqi.utils.PrompfDialog;
import com.velrolin.zhengqi.utils.VolleyHttpClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Base of every screen: shared preferences, the HTTP client, progress, toasts and the common
 * dialogs (login, logout, update, call, pick from a list, trade password).
 */
public class BaseActivity extends FragmentActivity {

    /** OAuth client of this app, sent with the login request. */
    public static final String CLIENT_ID = "zhengqi_android";
    public static final String CLIENT_SECRET = "zhengqi_android_secret";

    public static SharePreferenceStorageService preferenceStorageService;
    public static VolleyHttpClient volleyHttpClient;
    /** API root, no trailing slash. Follows GlobalPhone.yuming, read again in every onCreate. */
    public static String URL_BASE = GlobalPhone.yuming + ".com/api/v2";
    /** Site root with a trailing slash. Follows GlobalPhone.yuming like URL_BASE. */
    public static String BASEURL = GlobalPhone.yuming + ".com/";
    public static Dialog loginDialog;
    /** After this long in the background (5 minutes), the screen that comes back asks for the gesture. */
    public static final long GESTURE_TIMEOUT = 5 * 60 * 1000;
    /** Screens started and not stopped; 0 means the app is in the background. */
    static int startedCount;

    protected HttpService httpService;
    protected RequestQueue mQueue;
    protected Context mContext;
    public InputMethodManager imm;
    public GlobalPhone phone;
    private LoadingProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityCollector.addActivity(this);
        URL_BASE = GlobalPhone.yuming + ".com/api/v2";
        BASEURL = GlobalPhone.yuming + ".com/";
        ApiConstants.init(GlobalPhone.yuming);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getApplication() instanceof GlobalPhone) {
            phone = (GlobalPhone) getApplication();
        }
        preferenceStorageService = SharePreferenceStorageService.newInstance(getApplicationContext());
        httpService = new HttpService(this);
        mQueue = HttpService.httpQueue;
        volleyHttpClient = VolleyHttpClient.newInstance(httpService, URL_BASE, CLIENT_ID, CLIENT_SECRET, this);
    }

    /** Back from the background after GESTURE_TIMEOUT: a logged-in user with the gesture lock on unlocks first. */
    @Override
    protected void onStart() {
        super.onStart();
        if (startedCount++ == 0 && System.currentTimeMillis() - preferenceStorageService.getGestureTime() > GESTURE_TIMEOUT
                && preferenceStorageService.isLogin() && preferenceStorageService.isCheck()
                && !TextUtils.isEmpty(preferenceStorageService.getGesture(preferenceStorageService.getUserId()))
                && !MainActivity.gestureStatusShow && !(this instanceof SplashActivityadd || this instanceof SplashActivity
                || this instanceof LoginActivity || this instanceof RegesitGestureActivity
                || this instanceof ForgetGestureActivity || this instanceof GestureBackActivity)) {
            startActivity(new Intent(this, GestureBackActivity.class));
        }
    }

    /** The last visible screen stopping means the app went to the background: the time is kept. */
    @Override
    protected void onStop() {
        super.onStop();
        if (--startedCount == 0) {
            preferenceStorageService.setGestureTime(System.currentTimeMillis());
        }
    }

    @Override
    protected void onDestroy() {
        cancelProgress();
        if (loginDialog != null && loginDialog.getOwnerActivity() == this) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /** Shows the progress dialog, or only changes its text when it is already shown. */
    public void showProgress(String msg) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(this, R.style.LoadingDialog, msg);
            progressDialog.setCanceledOnTouchOutside(false);
        } else {
            progressDialog.setMessage(msg);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void cancelProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showSystemToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showSystemShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** A short toast in the middle of the screen. */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** A list to pick from; the pick goes to getChooseDialog with the same title. */
    public void showChooseDateDialog(final String[] items, final String title) {
        new AlertDialog.Builder(this).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getChooseDialog(which, items[which], title);
            }
        }).show();
    }

    /** Called with the picked index and text of a showChooseDateDialog list. */
    protected void getChooseDialog(int index, String item, String title) {
    }

    public void showLoginDialog(Context context) {
        showLoginDialog2(context);
    }

    /** Asks the user to log in; "去登录" opens LoginActivity. */
    public static void showLoginDialog2(final Context context) {
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        final PrompfDialog dialog = new PrompfDialog(context, R.style.transparentFrameWindowStyle,
                "去登录", "取消", "您还未登录，请先登录", "提示");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
            @Override
            public void BtnYesOnClickListener(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }

            @Override
            public void BtnCancleOnClickListener(View v) {
                dialog.dismiss();
            }

            @Override
            public void dismiss() {
            }
        });
        loginDialog = dialog;
        dialog.show();
    }

    /** Ends the session (user id and token), opens LoginActivity and closes the other screens. */
    public void logout(Context context) {
        preferenceStorageService.setToken(preferenceStorageService.getUserId(), "");
        preferenceStorageService.setLogin(false, "", "", "");
        context.startActivity(new Intent(context, LoginActivity.class));
        ActivityCollector.finishAllExceptLogin();
    }

    /** Asks before logging out. */
    public void showLogOutDialog(final Context context) {
        final PrompfDialog dialog = new PrompfDialog(context, R.style.transparentFrameWindowStyle,
                "确  定", "取  消", "您确定要退出登录吗？", "提示");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
            @Override
            public void BtnYesOnClickListener(View v) {
                dialog.dismiss();
                logout(context);
            }

            @Override
            public void BtnCancleOnClickListener(View v) {
                dialog.dismiss();
            }

            @Override
            public void dismiss() {
            }
        });
        dialog.show();
    }

    /** Offers the new version; "立即更新" downloads the APK from url. */
    public void showUpdateDialog(final Context context, final String url, final String appName, String versionName) {
        final PrompfDialog dialog = new PrompfDialog(context, R.style.transparentFrameWindowStyle,
                "立即更新", "以后再说", "发现新版本" + versionName + "，是否立即更新？", appName);
        dialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
            @Override
            public void BtnYesOnClickListener(View v) {
                dialog.dismiss();
                ApkUpdateUtils.download(context, url, appName);
            }

            @Override
            public void BtnCancleOnClickListener(View v) {
                dialog.dismiss();
            }

            @Override
            public void dismiss() {
            }
        });
        dialog.show();
    }

    /** Asks before calling; the number is the digits of text (e.g. "呼叫：400-123-4567"). */
    public void showCallDialog(String text) {
        final String number = text.replaceAll("[^0-9+]", "");
        final PrompfDialog dialog = new PrompfDialog(this, R.style.transparentFrameWindowStyle,
                "呼  叫", "取  消", text, "客服电话");
        dialog.setUpdateOnClickListener(new PrompfDialog.UpdateOnclickListener() {
            @Override
            public void BtnYesOnClickListener(View v) {
                dialog.dismiss();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
            }

            @Override
            public void BtnCancleOnClickListener(View v) {
                dialog.dismiss();
            }

            @Override
            public void dismiss() {
            }
        });
        dialog.show();
    }

    /** The trade-password dialog: invest (type 0), withdraw (1) or delete a bank card (2). */
    public void showPwdDialog(int type, double amount, String loanId, String placementId,
                              String bankCardNo, String bankCardNbr) {
        InputPwDDialog dialog;
        if (type == InputPwDDialog.DELETEBANKCARD_TYPE) {
            dialog = new InputPwDDialog(this, R.style.transparentFrameWindowStyle, type, bankCardNo, bankCardNbr);
        } else if (type == InputPwDDialog.INVEST_TYPE) {
            dialog = new InputPwDDialog(this, R.style.transparentFrameWindowStyle, loanId, placementId, amount, type);
        } else {
            dialog = new InputPwDDialog(this, R.style.transparentFrameWindowStyle, amount, type);
        }
        dialog.show();
    }

    /** versionName of the app, "" if unknown. */
    public String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** versionCode of the app, 0 if unknown. */
    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getAppVersion() {
        return getVersionCode(this);
    }

    public String getAppVersionName() {
        return getVersionName(this);
    }

    /** The first IPv4 address of this device that is not loopback, else "127.0.0.1". */
    public String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
