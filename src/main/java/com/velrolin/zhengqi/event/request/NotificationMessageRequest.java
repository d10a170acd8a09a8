/*
 * Lists notifications by status for the id placed into /message/user/<id>/listByStatus.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class NotificationMessageRequest extends ApiRequest{

	//通知消息
	public NotificationMessageRequest(String status,String msgid,Class<?> responseType) {
		super(String.format("/message/user/%1$s/listByStatus", msgid), responseType);
		params.put("status", status);
		// Page and page size are fixed at "1" and "10" whatever the caller needs.
		params.put("page", "1");
		params.put("pageSize", "10");
	}
}
