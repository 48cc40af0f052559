/*
 * Debug logging under one tag; a null message is logged as "null" through String.valueOf.
 */
package com.valrerio.smit;

import android.util.Log;

/** Debug log of the gas-card flow. */
public class Logger {

	private static final String TAG = "GasCard";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
