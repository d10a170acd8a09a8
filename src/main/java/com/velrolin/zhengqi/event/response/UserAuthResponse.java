/*
 * Response carrying a user id and five boolean flags, one for each authentication channel, each
 * exposed through get-prefixed accessors.
 */
package com.velrolin.zhengqi.event.response;

import com.velrolin.event.ApiResponse;

public class UserAuthResponse extends ApiResponse {

    private String userId;
    /**
     * Primitive booleans start as false, so a flag that was never set reads the same as not
     * authenticated.
     */
    private boolean idauthenticated;
    private boolean mobileAuthenticated;
    private boolean emailAuthenticated;
    private boolean weiboAuthenticated;
    private boolean wechatAuthenticated;

    public String getUserId() {
        return userId;
    }

    /**
     * The boolean getters use the get prefix rather than is, and this one follows the field's
     * lower-case spelling, giving getIdauthenticated and setIdauthenticated.
     */
    public boolean getIdauthenticated() {
        return idauthenticated;
    }

    public boolean getMobileAuthenticated() {
        return mobileAuthenticated;
    }

    public boolean getEmailAuthenticated() {
        return emailAuthenticated;
    }

    public boolean getWeiboAuthenticated() {
        return weiboAuthenticated;
    }

    public boolean getWechatAuthenticated() {
        return wechatAuthenticated;
    }

    /**
     * Setters are grouped after all the getters; each one only overwrites its matching field.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIdauthenticated(boolean idauthenticated) {
        this.idauthenticated = idauthenticated;
    }

    public void setMobileAuthenticated(boolean mobileAuthenticated) {
        this.mobileAuthenticated = mobileAuthenticated;
    }

    public void setEmailAuthenticated(boolean emailAuthenticated) {
        this.emailAuthenticated = emailAuthenticated;
    }

    public void setWeiboAuthenticated(boolean weiboAuthenticated) {
        this.weiboAuthenticated = weiboAuthenticated;
    }

    public void setWechatAuthenticated(boolean wechatAuthenticated) {
        this.wechatAuthenticated = wechatAuthenticated;
    }


}
