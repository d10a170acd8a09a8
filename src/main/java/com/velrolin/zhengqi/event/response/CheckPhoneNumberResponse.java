/*
 * Declares no members of its own, so it carries only what ApiResponse defines.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;

public class CheckPhoneNumberResponse extends ApiResponse {
}
