/*
 * Has no fields or methods, so its instances carry no data.
 */
package com.velrolin.zhengqi.minecenter.bean;

public class MineDate {
}
