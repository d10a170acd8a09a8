/*
 * Holds a level's name string, read through getName; it is null until set.
 */
package com.velrolin.zhengqi.model;

/**
 * 会员等级
 */
public class MemberLevel {

    private String name;

    public String getName() {
        return name;
    }
}
