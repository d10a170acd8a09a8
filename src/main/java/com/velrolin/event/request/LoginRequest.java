/*
 * Password-grant token request to "/oauth/token", sending the username and password together with
 * the ApiSettings client id and secret and the device id.
 */
package com.velrolin.event.request;

import com.velrolin.api.ApiSettings;
import com.velrolin.event.ApiRequest;

public class LoginRequest extends ApiRequest {

    /**
     * 登录, 取access_token
     *
     * @param deviceId --- 设备标识
     * @param username --- 手机号或登录名
     */
    public LoginRequest(String deviceId, String username, String password, Class<?> clazz) {
        super("/oauth/token", clazz);
        // "password" selects the OAuth 2.0 resource-owner password grant.
        params.put("grant_type", "password");
        params.put("username", username);
        params.put("password", password);
        params.put("client_id", ApiSettings.CLIENT_ID);
        params.put("client_secret", ApiSettings.CLIENT_SECRET);
        params.put("deviceId", deviceId);
    }
}
