/*
 * Persists app and user settings as key-value pairs and reads them back, plus helpers that write
 * and read serialized objects in the app's files directory. Most values go through the
 * SecurePreferences created in the constructor, but isFirst, setFirst and the province/city JSON
 * use the default SharedPreferences of the stored context, so each setter and its getter must hit
 * the same store. Many keys combine a fixed word with a user id, so the same id must be passed
 * when writing and reading. Every writer calls commit(), which saves synchronously before
 * returning.
 */
package com.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.core.entity.City;
import com.android.core.entity.Province;
import com.android.core.utils.Text.JsonUtils;
import com.android.core.utils.Text.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SharePreferenceStorageService {
    /**
     * Kept for the default SharedPreferences lookups and for the files directory used by the
     * serialization helpers.
     */
    private Context context;
    SecurePreferences preferences;
    private static SharePreferenceStorageService preferenceStorageService;

    public SharePreferenceStorageService(Context context) {
        this.context = context;
        preferences = new SecurePreferences(context);
    }

    /**
     * Lazily creates one shared instance; after the first call the context argument is ignored and
     * the instance built with the first context is returned.
     */
    public static SharePreferenceStorageService newInstance(Context context) {
        if (preferenceStorageService == null) {
            preferenceStorageService = new SharePreferenceStorageService(context);
        }
        return preferenceStorageService;
    }

    //是否第一次启动
    public boolean isFirstLaunch() {
        // Defaults to false, so this returns true only after setFirstLaunch has stored true under
        // "isfirstlaunch" in the secure store.
        return preferences.getBoolean("isfirstlaunch", false);
    }

    //设置为非第一次启动
    public void setFirstLaunch() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isfirstlaunch", true);
        editor.commit();
    }

    /**
     * Unlike isFirstLaunch, this reads the default SharedPreferences and defaults to true until
     * setFirst stores false.
     */
    public boolean isFirst() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean("isfirst", true);
    }

    public void setFirst() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isfirst", false);
        editor.commit();
    }


    // 设置手势登陆过期的时间戳
    public void setGestureTime(long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("gestureTime", time);
        editor.commit();
    }

    // 获得手势登陆过期的时间戳
    public long getGestureTime() {
        // When no timestamp is stored, the current time is returned, so a caller comparing against
        // now sees the gesture as expiring immediately.
        return preferences.getLong("gestureTime", System.currentTimeMillis());
    }

    /**
     * 设置手势密码
     *
     * @param gesture
     * @param userid
     */
    public void setGesture(String gesture, String userid) {
        SharedPreferences.Editor editor = preferences.edit();
        // Stores StringUtils.getMD5 of the gesture rather than the gesture itself, keyed per user;
        // a check against getGesture must apply the same function to the entered gesture.
        editor.putString("gesture" + userid, StringUtils.getMD5(gesture));
        editor.commit();
    }

    /**
     * 获得手势密码
     */
    public String getGesture(String userid) {
        return preferences.getString("gesture" + userid, "");

    }

    //判断是否登陆状态
    public boolean isLogin() {
        // Login state depends only on a non-empty "userid"; the "isLogin" boolean written by
        // setLogin is not read here.
        return !TextUtils.isEmpty(getUserId());
    }

    public boolean isCheck() {
        String status = getCheckSt();
        Log.i("WEDDDDD", "status==" + status);
        // Only an exact "1" yields true; "2", empty, a missing key or any other value yields
        // false.
        if ("2".equals(status) ||
                TextUtils.isEmpty(status) ||
                !"1".equals(status)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as isCheck, applied to the "isCheckZD" value.
     */
    public boolean isCheckZD() {
        String status = getCheckzdSt();
        Log.i("QQWWEW", "status==" + status);
        if ("2".equals(status) || TextUtils.isEmpty(status) || !"1".equals(status)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rule as isCheck, applied to the "isCheckZZ" value.
     */
    public boolean isCheckZZ() {
        String status = getCheckzzSt();
        Log.i("QQWWEW", "status==" + status);
        if ("2".equals(status) || TextUtils.isEmpty(status) || !"1".equals(status)) {
            return false;
        } else {
            return true;
        }
    }

    public void setLogin(boolean islogin, String username, String userid, String mobile) {
        setLogin(islogin, username, userid, mobile, "");
    }

    public void setLogin2(boolean islogin, String username, String userid, String mobile) {
        setLogin2(islogin, username, userid, mobile, "");
    }

    public void setLogin(boolean islogin, String username, String userid, String mobile, String groupId) {
        // Supplies a fixed escaped string as cardNum; getCardNum treats that exact string as not
        // verified.
        setLogin(islogin, username, userid, mobile, groupId, "\u672a\u5b9e\u540d\u8ba4\u8bc1");

    }

    public void setLogin2(boolean islogin, String username, String userid, String mobile, String groupId) {
        setLogin2(islogin, username, userid, mobile, groupId, "\u672a\u5b9e\u540d\u8ba4\u8bc1");

    }

    public void setLogin(boolean islogin, String username, String userid, String mobile, String groupId, String cardNum) {
        SharedPreferences.Editor editor = preferences.edit();
        // Clears the "isCheck" status on every login, so isCheck returns false until setIscheck
        // stores "1"; setLogin2 is the variant that keeps the old status.
        editor.putString("isCheck", "");
        editor.putBoolean("isLogin", islogin);
        // "mobile" and "groupId" are global keys, so the last login overwrites them, while
        // username and cardNum are kept per user id; a null userid becomes the text "null" in the
        // key.
        editor.putString("userid", userid);
        editor.putString("username" + userid, username);
        editor.putString("mobile", mobile);
        editor.putString("groupId", groupId);
        editor.putString("cardNum" + userid, cardNum);
        editor.commit();

    }

    public void setLogin2(boolean islogin, String username, String userid, String mobile, String groupId, String cardNum) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isLogin", islogin);
        editor.putString("userid", userid);
        editor.putString("username" + userid, username);
        editor.putString("mobile", mobile);
        editor.putString("groupId", groupId);
        editor.putString("cardNum" + userid, cardNum);
        editor.commit();

    }

    public void setUserName(String username, String userid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("username" + userid, username);
        editor.commit();
    }

    public void setLoginName(String loginname, String userid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("loginname" + userid, loginname);
        editor.commit();
    }

    public void setCardNum(String cardNum, String userid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cardNum" + userid, cardNum);
        editor.commit();
    }

    public String getCardNum(String userid) {
        // A missing key yields the escaped default, which is shorter than 18 characters and so
        // falls to the else branch.
        String cardNum = preferences.getString("cardNum" + userid, "\u672a\u8fdb\u884c\u8ba4\u8bc1");
        // Requires at least 18 characters so both substrings are in range; shorter values, empty
        // values and the setLogin default all return the fixed string.
        if (!TextUtils.isEmpty(cardNum) && !cardNum.equals("\u672a\u5b9e\u540d\u8ba4\u8bc1") && cardNum.length() >= 18) {
            // Keeps the first six characters and everything from index 14, hiding indices 6 to 13;
            // for example "123456789012345678" becomes "123456********5678".
            cardNum = cardNum.substring(0, 6) + "********" + cardNum.substring(14);
        } else {
            cardNum = "\u672a\u5b9e\u540d\u8ba4\u8bc1";
        }
        return cardNum;
    }

    public String getGroupId() {
        return preferences.getString("groupId", "");
    }

    public String getMobile() {
        return preferences.getString("mobile", "");
    }

    public String getUsername(String userid) {
        return preferences.getString("username" + userid, "");
    }

    public String getLoginName(String userid) {
        return preferences.getString("loginname" + userid, "");
    }

    //    获取用户id
    public String getUserId() {
        long timeStr = Calendar.getInstance().getTimeInMillis();
        preferences.getString("userid", "");
        // Read by isLogin, so an empty value means logged out.
        return preferences.getString("userid", "");
    }

    //判断是否实名认证状态
    public String getCheckSt() {
        return preferences.getString("isCheck", "");
    }

    public String getCheckzzSt() {
        return preferences.getString("isCheckZZ", "");
    }

    public String getCheckzdSt() {
        return preferences.getString("isCheckZD", "");
    }

    //    保存银行名称
    public void setBankName(String bankJson) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("bankJson", bankJson);
        editor.commit();
    }

    public Map<String, Object> getBankName() {
        String bankJson = preferences.getString("bankJson", "");
        Map<String, Object> bankListMap = null;
        // Returns null when no bank JSON is stored, so callers must check for null before using
        // the map.
        if (!TextUtils.isEmpty(bankJson)) {
            bankListMap = JsonUtils.getMapForJson(bankJson);
            return bankListMap;
        }
        return bankListMap;
    }

    //    保存省市
    public void setCity(String cityJson) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cityJson", cityJson);
        editor.commit();
    }

    /**
     * Builds a jagged array with one row per province, listing that province's city names in
     * order; for two provinces with 3 and 2 cities the rows have lengths 3 and 2. The row index
     * lines up with the index in getProvince because both parse the same JSON. Returns null when
     * nothing is stored.
     */
    public String[][] getCity() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String cityJson = preferences.getString("cityJson", "");
        if (!TextUtils.isEmpty(cityJson)) {
            Type listType = new TypeToken<ArrayList<Province>>() {
            }.getType();
            Gson gson = new Gson();
            List<Province> list = new ArrayList<>();
            list = gson.fromJson(cityJson, listType);
            String[][] citys = new String[list.size()][];
            for (int i = 0; i < list.size(); i++) {
                citys[i] = new String[list.get(i).getCitys().size()];
                for (int j = 0; j < list.get(i).getCitys().size(); j++) {
                    citys[i][j] = ((City) list.get(i).getCitys().get(j)).getName();
                }
            }
            return citys;
        }
        return null;
    }

    /**
     * Parses the same "cityJson" value as getCity and returns the province names in list order, or
     * null when nothing is stored.
     */
    public String[] getProvince() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String cityJson = preferences.getString("cityJson", "");
        if (!TextUtils.isEmpty(cityJson)) {
            Type listType = new TypeToken<ArrayList<Province>>() {
            }.getType();
            Gson gson = new Gson();
            List<Province> list = new ArrayList<>();
            list = gson.fromJson(cityJson, listType);
            String[] provinceName = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                provinceName[i] = list.get(i).getName();
            }
            return provinceName;
        }
        return null;
    }

    public void setKaihu(String userId, boolean isKaihu) {
        SharedPreferences.Editor editor = preferences.edit();
        // The user id comes before the suffix here, unlike the username and cardNum keys, so
        // callers must keep this key order.
        editor.putBoolean(userId + "kaihu", isKaihu);
        editor.commit();
    }

    public boolean isKaiHu(String userId) {
        return preferences.getBoolean(userId + "kaihu", false);
    }

    public void setToken(String userId, String access_token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(userId + "access_token", access_token);
        editor.commit();

    }

    /**
     * Stores the second argument as the global "isCheck" status read by isCheck; the tag argument
     * takes no part in the key.
     */
    public void setIscheck(String tag, String access_token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isCheck", access_token);
        editor.commit();

    }

    /**
     * Writes the "isCheckZZ" status read by isCheckZZ.
     */
    public void setIscheckZz(String tag, String access_token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isCheckZZ", access_token);
        editor.commit();

    }

    /**
     * Writes the "isCheckZD" status read by isCheckZD.
     */
    public void setIscheckZd(String tag, String access_token) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("isCheckZD", access_token);
        editor.commit();

    }

    public String getToken(String userId) {
        return preferences.getString(userId + "access_token", "");
    }

    /**
     * Writes every argument in order as serialized objects into one file under getFilesDir,
     * replacing any earlier content; each object must be Serializable, and an IOException is only
     * printed.
     */
    public <T> void writeToFile(String filename, T... data) {

        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(context.getFilesDir().toString() + "/" + filename));
            for (T list : data) {
                out.writeObject(list);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads and returns only the first object in the file, so extra objects from writeToFile are
     * not returned; a missing file or read failure returns null after printing the stack trace.
     */
    public <T> Object getFromFile(String filename) {
        ObjectInputStream inputStream;
        try {
            inputStream = new ObjectInputStream(new FileInputStream(context.getFilesDir().toString() + "/" + filename));
            return inputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
