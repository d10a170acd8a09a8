/*
 * Wraps a list of XiangmuModelnew items, stored and returned by reference.
 */
package com.velrolin.zhengqi.model;

import java.util.List;

public class ListXmjM {
    private List<XiangmuModelnew> list;

    public List<XiangmuModelnew> getList() {
        return list;
    }

    public void setList(List<XiangmuModelnew> list) {
        this.list = list;
    }
}
