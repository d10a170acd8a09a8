/*
 * Immutable carrier for one string message, fixed at construction and read back through getMsg.
 */
package com.velrolin.zhengqi.event.request;

public class EventBusS {
	
	private String mMsg;
	
	public EventBusS(String msg) {
		this.mMsg = msg;
	}
	
	public String getMsg(){
		return mMsg;
	}
	
}
