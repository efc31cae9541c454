/*
 * Shows a short toast with the given text; the private constructor prevents instantiation.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private ToastUtil() {

	}

	public static void show(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
