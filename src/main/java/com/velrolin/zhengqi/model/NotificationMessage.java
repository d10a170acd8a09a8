/*
 * A message with an id, a status string and a MessageBody; status and body can be replaced, and id
 * is read-only. body starts null until set.
 */
package com.velrolin.zhengqi.model;

/**
 * 消息, status: NEW / READ, 公告为PUBLIC
 */
public class NotificationMessage {

    private String id;
    private String status;
    private MessageBody body;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setBody(MessageBody body) {
        this.body = body;
    }
}
