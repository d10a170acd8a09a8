package com.velrolin.zhengqi.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Number formatting for amounts and rates. Loan rates are ints in hundredths of a percent
 * (1200 = 12%); the double forms take values that are already in percent or yuan.
 */
public class GetTransInformation {

    private static String format(String pattern, double value) {
        DecimalFormat df = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(BigDecimal.valueOf(value));
    }

    /** Grouped with two decimals: 12345.6 gives "12,345.60". */
    public static String getSeperateWithFloatAmount(double amount) {
        return format(",##0.00", amount);
    }

    /** Grouped without decimals: 50000 gives "50,000". */
    public static String getSeperateAmount(double amount) {
        return format(",##0", amount);
    }

    /** Two decimals, no grouping: 1000 gives "1000.00". */
    public static String getAmountDob(double amount) {
        return format("0.00", amount);
    }

    /** A rate in hundredths of a percent, in percent: 1200 gives "12.00". */
    public static String getLoanRateNew(int rate) {
        return format("0.00", rate / 100d);
    }

    /** A value already in percent or yuan: 1.5 gives "1.50". */
    public static String getLoanRateNew(double value) {
        return format("0.00", value);
    }

    /** Same as getLoanRateNew(int): 1250 gives "12.50". */
    public static String getLoanRate(int rate) {
        return getLoanRateNew(rate);
    }

    /** Simple interest: amount × rate/10000 × totalDays/daysOfYear, two decimals. */
    public static String getExpectRate(int totalDays, int daysOfYear, int rate, double amount) {
        if (daysOfYear <= 0) {
            daysOfYear = 365;
        }
        return format("0.00", amount * rate / 10000d * totalDays / daysOfYear);
    }

    /** Days from valueDate (epoch ms; now when 0) to the same day totalMonths later. */
    public static int getTotalDays(long valueDate, int totalMonths) {
        Calendar start = Calendar.getInstance();
        if (valueDate > 0) {
            start.setTimeInMillis(valueDate);
        }
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, totalMonths);
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000d);
    }
}
