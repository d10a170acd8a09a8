/*
 * Response for one packaged project, extending ApiResponse and Serializable. Going by their
 * comments, the fields form three groups: package listing data, credit transfer data, and details
 * shared with debt and project detail views. Every field has one getter and setter that read or
 * write it directly, with no checks or derived values. Several fields are also public, so code can
 * bypass the accessors. Some fields are declared below the accessors that use them, which Java
 * allows inside a class. Unset objects read as null, ints and doubles as 0, and booleans as false.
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
 * 项目model
 */
public class XiangmuModel extends ApiResponse implements Serializable {

    /**
     * This field is public, so code can write it directly or through setId; both paths change the
     * same value.
     */
    public String id;
    //    起息日流水号
    private String serial;
    //    起息标题
    private String title;
    //    项目id
    private String productId;
    //    项目名称
    private String productName;
    //    标的数量
    private int loanNum;
    //    封包amount
    private BigDecimal amount;
    //    实际投标总金额
    public BigDecimal actualBidAmount;
    //    年化收益率
    private int rate;
    //    借款期限
    private Duration duration;
    //    期限数
    private int durationDays;
    //    还款方式 等额本息
    private RepaymentMethod method;
    //    适合用户级别 UserGroup的 id
    private String userGroupId;
    //    适合组级别名称
    private String userGroupName;
    //    包含的项目
    private List<Loan> containLoans;
    //    最小投资金额
    private BigDecimal minAmount;
    //    投资递增金额
    private BigDecimal stepAmount;
    //    状态
    private String status;
    //    封包开始投资时间
    private double timeOpen;
    //    安时自动下架时间
    private int timeOut;
    //    项目完结时间
    private double timeFinish;
    //    封包创建时间
    private double timeCreate;
    //    任务创建人
    private String createEmployee;
    //    最近更新时间
    private double timeUpdate;
    //    最近更新人
    private String updateEmployee;
    //    WEB时间
    private double pubTime;
    //    PSM经理
    private String pubEmployee;
    //    投资真实投票金额
    public BigDecimal investAmount;
    //    上架标识-主要用于获取同行业景投标数量
    private String packageId;


    //zhipeiguanxi
    public List<Map<String, Object>> guaranteeGroup;


    /**
     * Returns the stored list of maps itself. Values are typed Object, so readers must cast each
     * value they take out.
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
     * The loan count is stored apart from containLoans, and nothing here keeps it equal to that
     * list's size.
     */
    public int getLoanNum() {
        return loanNum;
    }

    public void setLoanNum(int loanNum) {
        this.loanNum = loanNum;
    }

    /**
     * This is the package amount. balance, actualBidAmount and investAmount are separate fields,
     * and none of them is computed from this one.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * The rate is an int, so no fractional part can be stored; this class applies no scaling. An
     * unset rate reads as 0 and cannot be told apart from a real 0.
     */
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

    /**
     * durationDays is an int kept apart from duration, so setting one leaves the other unchanged.
     */
    public int getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(int durationDays) {
        this.durationDays = durationDays;
    }

    /**
     * method and repayMethod both hold a RepaymentMethod and are set independently. Writing one
     * does not change what the other returns.
     */
    public RepaymentMethod getMethod() {
        return method;
    }

