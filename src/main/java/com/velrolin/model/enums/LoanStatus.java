/*
 * Loan lifecycle states, each holding a fixed display label returned by getKey. Static helpers
 * test whether a state allows cancellation and turn a state's name string into a label using one
 * of three tables that differ in coverage and wording; names a table lacks give null.
 */
package com.velrolin.model.enums;

public enum LoanStatus  implements BaseEnum {

    INITIATED("初始"), //初始
    SCHEDULED("即将开始"), //定时调度
    OPENED("开放投标"), //开始投标
    FAILED("待结标"),//投标失败
    FINISHED("已满标"),//投标成功
    CANCELED("已取消"),//借款取消
    SETTLED("还款中"), // 还款中
    CLEARED("已结清"), // 结清
    OVERDUE("逾期"), //逾期
    BREACH("违约"), //违约
    
    PROPOSED("申请中"),//申请中
    
    FROZEN("已冻结"),//冻结
    
    ARCHIVED("归档");//归档
    
    /**
     * Display label set once per constant by the constructor.
     */
    private final String key;

    private LoanStatus(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
    
    /**
     * True only for INITIATED, SCHEDULED, FAILED and CANCELED; every other status falls out of the
     * switch to false. A null status throws NullPointerException.
     */
    public static boolean tryCancel(LoanStatus status){
        switch(status){
            case INITIATED:
            case SCHEDULED:
            case FAILED:
            case CANCELED:
                return true; 
        }
        return false;
    }

    /**
     * Matches exact upper-case names, so "opened" returns null and a null name throws
     * NullPointerException. It also accepts UNDUE and REPAYED, which are not constants here, and
     * its OPENED and CLEARED labels differ from those constants' keys, so the result is not always
     * valueOf(name).getKey().
     */
    public static String getKeyName(String name) {
        switch (name) {
            case "INITIATED":
                return "初始";
            case "UNDUE":
                return "待还";
            case "REPAYED":
                return "已还";
            case "SCHEDULED":
                return "即将开始";
            case "OPENED":
                return "立即投资";
            case "FAILED":
                return "待结标";
            case "FINISHED":
                return "已满标";
            case "CANCELED":
                return "已取消";
            case "SETTLED":
                return "还款中";
            case "CLEARED":
                return "已还清";
            case "OVERDUE":
                return "逾期";
            case "BREACH":
                return "违约";
            case "PROPOSED":
                return "申请中";
            case "FROZEN":
                return "已冻结";
            case "ARCHIVED":
                return "归档";
            default:
                return null;
        }
    }
    
     /**
      * Covers six names only; INITIATED, CANCELED or any other name gives null.
      */
     public static String getKeyNameOne(String name) {
        switch (name) {
            case "SCHEDULED":
                return "即将开始";
            case "OPENED":
                return "投标中";
            case "FAILED":
                return "待结标";
            case "FINISHED":
                return "已满标";
            case "SETTLED":
                return "还款中";
            case "CLEARED":
                return "已还清";
            default:
                return null;
        }
    }
    
      /**
       * Same six names as getKeyNameOne, with different labels for OPENED and CLEARED.
       */
      public static String getKeyNameTwo(String name) {
        switch (name) {
            case "SCHEDULED":
                return "即将开始";
            case "OPENED":
                return "转让中";
            case "FAILED":
                return "待结标";
            case "FINISHED":
                return "已满标";
            case "SETTLED":
                return "还款中";
            case "CLEARED":
                return "还款结束";
            default:
                return null;
        }
    }
}
