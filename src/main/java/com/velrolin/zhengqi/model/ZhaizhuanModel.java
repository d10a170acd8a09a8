/*
 * Holds the data of one debt-transfer (债权转让) record so that it can be returned as an API response;
 * it extends ApiResponse and is Serializable. No method computes anything: each getter returns its
 * field and each setter overwrites it. Some fields are public and also have accessors, so code may
 * read or write them either directly or through those methods, and both routes reach the same
 * storage. Related values such as repayment method, duration, rate and amounts are kept in
 * separate fields, and nothing keeps them in step with each other.
 */
package com.velrolin.zhengqi.model;

import com.velrolin.event.ApiResponse;
import com.velrolin.model.Duration;
import com.velrolin.model.Loan;
import com.velrolin.model.enums.RepaymentMethod;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 查询债券model
 *
 */
public class ZhaizhuanModel extends ApiResponse implements Serializable {

    /**
     * These public fields can be assigned directly as well as through their setters, and both
     * write the same field. A value set one way is seen the other way, for example obj.id = "a"
     * followed by getId() returns "a".
     */
    public String id;
    /**
     * Each map has String keys and any Object values, and nothing here fixes which keys appear.
     * Java serialization of this object succeeds only if the list implementation and every stored
     * value are themselves Serializable.
     */
    public List<Map<String, Object>> guaranteeGroup;
    public int timeSettled;
    /**
     * BigDecimal fields start as null, not zero, so callers that add or compare them must handle
     * the unset case first.
     */
    public BigDecimal investAmount;
    public BigDecimal fvamount;//应有本息

    /**
     * progressRate and creditDealRatePercent are stored exactly as supplied, and no percentage
     * scaling happens anywhere in this class.
     */
    public BigDecimal progressRate;
    /**
     * loanDuration is independent of the private duration field further down, so setting one
     * leaves the other unchanged (null on a fresh instance).
     */
    public Duration loanDuration;
    public BigDecimal creditDealRatePercent;
    /**
     * int fields default to 0, so an unset timeLeft cannot be told apart from a real value of 0.
     */
    public int timeLeft;

    /**
     * From here on the fields are private and reachable only through the accessors below.
     */
    private int dateQuit;
    private String creditType;
    public BigDecimal repayedAmount;
    private String loanId;
    private String loanTitle;
    private String investId;
    private String userId;
    /**
     * creditAmountPrincipal, assignedAmountPrincipal and creditAmountInterest are set
     * independently, and no total or remainder is derived from them here.
     */
    private BigDecimal creditAmountPrincipal;
    private BigDecimal assignedAmountPrincipal;
    private BigDecimal creditAmountInterest;
    private BigDecimal allUndueAmount;
    /**
     * bidNumber is held as a BigDecimal rather than an integer type, so it accepts fractional
     * values.
     */
    private BigDecimal bidNumber;

    /**
     * creditDealRate and creditDealRatePercent are separate values with no conversion between
     * them. Setting creditDealRate to 0.05 leaves getCreditDealRatePercent() at whatever was last
     * assigned, which is null on a fresh instance.
     */
    private BigDecimal creditDealRate;
    private BigDecimal creditDealAmount;

    /**
     * 逾期已还款天数
     */
    private int unduePeriods;

    /**
     * 逾期天数
     */
    private int undueDays;

    private int timeFinished;

    private String serial;

    /**
     * creditAmount is not derived from principal plus interest. After
     * setCreditAmountPrincipal(100) and setCreditAmountInterest(5), getCreditAmount() still
     * returns null until it is set itself.
     */
    private BigDecimal creditAmount;

    private BigDecimal haveAmount;
    private BigDecimal haveRate;

    private BigDecimal creditRate;
    private BigDecimal undueFee;
    private BigDecimal repayedFee;

    /**
     * repayMethod is a free String that sits beside the RepaymentMethod enum field method. Neither
     * setter updates the other, so a caller that sets only one must read back that same one.
     */
    private String repayMethod;

    private Duration duration;

    /**
     * 债券发布时间
     */
    private double timeCreate;

    /**
     * 债券截止时间
     */
    private double timeFinish;

    /**
     * The creator, updater and publisher fields below are plain Strings and are not checked
     * against anything in this class.
     */
    private String createEmployee;
    /**
     * Times here are doubles while others such as timeSettled, timeFinished and dateQuit are ints.
     * Values therefore have to be converted to the right type when they are copied between these
     * fields.
     */
    private double timeUpdate;
    private String updateEmployee;

    private String title;
    private String productId;
    /**
     * loanDays and durationDays are two separate day counts, and setting one does not change the
     * other.
     */
    public int loanDays;
    private String productName;
    private BigDecimal amount;
    public BigDecimal actualBidAmount;//实际出售金额
    /**
     * loanRate and rate are ints, so they hold whole numbers only, unlike the BigDecimal rates
     * above. Assigning a fractional rate would need an explicit cast that drops the fraction.
     */
    public int loanRate;
    private int rate;

