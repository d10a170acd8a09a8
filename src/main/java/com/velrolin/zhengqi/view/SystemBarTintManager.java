/*
 * Adds a view the height of the status bar to the top of the activity's decor view, hidden at
 * first. The two tint setters then change its visibility and background. Separately,
 * setStatusBarDarkMode toggles the light-status-bar flag on the decor view. Below API 19 the
 * constructor returns before creating the view, so the field stays null and both tint setters do
 * nothing.
 */
package com.velrolin.zhengqi.view;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints a view behind a translucent status bar (API 19 and up) and sets the colour of the
 * status bar icons.
 */
public class SystemBarTintManager {
    private View mStatusBarTintView;

    public SystemBarTintManager(Activity activity) {
        if (Build.VERSION.SDK_INT < 19)
            return;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        // The height comes from the platform's status_bar_height dimension. If that resource isn't
        // found, the view keeps height 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0)
            height = activity.getResources().getDimensionPixelSize(resId);
        mStatusBarTintView = new View(activity);
        // Top gravity pins the view to the top edge of the decor view at full width.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null)
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        if (mStatusBarTintView != null)
            mStatusBarTintView.setBackgroundResource(res);
    }

    /** darkmode true asks for dark status bar icons (API 23 and up). */
    public void setStatusBarDarkMode(boolean darkmode, Activity activity) {
        if (Build.VERSION.SDK_INT < 23)
            return;
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first and only the light-status-bar bit changes, so other
        // system UI flags stay as they were.
        int flags = decor.getSystemUiVisibility();
        if (darkmode)
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
