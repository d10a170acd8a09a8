package com.android.core.entity;

import java.util.List;

/**
 * 省份及其城市
 */
public class Province {

    private String name;
    private List<City> citys;

    public String getName() {
        return name;
    }

    public List<City> getCitys() {
        return citys;
    }
}
