/*
 * Declares an empty class that has no fields or methods.
 */
package com.velrolin.zhengqi.minecenter.activity;

public class SearchBankActivty {
}
