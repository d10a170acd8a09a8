package com.velrolin.api;

import com.velrolin.zhengqi.GlobalPhone;

/**
 * Absolute API URLs. They follow GlobalPhone.yuming: call init after changing it.
 */
public class ApiConstants {

	// 版本信息
	public static String API_APPINFO;

	// 启动页图片
	public static String API_SCRENN_ADDRESS1;

	// 银行列表及限额
	public static String API_BANKINFO;

	// 支行查询，后接 城市编号/银行名/银行编号
	public static String API_BANKCODE;

	static {
		init(GlobalPhone.yuming);
	}

	public static void init(String yuming) {
		String api = yuming + ".com/api/v2";
		API_APPINFO = api + "/cms/category/TEXTMESSAGE/name/appversion";
		API_SCRENN_ADDRESS1 = api + "/cms/category/TEXTMESSAGE/name/appscreen";
		API_BANKINFO = api + "/lianlianpay/bankInfo";
		API_BANKCODE = api + "/lianlianpay/prcptcd/";
	}
}
