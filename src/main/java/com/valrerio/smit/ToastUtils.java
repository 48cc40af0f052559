package com.valrerio.smit;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of the gas-card screens. */
public class ToastUtils {

	/**
	 * Each call creates and shows a new toast; it must run on a thread with a Looper, normally the
	 * main thread.
	 */
	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
