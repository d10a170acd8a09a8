/*
 * Keeps one process-wide Boolean flag in a static field, starting as false.
 */
package com.velrolin.zhengqi.model;

//修改用户资料是否需要先验证安保
public class IsCheck {
    private static Boolean isCheckstat=false;

    public static Boolean getIsCheckstat() {
        return isCheckstat;
    }

    public static void setIsCheckstat(Boolean isCheckstat) {
        IsCheck.isCheckstat = isCheckstat;
    }
}
