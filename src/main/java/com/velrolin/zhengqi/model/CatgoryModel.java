/*
 * Plain holder for two strings, catgoryName and catgoryJP, with one getter and one setter each.
 * Nothing checks or derives either value.
 */
package com.velrolin.zhengqi.model;

public class CatgoryModel {
    private String catgoryName;
    private String catgoryJP;


    public String getCatgoryName() {
        return catgoryName;
    }

    public void setCatgoryName(String catgoryName) {
        this.catgoryName = catgoryName;
    }

    public String getCatgoryJP() {
        return catgoryJP;
    }

    public void setCatgoryJP(String catgoryJP) {
        this.catgoryJP = catgoryJP;
    }



}
