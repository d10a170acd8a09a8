package com.velrolin.zhengqi.view;

/***
 * 静态类模拟保存table tab标记
 * lTableIndex 为整数，标记tab的顺序，默认值为0
 */

public class Tableindex {

	/**
	 * Shared by every TabViewPager; page 0 until a page is selected.
	 */
	public static int lTableIndex = 0;

}
