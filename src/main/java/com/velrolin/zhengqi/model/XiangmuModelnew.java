package com.velrolin.zhengqi.model;

/**
 * Adds nothing to XiangmuModel; it is a separate type with the same members.
 */
public class XiangmuModelnew extends XiangmuModel {
}
