/*
 * Update information: version code and name, display name and download URL. name and versionName
 * have setters; the code and the URL do not.
 */
package com.velrolin.model;

/**
 * 版本信息
 */
public class Version {

    private String name;
    private int versionCode;
    private String versionName;
    //    安装包下载地址
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An int, so compare it with the installed versionCode as a number, not as text.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }
}
