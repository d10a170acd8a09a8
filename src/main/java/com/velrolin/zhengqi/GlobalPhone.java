package com.velrolin.zhengqi;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.core.utils.SharePreferenceStorageService;

/**
 * The application. Holds the site address and the update and push flags the screens share.
 */
public class GlobalPhone extends Application {

    /**
     * Site prefix without ".com": callers build yuming + ".com/api/v2/..." and yuming + ".com/...".
     * It points at this machine; the system property "zhengqi.yuming" or an assignment changes it.
     */
    public static String yuming = System.getProperty("zhengqi.yuming", "http://127.0.0.1:8080/zq");

    /**
     * Where the update check (AboutActivity, SetingActivity) reads app.json: the outside address the code names
     * unless the system property "zhengqi.appJson" or an assignment points it at this machine.
     */
    public static String appJson = System.getProperty("zhengqi.appJson", "https://updates.example/app/raw/master/android/mobile/app.json");

    /** 1 = an update must be installed before the app is used. */
    public static int isMastUpdate = 0;
    /** 1 = an update is offered. */
    public static int isUpdate = 0;
    public static String UpdateUrl = "";
    public static String UpdateContent = "";
    /** 1 = opened from a push message: show the product tab. */
    public static int isTuisong = 0;
    /** 2 = a login finished while the credit tab waited for it. */
    public static int isComing = 0;

    private Bitmap bitmap;
    private boolean download;

    @Override
    public void onCreate() {
        super.onCreate();
        BaseActivity.preferenceStorageService = SharePreferenceStorageService.newInstance(this);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }
}