    /**
     * Enum-typed, so it is always null or one of the declared RepaymentMethod constants, and it
     * serializes by constant name.
     */
    private RepaymentMethod method;

    /**
     * 用户组标识
     */
    private String userGroupId;

    /**
     * 用户组名称
     */
    private String userGroupName;

    /**
     * 起投金额
     */
    private BigDecimal minAmount;

    /**
     * 递增金额
     */
    private BigDecimal stepAmount;

    /**
     * durationDays is stored apart from duration, so a caller that changes one must update the
     * other itself.
     */
    private int durationDays;

    /**
     * status is an unrestricted String, and no allowed set of values is enforced here.
     */
    private String status;
    private double timeOpen;
    /**
     * balance is stored as given and is never recalculated from amount or actualBidAmount.
     */
    private BigDecimal balance;

    /**
     * 退出期限
     */
    private int timeOut;

    private String pubEmployee;
    private double pubTime;

    /**
     * Holds whatever List reference is passed to setContainLoans. For serialization to succeed,
     * Loan and the list implementation must be Serializable.
     */
    private List<Loan> containLoans;


    /**
     * Returns the stored list itself, so changes a caller makes to the returned list also change
     * this object's data.
     */
    public List<Map<String, Object>> getGuaranteeGroup() {
        return guaranteeGroup;
    }

