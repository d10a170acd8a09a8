package com.velrolin.zhengqi.utils;

import android.content.Context;

/**
 * The same prompt as {@link com.velrolin.zhengqi.view.PrompfDialog}, under the name the utils
 * callers import.
 */
public class PrompfDialog extends com.velrolin.zhengqi.view.PrompfDialog {

    public PrompfDialog(Context context, int theme, String yesText, String noText, String content, String title) {
        super(context, theme, yesText, noText, content, title);
    }
}
