/*
 * Seven read-only strings from the signing answer, including the ret_code and ret_msg pair, the
 * order number, the partner id and a token; only getters exist, so the values are filled from
 * outside and start null.
 */
package com.velrolin.zhengqi.model;

/**
 * 连连签约返回, ret_code "0000" 为成功
 */
public class OpenFour {

    private String ret_code;
    private String ret_msg;
    private String correlationID;
    private String user_id;
    private String no_order;
    private String oid_partner;
    private String token;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public String getCorrelationID() {
        return correlationID;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNo_order() {
        return no_order;
    }

    public String getOid_partner() {
        return oid_partner;
    }

    public String getToken() {
        return token;
    }
}
