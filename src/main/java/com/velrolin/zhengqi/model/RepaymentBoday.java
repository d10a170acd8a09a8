package com.velrolin.zhengqi.model;

import com.velrolin.zhengqi.entity.RepaymentEntity;

import java.util.List;

/**
 * Holds a list of RepaymentEntity rows as results; it is read-only and null until filled.
 */
public class RepaymentBoday {

    private List<RepaymentEntity> results;

    public List<RepaymentEntity> getResults() {
        return results;
    }
}
