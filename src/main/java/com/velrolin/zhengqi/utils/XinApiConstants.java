/*
 * Holds API path templates, each a pattern for String.format, mostly with a leading slash.
 * Positional placeholders take arguments by index: %1$s is the first argument, often a user or
 * item id, and %2$s is the second. The upper-case form %1$S prints the argument upper-cased, so an
 * argument of "abc" becomes "ABC" in the path. Paths with a literal MYSELF segment need no user
 * argument. Some query strings have fixed paging and status filters, so changing a page size means
 * editing the constant.
 */
package com.velrolin.zhengqi.utils;

/**
 * 接口地址
 * 
 */
public class XinApiConstants {
	// 生成验证码
	public static final String API_GETMESSAGE = "/captcha?token=%1$s";
	
	//检测绑卡的验证码
	public static final String API_CHECKCODE = "/auth/verify/captcha";
	
	// 校验验证码
	public static final String API_CHECKCAPTCHA = "/register/captcha?token=%1$s";
	
	//updatepassword
	public static final String API_UPDATEPWD = "newAccount/change_password";
	
	// 抢标
	public static final String API_TENDER = "/invest/tender/%1$s";
	
	//积分接口 
	public static final String API_INTEGRALTOTAL = "/points/user/%1$s/getTotalPoints";
	
	/**
	 * Page and page size are fixed at 1 and 10; only the user segment is formatted, so a later
	 * page cannot be requested through this constant.
	 */
	public static final String API_INTEGRALLIST = "/points/user/%1$s/listAll?page=1&pageSize=10";
	
	//现金收入积分
	public static final String API_CREDITIN = "/points/user/income/%1$s";
	
	//现金消费积分
	public static final String API_CREDITOUT = "/points/user/consume/%1$s";
	
	//积分兑红包接口
	public static final String API_COUPONREDEEM = "/coupon/%1$s/redeemCoupon";
	
	//优惠券管理接口
	public static final String API_COUPON = "/coupon/%1$s/coupons/byStatus?status=PLACED&pageNo=1&pageSize=6";
	
	//投资记录
	public static final String API_INVESTSRECORD = "/loan/%1$s/invests";
	
	// 登录信息的注册接口
	public static final String API_REGISTER = "/register/ajax/submit";
	// 发送请求验证码
	public static final String API_REGISTERCODE = "/ajax/smsCaptcha";
	// 充值
	public static final String API_RECHARGE = "/chinapay/deposit/%1$S";
	//检查绑定的银行卡和进行的提现操作
	public static final String API_DRAWMONEY = "/chinapay/withdraw/%1$S";
	// 连连充值
	public static final String API_LIANLIAN_RECHARGE = "/lianlianpay/deposit/%1$s";
	// 连连提现
	public static final String API_LIANLIAN_WITHDRAW = "/lianlianpay/withdraw/%1$s";
	// 充值接口
	public static final String API_YINHANG_RECHARGE = "/lianlianpay/payCreatebill/MYSELF";
	// 年化收益率.投资统计
	public static final String API_SUMMARY = "/loans/summary";
	// 个人资料接口或者有的地方叫用户信息
	public static final String API_USERINFO = "/user/%1$s/userinfo";
	
	//获取推荐标产品
	public static final String API_TUIJIAN = "/loans/getRecommendLoans";

	/**
	 * Takes two arguments in order; for example, String.format(API_ISCAN, "7", "9") gives
	 * /loanPackage/validate/7/9.
	 */
	public static final String API_ISCAN = "/loanPackage/validate/%1$s/%2$s";
	