    public void setMethod(RepaymentMethod method) {
        this.method = method;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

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

    /**
     * The status is a free string, and no check limits it to known values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The time fields here are doubles, which keep whole numbers exact only up to 2^53. This class
     * converts no units.
     */
    public double getTimeOpen() {
        return timeOpen;
    }

    public void setTimeOpen(double timeOpen) {
        this.timeOpen = timeOpen;
    }

    /**
     * balance is declared near the end of the class; its accessors still compile because field
     * order does not matter for methods.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    /**
     * timeOut is an int while the other time fields are doubles, so moving a value between them
     * needs a cast or a widening.
     */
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

    public void setContainLoans(List<Loan> containLoans) {
        this.containLoans = containLoans;
    }

    /**
     * This begins the accessors for the credit transfer fields declared at the bottom of the
     * class.
     */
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

    /**
     * Transfer principal and interest are stored separately; creditAmount and allUndueAmount are
     * not computed from their sum.
     */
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

    /**
     * The bid number is a BigDecimal, so comparisons should use compareTo. For example, 1 and 1.0
     * are not equal under equals.
     */
    public BigDecimal getBidNumber() {
        return bidNumber;
    }

    public void setBidNumber(BigDecimal bidNumber) {
        this.bidNumber = bidNumber;
    }

    /**
     * creditDealRate and creditDealRatePercent are independent. Setting 0.05 here leaves the
     * percent field unchanged, and nothing converts one into the other.
     */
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

    /**
     * unduePeriods and undueDays are plain ints with no range check; an unset value reads as 0.
     */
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

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    /**
     * dateQuit is an int holding a count of trading periods; it defaults to 0 when never set.
     */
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

    /**
     * haveRate and haveAmount are set separately, and neither is derived from creditRate or
     * creditAmount.
     */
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

    public RepaymentMethod getRepayMethod() {
        return repayMethod;
    }

    public void setRepayMethod(RepaymentMethod repayMethod) {
        this.repayMethod = repayMethod;
    }

    /**
     * loanDuration is public, so direct writes skip this setter; the setter adds nothing beyond
     * the assignment.
     */
    public Duration getLoanDuration() {
        return loanDuration;
    }

    public void setLoanDuration(Duration loanDuration) {
        this.loanDuration = loanDuration;
    }

    /**
     * investAmount is public and independent of actualBidAmount, so each must be filled on its
     * own.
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

    /**
     * timeSettled is an int, unlike the double times above, and can hold whole values only up to
     * 2147483647.
     */
    public int getTimeSettled() {
        return timeSettled;
    }

    public void setTimeSettled(int timeSettled) {
        this.timeSettled = timeSettled;
    }

    public int getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(int timeLeft) {
        this.timeLeft = timeLeft;
    }

    /**
     * The percent form of the deal rate is stored as given, so a caller that sets only
     * creditDealRate reads null here.
     */
    public BigDecimal getCreditDealRatePercent() {
        return creditDealRatePercent;
    }

    public void setCreditDealRatePercent(BigDecimal creditDealRatePercent) {
        this.creditDealRatePercent = creditDealRatePercent;
    }

    /**
     * progressRate is not computed from haveAmount or amount; whoever fills the object must supply
     * it.
     */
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
     * A public BigDecimal returned exactly as stored, or null when never set.
     */
    public BigDecimal getFvamount() {
        return fvamount;
    }

    public void setFvamount(BigDecimal fvamount) {
        this.fvamount = fvamount;
    }

    /**
     * loanDays and loanRate are public ints kept apart from durationDays and rate; the two pairs
     * are never synced.
     */
    public int getLoanDays() {
        return loanDays;
    }

    public void setLoanDays(int loanDays) {
        this.loanDays = loanDays;
    }

    public int getLoanRate() {
        return loanRate;
    }

    public void setLoanRate(int loanRate) {
        this.loanRate = loanRate;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * Because the getter is named isHasContract, bean tools map it to the property hasContract; an
     * unset value reads as false.
     */
    public boolean isHasContract() {
        return hasContract;
    }

    public void setHasContract(boolean hasContract) {
        this.hasContract = hasContract;
    }

    //    封包余额
    private BigDecimal balance;

    //债券转让使用
//    标id
    private String loanId;
    //    标题
    private String loanTitle;
    //    投资表id
    private String investId;
    //    用户id
    private String userId;
    //    债券转让本金
    private BigDecimal creditAmountPrincipal;
    //    债券转让利息
    private BigDecimal creditAmountInterest;
    //    还款总额
    private BigDecimal allUndueAmount;
    //    投标序号
    private BigDecimal bidNumber;
    //    转让折让率
    private BigDecimal creditDealRate;
    //    交易价格
    private BigDecimal creditDealAmount;
    //    未还期数
    private int unduePeriods;
    //    逾期时间
    private int undueDays;
    //    债券转让类型
    private String creditType;
        //  债权交易期数
    private int dateQuit;
        //      债券转让版本2
    //    街转让总金额
    private BigDecimal creditAmount;
    //      挂单利率
    private BigDecimal creditRate;
    //      已投利率
    private BigDecimal haveRate;
    //   已投金额
    private BigDecimal haveAmount;
    //      罚息
    private BigDecimal undueFee;
    //      服务费
    private BigDecimal repayedFee;


    //    债务悬着和项目详情使用
//         债券转让term
    private BigDecimal assignedAmountPrincipal;
    //     还款方式
    private RepaymentMethod repayMethod;
    //        债权期限
    public Duration loanDuration;
    //       已收利息
    public BigDecimal repayedAmount;
    /**
     * This is a public int that can be written directly as well as through setTimeSettled.
     */
    public int timeSettled;
    //      剩余时间
    public int timeLeft;
        //版本三增加的债券转让元素
    public BigDecimal creditDealRatePercent;
    /**
     * This public field is also reachable through its accessors, and both paths hold the same
     * reference.
     */
    public BigDecimal progressRate;
    /**
     * This public BigDecimal can be assigned directly; nothing validates its scale or sign.
     */
    public BigDecimal fvamount;
    /**
     * This public int defaults to 0, so an unset value looks the same as a zero-day loan.
     */
    public  int loanDays;
    /**
     * This int rate, like rate above, cannot hold fractions and is not derived from any other
     * field.
     */
    public  int loanRate;
    //是否签订合同
    private boolean hasContract;

}