    public void setGuaranteeGroup(List<Map<String, Object>> guaranteeGroup) {
        this.guaranteeGroup = guaranteeGroup;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * loanNum is declared among the methods but is an ordinary instance field. It is not tied to
     * containLoans: after setting a three-element list, getLoanNum() still returns 0 until it is
     * set explicitly.
     */
    private int loanNum;

    public int getLoanNum() {
        return loanNum;
    }

    public void setLoanNum(int loanNum) {
        this.loanNum = loanNum;
    }

    /**
     * amount and actualBidAmount are independent, so reading one says nothing about the other.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * BigDecimal equals compares scale as well as value, so 100.0 and 100.00 are unequal under
     * equals. Code comparing amounts taken from this object needs compareTo instead.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public int getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(int durationDays) {
        this.durationDays = durationDays;
    }

    public RepaymentMethod getMethod() {
        return method;
    }

    /**
     * Sets only the enum form, and the String repayMethod keeps its previous value.
     */
    public void setMethod(RepaymentMethod method) {
        this.method = method;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    /**
     * minAmount and stepAmount are stored as supplied, and nothing here checks that an amount
     * meets the minimum or is a multiple of the step.
     */
    public BigDecimal getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(BigDecimal minAmount) {
        this.minAmount = minAmount;
    }

    public BigDecimal getStepAmount() {
        return stepAmount;
    }

    public void setStepAmount(BigDecimal stepAmount) {
        this.stepAmount = stepAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getTimeOpen() {
        return timeOpen;
    }

    public void setTimeOpen(double timeOpen) {
        this.timeOpen = timeOpen;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public double getTimeFinish() {
        return timeFinish;
    }

    public void setTimeFinish(double timeFinish) {
        this.timeFinish = timeFinish;
    }

    public double getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(double timeCreate) {
        this.timeCreate = timeCreate;
    }

    public String getCreateEmployee() {
        return createEmployee;
    }

    public void setCreateEmployee(String createEmployee) {
        this.createEmployee = createEmployee;
    }

    public double getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(double timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public String getUpdateEmployee() {
        return updateEmployee;
    }

    public void setUpdateEmployee(String updateEmployee) {
        this.updateEmployee = updateEmployee;
    }

    public double getPubTime() {
        return pubTime;
    }

    public void setPubTime(double pubTime) {
        this.pubTime = pubTime;
    }

    public String getPubEmployee() {
        return pubEmployee;
    }

    public void setPubEmployee(String pubEmployee) {
        this.pubEmployee = pubEmployee;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    public String getUserGroupName() {
        return userGroupName;
    }

    public void setUserGroupName(String userGroupName) {
        this.userGroupName = userGroupName;
    }

    public List<Loan> getContainLoans() {
        return containLoans;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getContainLoans().
     */
    public void setContainLoans(List<Loan> containLoans) {
        this.containLoans = containLoans;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getLoanTitle() {
        return loanTitle;
    }

    public void setLoanTitle(String loanTitle) {
        this.loanTitle = loanTitle;
    }

    public String getInvestId() {
        return investId;
    }

    public void setInvestId(String investId) {
        this.investId = investId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public BigDecimal getCreditAmountPrincipal() {
        return creditAmountPrincipal;
    }

    public void setCreditAmountPrincipal(BigDecimal creditAmountPrincipal) {
        this.creditAmountPrincipal = creditAmountPrincipal;
    }

    public BigDecimal getCreditAmountInterest() {
        return creditAmountInterest;
    }

    public void setCreditAmountInterest(BigDecimal creditAmountInterest) {
        this.creditAmountInterest = creditAmountInterest;
    }

    public BigDecimal getAllUndueAmount() {
        return allUndueAmount;
    }

    public void setAllUndueAmount(BigDecimal allUndueAmount) {
        this.allUndueAmount = allUndueAmount;
    }

    public BigDecimal getBidNumber() {
        return bidNumber;
    }

    public void setBidNumber(BigDecimal bidNumber) {
        this.bidNumber = bidNumber;
    }

    public BigDecimal getCreditDealRate() {
        return creditDealRate;
    }

    public void setCreditDealRate(BigDecimal creditDealRate) {
        this.creditDealRate = creditDealRate;
    }

    public BigDecimal getCreditDealAmount() {
        return creditDealAmount;
    }

    public void setCreditDealAmount(BigDecimal creditDealAmount) {
        this.creditDealAmount = creditDealAmount;
    }

    public int getUnduePeriods() {
        return unduePeriods;
    }

    public void setUnduePeriods(int unduePeriods) {
        this.unduePeriods = unduePeriods;
    }

    public int getUndueDays() {
        return undueDays;
    }

    public void setUndueDays(int undueDays) {
        this.undueDays = undueDays;
    }

    public int getTimeFinished() {
        return timeFinished;
    }

    public void setTimeFinished(int timeFinished) {
        this.timeFinished = timeFinished;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public int getDateQuit() {
        return dateQuit;
    }

    public void setDateQuit(int dateQuit) {
        this.dateQuit = dateQuit;
    }

    public BigDecimal getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(BigDecimal creditAmount) {
        this.creditAmount = creditAmount;
    }

    public BigDecimal getCreditRate() {
        return creditRate;
    }

    public void setCreditRate(BigDecimal creditRate) {
        this.creditRate = creditRate;
    }

    public BigDecimal getHaveRate() {
        return haveRate;
    }

    public void setHaveRate(BigDecimal haveRate) {
        this.haveRate = haveRate;
    }

    public BigDecimal getHaveAmount() {
        return haveAmount;
    }

    public void setHaveAmount(BigDecimal haveAmount) {
        this.haveAmount = haveAmount;
    }

    public BigDecimal getUndueFee() {
        return undueFee;
    }

    public void setUndueFee(BigDecimal undueFee) {
        this.undueFee = undueFee;
    }

    public BigDecimal getRepayedFee() {
        return repayedFee;
    }

    public void setRepayedFee(BigDecimal repayedFee) {
        this.repayedFee = repayedFee;
    }

    public BigDecimal getAssignedAmountPrincipal() {
        return assignedAmountPrincipal;
    }

    public void setAssignedAmountPrincipal(BigDecimal assignedAmountPrincipal) {
        this.assignedAmountPrincipal = assignedAmountPrincipal;
    }

    public String getRepayMethod() {
        return repayMethod;
    }

    /**
     * Sets only the String form, and the enum returned by getMethod() is unaffected.
     */
    public void setRepayMethod(String repayMethod) {
        this.repayMethod = repayMethod;
    }

    public Duration getLoanDuration() {
        return loanDuration;
    }

    public void setLoanDuration(Duration loanDuration) {
        this.loanDuration = loanDuration;
    }

    /**
     * Accessor for a public field, so it returns the same value as reading investAmount directly.
     */
    public BigDecimal getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(BigDecimal investAmount) {
        this.investAmount = investAmount;
    }

    public BigDecimal getRepayedAmount() {
        return repayedAmount;
    }

    public void setRepayedAmount(BigDecimal repayedAmount) {
        this.repayedAmount = repayedAmount;
    }

    public int getTimeSettled() {
        return timeSettled;
    }

    /**
     * timeSettled is an int, unlike the double time fields such as timeCreate, so values copied
     * between them need conversion.
     */
    public void setTimeSettled(int timeSettled) {
        this.timeSettled = timeSettled;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    public BigDecimal getCreditDealRatePercent() {
        return creditDealRatePercent;
    }

    public void setCreditDealRatePercent(BigDecimal creditDealRatePercent) {
        this.creditDealRatePercent = creditDealRatePercent;
    }

    public BigDecimal getProgressRate() {
        return progressRate;
    }

    public void setProgressRate(BigDecimal progressRate) {
        this.progressRate = progressRate;
    }

    public BigDecimal getActualBidAmount() {
        return actualBidAmount;
    }

    public void setActualBidAmount(BigDecimal actualBidAmount) {
        this.actualBidAmount = actualBidAmount;
    }

    /**
     * Same storage as the public fvamount field. A direct assignment made elsewhere shows up here.
     */
    public BigDecimal getFvamount() {
        return fvamount;
    }

    public void setFvamount(BigDecimal fvamount) {
        this.fvamount = fvamount;
    }

    public int getLoanDays() {
        return loanDays;
    }

    /**
     * Writes the same public loanDays field that callers may also assign directly.
     */
    public void setLoanDays(int loanDays) {
        this.loanDays = loanDays;
    }

    public int getLoanRate() {
        return loanRate;
    }

    /**
     * Accepts whole numbers only, so a rate with a fractional part cannot be stored here without
     * losing the fraction.
     */
    public void setLoanRate(int loanRate) {
        this.loanRate = loanRate;
    }
}
