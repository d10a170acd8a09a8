/*
 * Parameterless request to the fixed /coupon/MYSELF/sumAllCoupons path, typed with the caller's
 * response class.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class CouponsRequest extends ApiRequest {

	//获取用户可用优惠卷总金额
	public CouponsRequest(String userId,Class<?> responseType) {
		super(String.format("/coupon/MYSELF/sumAllCoupons",
				userId), responseType);
	}
}
