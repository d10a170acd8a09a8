/*
 * Redeems a coupon: the user id is formatted into /coupon/<id>/redeemCoupon, and the placement id
 * is sent as a param.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class CouponRedeemRequest extends ApiRequest{

	public CouponRedeemRequest(String placementId, String userId,Class<?> responseType) {
		super(String.format("/coupon/%1$s/redeemCoupon",
				userId), responseType);
		params.put("placementId", placementId);
	}
}
