package com.velrolin.zhengqi.fancycoverflow;

import android.content.Context;

/**
 * Screen size helpers for sizing the cover-flow cards.
 */
public class ScreenUtils {

	/** dp to pixels, rounded to the nearest pixel. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Screen height in pixels. */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
