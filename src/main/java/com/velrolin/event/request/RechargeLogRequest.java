/*
 * Builds queries for a user's fund records. The fixed-path overloads put the types in the path and
 * span epoch 0 to the current time. The API_FUND overloads take the path pattern from the caller,
 * add fixed status and operation filters, and end the range at the last millisecond of today
 * through getTime. Two overloads also add type as a param.
 */
package com.velrolin.event.request;

import com.velrolin.event.ApiRequest;
import com.velrolin.event.response.RechargeLogResponse;

import java.util.TimeZone;

public class RechargeLogRequest extends ApiRequest {

public RechargeLogRequest(String username, String currentPage, String pageSize,
			Class<?> clazz) {
		// Both types appear as repeated type entries in the path, and startDate 0 with endDate now
		// covers all records up to this call.
		super(String.format(
				"/user/%1$s/funds?type=WITHDRAW&type=DEPOSIT&allStatus=false&allOperation=true", username),
				clazz);
		params.put("page", currentPage);
		params.put("pageSize", pageSize);

		params.put("startDate", 0);
		params.put("endDate", System.currentTimeMillis());
	}

	public RechargeLogRequest(String username, String currentPage, String pageSize) {
		this(username, currentPage, pageSize, RechargeLogResponse.class);
	}
	
	public RechargeLogRequest(String valueS,String username, String currentPage, String pageSize,Class<?> clazz) {
		super(String.format(
				"/user/%1$s/funds?type=WITHDRAW&type=DEPOSIT&allStatus=false&allOperation=true", username),
				clazz);
		// This overload adds a type param on top of the two types already in the path.
		params.put("type", valueS);
		params.put("page", currentPage);
		params.put("pageSize", pageSize);

		params.put("startDate", 0);
		params.put("endDate", System.currentTimeMillis());
	}

	public RechargeLogRequest(String API_FUND, String username, String mCurrentPage,
			String pageSize) {
		// API_FUND may hold only the username placeholder; a second argument placeholder would
		// throw MissingFormatArgumentException.
		super(String.format(API_FUND, username), RechargeLogResponse.class);
		params.put("page", mCurrentPage);
		params.put("status", "SUCCESSFUL");
		// The value itself carries '&operation=' text, naming IN, OUT and FREEZE in one string.
		params.put("operation", "IN&operation=OUT&operation=FREEZE");
		params.put("pageSize", pageSize);
		params.put("startDate", "1382835815815");
		// endDate comes from getTime, the end of today, rather than the current instant.
		params.put("endDate", getTime());

	}
	
	/**
	 * Returns the last millisecond of the day, using the default zone's raw offset, so DST is
	 * ignored. Example with offset 28800000 and now 100000000: (100000000 + 28800000) / 86400000 * 86400000 =
	 * 86400000. Subtracting the offset gives 57600000. Adding 86399999 gives 143999999.
	 */
	public long getTime() {
		long now = System.currentTimeMillis();
		TimeZone tz = TimeZone.getDefault();
		long date = (now + tz.getRawOffset()) / 86400000 * 86400000 - tz.getRawOffset();
		return date + 60 * 60 * 24 * 1000 - 1;
	}

	public RechargeLogRequest(String API_FUND, String type, String username, String mCurrentPage,
			String pageSize) {
		super(String.format(API_FUND, username), RechargeLogResponse.class);
		params.put("page", mCurrentPage);
		params.put("pageSize", pageSize);
		params.put("status", "SUCCESSFUL");
		params.put("startDate", "1382835815815");
		params.put("operation", "IN&operation=OUT&operation=FREEZE");
		params.put("type", type);
		params.put("endDate", getTime());

	}
	
	public RechargeLogRequest(String username, String currentPage, String pageSize,
				boolean isSplit,Class<?> clazz) {
			// Joins the types with a comma in one type entry instead of repeating it; isSplit only
			// picks this overload.
			super(String.format(
					"/user/%1$s/funds?type=WITHDRAW,DEPOSIT&allStatus=false&allOperation=true", username),
					clazz);
			params.put("page", currentPage);
			params.put("pageSize", pageSize);

			params.put("startDate", 0);
			params.put("endDate", System.currentTimeMillis());
		}
	public RechargeLogRequest(String username, String currentPage, String pageSize, boolean isSplit) {
		super(String.format("/user/%1$s/funds?type=WITHDRAW,DEPOSIT&allStatus=false&allOperation=true", username), RechargeLogResponse.class);
		params.put("page", currentPage);
		params.put("pageSize", pageSize);

		params.put("startDate", 0);
		params.put("endDate", System.currentTimeMillis());
	}
}
