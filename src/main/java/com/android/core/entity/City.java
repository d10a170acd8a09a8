package com.android.core.entity;

/**
 * 城市
 */
public class City {

    private String name;

    public String getName() {
        return name;
    }
}
