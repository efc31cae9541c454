/*
 * Static helpers that read the app's own package version from the PackageManager and read text
 * files from assets as UTF-8. Failures are printed and turned into fallback values rather than
 * thrown.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class CommonUtils {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Null here makes getVersionCode fall back to 0 and getVersion fall back to an empty
			// string.
			return null;
		}
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/**
	 * 读取assets中的文本文件，keepLineBreaks为false时各行直接拼接
	 */
	public static String getFromAssets(Context context, String fileName,
			boolean keepLineBreaks) {
		StringBuilder result = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(fileName), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips the line terminator, so with keepLineBreaks false the lines "a"
				// and "b" become "ab"; with it true every line, the last one included, ends in \n.
				result.append(line);
				if (keepLineBreaks) {
					result.append("\n");
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an IOException the lines read before the failure are still returned, so a file
		// that cannot be opened gives an empty string.
		return result.toString();
	}
}
