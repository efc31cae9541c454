/*
 * Shows an image from a URL in an ImageView without blocking the UI. A new thread fetches and
 * decodes the bitmap, then hands setImageBitmap to the Activity's UI thread, since views may only
 * be changed there.
 */
package com.solrirel.myyaya.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoad {

	/**
	 * 在后台线程下载图片，回到UI线程显示
	 */
	public static void display1(final Activity activity, final String url,
			final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url)
							.openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream is = conn.getInputStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					conn.disconnect();
					// decodeStream returns null for data it cannot decode; the view then keeps the
					// image it already had.
					if (bitmap != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								imageView.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// Any network or decoding exception is only printed, and the view is left
					// unchanged.
					e.printStackTrace();
				}
			}
		}.start();
	}
}
