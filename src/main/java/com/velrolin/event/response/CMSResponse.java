/*
 * Read-only CMS article matching one element of the JSON array a CMSRequest returns; with only
 * getters, its fields are filled from outside.
 */
package com.velrolin.event.response;

/**
 * CMS文章
 */
public class CMSResponse {

    private String id;
    private String title;
    //    HTML
    private String content;
    private String url;
    //    图片地址
    private String media;
    /**
     * Record time as a long.
     */
    private long timeRecorded;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getMedia() {
        return media;
    }

    public long getTimeRecorded() {
        return timeRecorded;
    }
}
