/*
 * Builds a password change request to newAccount/change_password that carries the current
 * password, the new password and a captcha.
 */
package com.velrolin.zhengqi.event.request;

import com.velrolin.event.ApiRequest;

public class UpdatePasswordRequest extends ApiRequest {

    public UpdatePasswordRequest(String userId, String oldPassword, String newPassword, String captcha,Class<?> clazz){
        super("newAccount/change_password", clazz);
        params.put("currentPassword", oldPassword);
        params.put("newPassword", newPassword);
        params.put("captcha", captcha);
     }
}
