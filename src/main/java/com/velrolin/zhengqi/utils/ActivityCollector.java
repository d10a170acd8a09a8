/*
 * Keeps a static list of activities and finishes groups of them by class. exists and finishAllBut
 * both skip activities that are already finishing, so a finishing activity counts as gone even
 * while it is still listed. finishAllBut walks a copy of the list, so a removal during the loop
 * cannot disturb the walk. Each finishAll… method is finishAllBut with a fixed set of classes to
 * keep; matching uses isInstance, so subclasses of a kept class are kept as well.
 */
package com.velrolin.zhengqi.utils;

import android.app.Activity;

import com.velrolin.zhengqi.activity.GestureBackActivity;
import com.velrolin.zhengqi.activity.LoginActivity;
import com.velrolin.zhengqi.activity.MainActivity;
import com.velrolin.zhengqi.activity.PaymentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in start order. BaseActivity adds each one in onCreate and removes it in
 * onDestroy.
 */
public class ActivityCollector {

    /**
     * Static, so an activity stays here until removeActivity runs; duplicates are allowed, and
     * each remove call drops only one entry.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    private static boolean exists(Class<?> cls) {
        for (Activity activity : activities) {
            if (cls.isInstance(activity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every live activity that is none of the kept classes. */
    private static void finishAllBut(Class<?>... kept) {
        for (Activity activity : new ArrayList<>(activities)) {
            boolean keep = false;
            for (Class<?> cls : kept) {
                // isInstance also matches subclasses; one matching class is enough to keep the
                // activity.
                keep |= cls.isInstance(activity);
            }
            // Skipping activities that are already finishing avoids calling finish on them twice.
            if (!keep && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static boolean isExistMainActivity() {
        return exists(MainActivity.class);
    }

    public static boolean isExistLoginActivity() {
        return exists(LoginActivity.class);
    }

    public static void finishAll() {
        // With no classes to keep, every live activity is finished.
        finishAllBut();
    }

    /** Keeps only MainActivity. */
    public static void finishAllExcept() {
        finishAllBut(MainActivity.class);
    }

    public static void finishAllExceptMainAndLogin() {
        finishAllBut(MainActivity.class, LoginActivity.class);
    }

    public static void finishAllExceptPaymentAndMain() {
        finishAllBut(PaymentActivity.class, MainActivity.class);
    }

    public static void finishAllExceptPayment() {
        finishAllBut(PaymentActivity.class);
    }

    public static void finishAllExceptLogin() {
        finishAllBut(LoginActivity.class);
    }

    /**
     * Finishes only GestureBackActivity instances and their subclasses, walking a copy for the
     * same reason finishAllBut does.
     */
    public static void finishGestureBack() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity instanceof GestureBackActivity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