	/**
	 * Takes a single argument, placed as the last path segment.
	 */
	public static final String PAPI_ISCAN = "/invest/checkAppointUser/%1$s";
	// 初始设置交易密码
	public static final String API_INITIALTRADEPWD = "/user/%1$s/setPaymentPassword";
	// 更新交易密码
	public static final String API_UPDATETRADEPWD = "/user/%1$s/updatePaymentPassword";
	// 校验原交易密码
	public static final String API_CHECKOLDPWDVALID = "/user/%1$s/validatePaymentPassword";
	// 根据手机号码检测是否注册
	public static final String API_CHECKPHONE = "/users/check/mobile";
	// 根据TOKEN参数到服务器再请求一次数据
	public static final String API_UPDATEPWDCHAPTCHA = "/register/captcha?timestamp=%1$s";

	
	//获取公告
	public static final String API_Gonggao = "/cms/category/PUBLICATION/name/最新公告?pagesize=6&page=1";
	//散标金额
	public static final String API_LoanMAX = "/invest/maxTenderAmount";
	//邀请码
	public static final String API_INVITATIONCODE = "/user/%1$s/inviteCode";
	//我的投资人数
	public static final String API_MYINIVITONE = "/user/%1$s/sumAmountByUserAndDate/list";
	//我的投资金额
	public static final String API_MYINIVITTHREE = "/user/MYSELF/investByDate/list";
	// 用户未离散下个还款日期和金额(3选1)  用户还款计划之类的
	public static final String API_REPAYMENTDETAIL = "/user/MYSELF/investRepaymentsByRepDate";
	
	// 查看用户未来一段时间内的投资还款数据(3选1)
	public static final String API_MONEYDETAILLIST = "/user/%1$s/calendar?startDate=%2$s&endDate=%3$s";
	// 查看用户投标列表(3选1)
	public static final String API_PRODUCTDETAILLIST = "/user/%1$s/invest/list/0/10?status=FROZEN&status=FINISHED&status=SETTLED&status=CLEARED&status=OVERDUE&status=BREACH";
	/**
	 * The first argument fills the user segment and the second the page segment; page size is
	 * fixed at 6, and the repeated status parameter sends seven status values.
	 */
	public static final String API_PRODUCTDETAILLIST_BYPAGEWITHPARAMS = "/user/%1$s/invest/list/%2$s/6?status=FINISHED&status=PROPOSED&status=FROZEN&status=SETTLED&status=OVERDUE&status=BREACH&status=CLEARED";
	/**
	 * Only %2$s appears, so String.format needs at least two arguments and ignores the first; with
	 * arguments "x" and "3" the path becomes /user/MYSELF/investByDate/list/3/10 filtered to three
	 * statuses.
	 */
	public static final String API_PRODUCTDETAILLIST_BYPAGEWITHPARAMSNEW = "/user/MYSELF/investByDate/list/%2$s/10?status=SETTLED&status=OVERDUE&status=BREACH";
	//2.0查询接口
	public static final String API_PRODUCTDETAILLIST_BYPAGEWITHPARAMSone = "/user/MYSELF/investByDate/list";
	/**
	 * This and the next constant repeat the path of API_PRODUCTDETAILLIST_BYPAGEWITHPARAMSone
	 * exactly and take no arguments.
	 */
	public static final String API_PRODUCTDETAILLIST_BYPAGEWITHPARAMStwo = "/user/MYSELF/investByDate/list";
	public static final String API_PRODUCTDETAILLIST_BYPAGEWITHPARAMSthree = "/user/MYSELF/investByDate/list";
	// 用户还款按还款时间（按年月获取）
	public static final String API_REPAYMENTDETAIL2 = "/user/MYSELF/investRepayments";
	
	
	// 用户还款按还款时间
	public static final String API_REPAYMENT = "/user/MYSELF/sumInvestRepayByDueDate";
	
	// 用户还款按离散时间
	public static final String API_REPAYMENTNEW = "/user/MYSELF/sumInvestRepayByRepDate";
	
	// 用户消息列表
	public static final String API_NOTIFICATION = "/message/user/%1$s/listByStatus";
	// 将消息标记为已读
	public static final String API_NOTIFICATION_Read = "/message/markAsRead/%1$s";

		// 检查是否已设置交易密码
		public static final String API_CHECKTRADEPWDSETTING = "/user/%1$s/paymentPasswordHasSet";

		// 检查用户绑定的卡
		public static final String API_CHECKBANDINGCARD = "/user/%1$s/fundaccounts";

		// 查询明细
		public static final String API_TRADERECORD = "/user/%1$s/funds/query";
		// 绑卡
		public static final String API_BINDCARD = "/chinapaymobile/bindCard";
		// 短信从生成
		public static final String API_SMS_BINDCARD_CAPTCHA = "/smsCaptcha/%1$s";

		// 重置交易密码

		public static final String API_RESETTRADEPWD = "/user/%1$s/resetPaymentPassword";

		//连连删除银行卡
		public static final String API_LIANLIANDELETEBANKCARD = "/lianlianpay/deleteCard/%1$s";

}
