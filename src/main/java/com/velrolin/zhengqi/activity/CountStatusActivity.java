/*
 * Declares an empty class with no fields or methods.
 */
package com.velrolin.zhengqi.activity;

public class CountStatusActivity {
}
