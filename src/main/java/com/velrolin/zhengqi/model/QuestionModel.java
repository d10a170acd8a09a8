/*
 * Holds a rank string and a typeName string, both read-only; rank is text, so "0" is a string
 * here, not a number.
 */
package com.velrolin.zhengqi.model;

/**
 * 风险评测结果, rank "0" 为未评测
 */
public class QuestionModel {

    private String rank;
    private String typeName;

    public String getRank() {
        return rank;
    }

    public String getTypeName() {
        return typeName;
    }
}
