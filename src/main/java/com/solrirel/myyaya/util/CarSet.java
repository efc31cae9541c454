/*
 * Static wrapper over one private SharedPreferences file, car_set2, with a set and a get overload
 * for each of String, double, long, int and boolean. Every call looks the file up again, and every
 * set commits synchronously and ignores the result of commit. The type of the value or default
 * picks the overload: get(ctx, k, 0) reads an int, while get(ctx, k, 0L) reads a long. Reading a
 * key with a different type than it was stored with throws ClassCastException.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CarSet {

	/**
	 * The private constructor allows only static use.
	 */
	private CarSet() {
	};

	public static void set(Context mContext, String key, String value) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void set(Context mContext, String key, double value) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Doubles are stored as float, which keeps about seven significant digits; 123.456789012
		// reads back as about 123.45679.
		editor.putFloat(key, (float) value);
		editor.commit();
	}

	public static void set(Context mContext, String key, long value) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void set(Context mContext, String key, int value) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void set(Context mContext, String key, boolean value) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static String get(Context mContext, String key, String Default) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		return prefs.getString(key, Default);
	}

	public static float get(Context mContext, String key, double Default) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		// Returns float, not double, matching how the double setter stored the value.
		return prefs.getFloat(key, (float) Default);
	}

	public static int get(Context mContext, String key, int Default) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		return prefs.getInt(key, Default);
	}

	public static long get(Context mContext, String key, long Default) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		return prefs.getLong(key, Default);
	}

	public static boolean get(Context mContext, String key, boolean Default) {
		SharedPreferences prefs = mContext.getSharedPreferences("car_set2",
				Context.MODE_PRIVATE);
		return prefs.getBoolean(key, Default);
	}

}
