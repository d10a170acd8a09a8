/*
 * Shows the About screen: the installed version, a link to the about page and an update check. On
 * creation it binds the views, then sends a version request. Its callback compares the server's
 * versionCode with the installed one and updates the version button. Tapping the update row reads
 * the GlobalPhone flags and shows either a forced or an optional update dialog. The dialog's
 * button downloads from GlobalPhone.UpdateUrl once it has checked that the system download
 * provider is enabled.
 */
package com.velrolin.zhengqi.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.velrolin.event.request.VersionRequest;
import com.velrolin.model.Version;
import com.velrolin.zhengqi.BaseActivity;
import com.velrolin.zhengqi.GlobalPhone;
import com.velrolin.zhengqi.R;
import com.velrolin.zhengqi.utils.ApkUpdateUtils;
import com.velrolin.zhengqi.utils.GlobalListener;
import com.velrolin.zhengqi.utils.GlobalWlanErrorListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AboutActivity extends BaseActivity implements OnClickListener {

    private TextView title;
    private Button btn_aboutus;
    private Button btn_evaluation;
    private RelativeLayout layout_checkUpdate;
    private TextView tv_text_update;
    /**
     * Last server response that offered a newer version with a URL, with an empty name or
     * versionName already filled with a default.
     */
    private Version responseUpdate;
    /**
     * Installed version code; checkUpdate treats any server versionCode at or below this as no
     * update.
     */
    private int currentVersionNo;
    private int remoteVersionNo;
    private String currentVersionName;
    private Button btn_versioncode;
    private TextView tv_checkUpadate;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Views and the current version values must be set first, because checkUpdate writes to
        // btn_versioncode and compares against currentVersionNo.
        findView();
        checkUpdate();
    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        tv_checkUpadate = (TextView) findViewById(R.id.tv_checkUpadate);
        title.setText(getString(R.string.aboutus));

        currentVersionName = getVersionName(this);
        currentVersionNo = getAppVersion();
        tv_checkUpadate.setText("当前版本V" + getAppVersionName());
        btn_aboutus = (Button) findViewById(R.id.btn_aboutus);
        btn_aboutus.setOnClickListener(this);
        btn_evaluation = (Button) findViewById(R.id.btn_evaluation);
        btn_evaluation.setOnClickListener(this);

        layout_checkUpdate = (RelativeLayout) findViewById(R.id.layout_checkUpdate);
        layout_checkUpdate.setOnClickListener(this);

        btn_versioncode = (Button) findViewById(R.id.btn_versioncode);
        // This label lasts only until checkUpdate replaces it with the checking message.
        btn_versioncode.setText(currentVersionName);
        tv_text_update = (TextView) findViewById(R.id.tv_text_update);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_aboutus:
                useUTF8ForRequest("OTHER", "关注我们");
                break;
            case R.id.btn_evaluation:
                // 评价应用
                showSystemShortToast("Not Done yet.");
                break;
            case R.id.layout_checkUpdate:
                // 检查更新
                if (GlobalPhone.isMastUpdate == 1) {
                    viewShow2();
                } else if (GlobalPhone.isUpdate == 1) {
                    viewShow();
                } else {
                    Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forced update dialog; setCancelable(false) stops the back key and outside taps from closing
     * it.
     */
    public void viewShow2() {
        final View view = LayoutInflater.from(this).inflate(
                R.layout.alertupdatemaster, null);
        final Dialog selectorDialog = new Dialog(this,
                R.style.Translucent_NoTitle);
        selectorDialog.setCancelable(false);
        selectorDialog.setContentView(view);
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin_text);
        Button toUpdate = (Button) view.findViewById(R.id.shengji);
        toUpdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDialog.dismiss();
                // 去更新
                UpdateApk(GlobalPhone.UpdateUrl);

            }
        });
        String updateContent = GlobalPhone.UpdateContent;
        if (!"".equals(updateContent)) {
            // Release notes are split on the full-width semicolon, and the first line gets one
            // leading space: "A；B" adds two lines, " A" and "B". An empty string adds no lines.
            String[] listcontent = updateContent.split("；");
            for (int i = 0; i < listcontent.length; i++) {
                TextView tv = new TextView(this);
                if (i == 0) {
                    tv.setText(" " + listcontent[i]);
                } else {
                    tv.setText(listcontent[i]);
                }
                lin.addView(tv);
            }
        }
        selectorDialog.show();
    }

    /**
     * Optional update dialog; it is built the same way as viewShow2 but keeps the default
     * cancelable behaviour, so the back key can close it.
     */
    public void viewShow() {
        final View view = LayoutInflater.from(this).inflate(
                R.layout.alertupdate, null);
        final Dialog selectorDialog = new Dialog(this,
                R.style.Translucent_NoTitle);
        selectorDialog.setContentView(view);
        LinearLayout lin = (LinearLayout) view.findViewById(R.id.lin_text);
        Button toUpdate = (Button) view.findViewById(R.id.shengji);
        toUpdate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectorDialog.dismiss();
                // 去更新
                UpdateApk(GlobalPhone.UpdateUrl);

            }
        });
        String updateContent = GlobalPhone.UpdateContent;
        if (!"".equals(updateContent)) {
            String[] listcontent = updateContent.split("；");
            for (int i = 0; i < listcontent.length; i++) {
                TextView tv = new TextView(this);
                if (i == 0) {
                    tv.setText(" " + listcontent[i]);
                } else {
                    tv.setText(listcontent[i]);
                }
                lin.addView(tv);
            }
        }
        selectorDialog.show();
    }

    private void UpdateApk(String url) {

        // With the system download provider disabled, no download is attempted and the user is
        // sent to that provider's settings page instead.
        if (!canDownloadState()) {
            Toast.makeText(this, "下载服务不用,请您启用", Toast.LENGTH_SHORT).show();
            showDownloadSetting();
        } else {
            ApkUpdateUtils.download(this, url,
                    getResources().getString(R.string.app_name));
        }

    }

    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        // Opens the system app details page of the download provider package, where the user can
        // enable it again.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        // Starting an intent that no activity handles would throw ActivityNotFoundException, so
        // the launch is skipped when nothing resolves.
        if (intentAvailable(intent)) {
            startActivity(intent);
        }
    }

    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity with the default category matches.
        return list.size() > 0;
    }

    private boolean canDownloadState() {
        try {
            int state = this.getPackageManager().getApplicationEnabledSetting(
                    "com.android.providers.downloads");
            // Each of the three disabled states means downloads cannot start; the default and
            // enabled states return true.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing uses the runtime class name, so a subclass would report under its own name;
        // this start pairs with the onPageEnd in onPause.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    /**
     * Opens the about page in CMSWebViewActivity at a fixed CMS path, with the more_aboutus string
     * as its title.
     */
    public void useUTF8ForRequest(String category, String item) {
        try {
            item = URLEncoder.encode(item, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url ="/category/TEXTMESSAGE/name/Aboutus";
        CMSWebViewActivity.startAc(this, getString(R.string.more_aboutus),
                url);
    }

    private void checkUpdate() {
        // Shows a checking message while the request is in flight; each branch of both callbacks
        // later replaces it.
        btn_versioncode.setText(getString(R.string.more_checkupdating));
        VersionRequest request = new VersionRequest(GlobalPhone.appJson, Version.class);
        request.setListener(new GlobalListener<Version>(this) {
            @Override
            public void onResponse(Version response) {
                super.onResponse(response);
                if (response != null) {
                    // A server code equal to or lower than the installed one means up to date. For
                    // example, with 12 installed, a server code of 12 restores the current name,
                    // while 13 goes on to the update branch.
                    if (response.getVersionCode() <= currentVersionNo) {
                        btn_versioncode.setText(currentVersionName);
                    } else {
                        // A newer version without a download URL is treated the same as no update.
                        if (!TextUtils.isEmpty(response.getUrl())) {
                            if (TextUtils.isEmpty(response.getName()))
                                response.setName(getString(R.string.app_name));
                            if (TextUtils.isEmpty(response.getVersionName()))
                                response.setVersionName("新版本");
                            responseUpdate = response;
                            // Example: 12 installed, server 13 with a URL and an empty versionName
                            // makes the button read "新版本新版本".
                            btn_versioncode.setText("新版本"
                                    + response.getVersionName());
                            tv_text_update.setVisibility(View.VISIBLE);
                            layout_checkUpdate.setClickable(true);

                        } else {
                            btn_versioncode.setText(currentVersionName);
                        }
                    }
                } else {
                    // A null body counts as a failed check: a retry toast appears and the update
                    // hint is hidden.
                    showSystemToast("检查更新失败，请重试");
                    btn_versioncode.setText(currentVersionName);
                    tv_text_update.setVisibility(View.INVISIBLE);
                }
            }
        });
        request.setErrorlistener(new GlobalWlanErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs the shared error handling first, then shows the retry message and restores
                // the version label and hidden hint.
                super.onErrorResponse(error);
                setWlanFalseMessage("检查更新失败，请重试");
                btn_versioncode.setText(currentVersionName);
                tv_text_update.setVisibility(View.INVISIBLE);
            }
        });
        // Sends the request through the shared Volley client; its results come back only through
        // the two listeners set above.
        volleyHttpClient.doNetTask(
                1,
                request, false, false);
    }
}
