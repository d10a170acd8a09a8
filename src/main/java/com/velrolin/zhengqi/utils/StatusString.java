package com.velrolin.zhengqi.utils;

import android.content.Context;

import com.velrolin.entity.CouponPackage;
import com.velrolin.model.enums.LoanStatus;
import com.velrolin.model.enums.RepaymentMethod;

/**
 * Chinese labels for the status and type codes the server sends. An unknown code is shown as
 * it is; null gives "".
 */
public class StatusString {

    private static String label(String code, String... pairs) {
        if (code == null) {
            return "";
        }
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i].equals(code)) {
                return pairs[i + 1];
            }
        }
        return code;
    }

    private static String loanLabel(String status) {
        if (status == null) {
            return "";
        }
        String name = LoanStatus.getKeyName(status);
        return name == null ? status : name;
    }

    /** Coupon type: CASH, REBATE, INTEREST, PRINCIPAL. */
    public static String getCouDisplayName(String type) {
        return label(type, "CASH", "现金券", "REBATE", "返现券", "INTEREST", "加息券", "PRINCIPAL", "增值券");
    }

    /** A coupon in the picker, e.g. "加息券 1.5%（最低投资1000元）". */
    public static String getCouDisplayName(CouponPackage pkg) {
        if (pkg == null) {
            return "";
        }
        String value = "INTEREST".equals(pkg.getType()) ? pkg.getFriendlyParValue() : "￥" + pkg.getFriendlyParValue();
        return getCouDisplayName(pkg.getType()) + " " + value + "（最低投资" + pkg.getMinimumInvest() + "元）";
    }

    /** Repayment method code, e.g. EqualInstallment gives "按月等额本息". */
    public static String getRepaymentMode(String method) {
        if (method == null) {
            return "";
        }
        try {
            return RepaymentMethod.valueOf(method).getKey();
        } catch (IllegalArgumentException e) {
            return method;
        }
    }

    /** Label of the invest button for a loan status (OPENED gives "立即投资"). */
    public static String getTouziStatus(String loanStatus) {
        return loanLabel(loanStatus);
    }

    /** Status of one of my investments. */
    public static String getMyTouziStatus(String status) {
        if ("PROPOSED".equals(status) || "FROZEN".equals(status)) {
            return "投标中";
        }
        if ("FAILED".equals(status)) {
            return "投标失败";
        }
        if ("CLEARED".equals(status)) {
            return "已结清";
        }
        return loanLabel(status);
    }

    /** Status of a repayment period: UNDUE, REPAYED, OVERDUE, BREACH. */
    public static String getRepaymentStatus(String status) {
        return loanLabel(status);
    }

    /** Fund-ledger type. */
    public static String getOperationName(String type) {
        return label(type, "INVEST", "投标", "WITHDRAW", "提现", "DEPOSIT", "充值", "INVEST_REPAY", "回款",
                "FEE_WITHDRAW", "提现手续费", "REWARD_FEE", "奖励", "OFFLINE_DEPOSIT", "线下充值", "TRANSFER", "转账");
    }

    /** "+" for money coming in, "-" for money going out, "" otherwise. */
    public static String getOperationSign(String type) {
        if ("DEPOSIT".equals(type) || "INVEST_REPAY".equals(type) || "REWARD_FEE".equals(type)
                || "OFFLINE_DEPOSIT".equals(type)) {
            return "+";
        }
        if ("INVEST".equals(type) || "WITHDRAW".equals(type) || "FEE_WITHDRAW".equals(type)) {
            return "-";
        }
        return "";
    }

    /** Fund-ledger operation: IN, OUT, FREEZE, RELEASE. */
    public static String getOperationType(String operation) {
        return label(operation, "IN", "收入", "OUT", "支出", "FREEZE", "冻结", "RELEASE", "解冻");
    }

    /** Fund-ledger status. */
    public static String getOperationStatus(String status) {
        return label(status, "SUCCESSFUL", "成功", "PROCESSING", "处理中", "FAILED", "失败",
                "INITIALIZED", "处理中", "CANCELED", "已取消");
    }

    /** Source of points earned. */
    public static String getCreditInStatus(String type) {
        return label(type, "REGISTER", "注册奖励", "INVEST", "投资奖励", "INVITE", "邀请奖励", "SIGN", "签到奖励",
                "ADMIN", "系统赠送");
    }

    /** Use of points spent. */
    public static String getCreditOutStatus(String type) {
        return label(type, "EXCHANGE", "积分兑换", "EXPIRE", "积分过期", "ADMIN", "系统扣除");
    }

    /** Status of a points record. */
    public static String getIntegralStatus(String status) {
        return label(status, "SUCCESSFUL", "成功", "PROCESSING", "处理中", "FAILED", "失败");
    }

    /** Per-transaction limit in yuan for a bank code (one limit for every bank). */
    public static double getCiAmount(String bankCode) {
        return 50000;
    }

    /** Daily limit in yuan for a bank code (one limit for every bank). */
    public static double getDayAmount(String bankCode) {
        return 200000;
    }

    /** Drawable "bank_<code in lower case>", or 0 when the app has none. */
    public static int getBankIconResId2(Context context, String bankCode) {
        if (bankCode == null) {
            return 0;
        }
        return context.getResources().getIdentifier("bank_" + bankCode.toLowerCase(), "drawable", context.getPackageName());
    }
}
