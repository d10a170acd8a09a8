/*
 * Message content with an id, a title, the content and a long sendTime; id can be set but has no
 * getter, while the other three have both a getter and a setter.
 */
package com.velrolin.zhengqi.model;

/**
 * 消息内容
 */
public class MessageBody {

    private String id;
    private String title;
    private String content;
    private long sendTime;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
