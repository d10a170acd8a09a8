package com.android.core.utils.Text;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {

    /** Lower-case hex MD5 of the UTF-8 bytes, 32 characters; "" for null. */
    public static String getMD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /** True when every character is a Chinese character (or the name dot ·). */
    public static boolean isChinese(String str) {
        return str != null && Pattern.matches("^[\\u4e00-\\u9fa5·]+$", str);
    }

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Checks a resident ID number (15 or 18 characters). Returns "" when valid, otherwise the
     * message to show.
     */
    public static String IDCardValidate(String IDStr) throws ParseException {
        if (IDStr == null || (IDStr.length() != 15 && IDStr.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        String id17 = IDStr.length() == 18 ? IDStr.substring(0, 17) : IDStr.substring(0, 6) + "19" + IDStr.substring(6, 15);
        if (!Pattern.matches("^\\d{17}$", id17)) {
            return "身份证号码15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        String birth = id17.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Date birthday = format.parse(birth);
        if (!format.format(birthday).equals(birth) || birthday.after(new Date())
                || Integer.parseInt(birth.substring(0, 4)) < 1900) {
            return "身份证生日无效";
        }
        int area = Integer.parseInt(id17.substring(0, 2));
        if (area < 11 || area > 91) {
            return "身份证地区编码错误";
        }
        if (IDStr.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id17.charAt(i) - '0') * WEIGHTS[i];
            }
            if (Character.toUpperCase(IDStr.charAt(17)) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
