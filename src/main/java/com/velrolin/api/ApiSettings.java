package com.velrolin.api;

/**
 * API settings, set at run time (VolleyHttpClient.newInstance, thirdPart, version).
 */
public class ApiSettings {

	/** API root without a trailing slash, e.g. GlobalPhone.yuming + ".com/api/v2". */
	public static String URL_BASE;

	public static String CLIENT_ID;

	public static String CLIENT_SECRET;

	/** Prefix of the login name built from a mobile number. */
	public static String CLIENT_CODE = "";

	/** Path of the API version request. */
	public static String API_VERSION;

	public static String URL_THIRD_PARTY_PAYMENT;

	public static int PAYMENT_VENDOR;
}
