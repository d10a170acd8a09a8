/*
 * Holds one custom permission name as a constant string for other code to reference.
 */
package com.velrolin.zhengqi;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.velrolin.zhengqi.permission.JPUSH_MESSAGE";
	}
}
