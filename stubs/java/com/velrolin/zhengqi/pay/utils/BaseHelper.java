// Stand-in for the LianLian pay SDK's BaseHelper (not served by any registry): parses the payer's
// answer and shows a message dialog.
package com.velrolin.zhengqi.pay.utils;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

public class BaseHelper {

    /** Never null: text that is not a JSON object gives an empty object. */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static void showDialog(Activity context, String title, String message, int icon) {
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
