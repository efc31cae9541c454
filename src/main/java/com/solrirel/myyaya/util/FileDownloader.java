/*
 * Downloads a URL over a single HttpURLConnection into saveDir/fileName and reports to a Handler.
 * download blocks on network I/O. The Handler gets a what -1 message carrying an Integer percent
 * each time the whole percent changes, then one what 0 message after the streams are closed.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

	private String url;
	private File saveDir;
	private String fileName;
	private Handler handler;

	/**
	 * threadNum: 调用方要求的下载线程数；文件在一个连接里顺序下载
	 */
	public FileDownloader(Context context, Handler handler, String url,
			File saveDir, String fileName, int threadNum) {
		// The context and threadNum arguments are not stored; only the handler, URL and target are
		// kept for download.
		this.handler = handler;
		this.url = url;
		this.saveDir = saveDir;
		this.fileName = fileName;
	}

	/**
	 * 下载到saveDir/fileName，进度以what -1（百分比）发送，完成时发送what 0
	 */
	public void download() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// Any status other than 200 throws before the directory or file is touched.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " for "
					+ url);
		}
		// getContentLength gives -1 when the server sends no length; total > 0 then fails, so no
		// progress is sent and only the final what 0 arrives.
		int total = conn.getContentLength();
		saveDir.mkdirs();
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(new File(saveDir, fileName));
		byte[] buffer = new byte[8192];
		// percent starts at -1 so the first chunk always sends a progress message, even one of 0%.
		int len, done = 0, percent = -1;
		try {
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				done += len;
				// done * 100L is computed as a long, so it cannot overflow int on files above
				// about 21 MB. Example: 4096 of 8192 bytes gives 50, which is sent only if the
				// last value sent differs.
				if (total > 0 && done * 100L / total != percent) {
					percent = (int) (done * 100L / total);
					handler.sendMessage(Message.obtain(handler, -1, percent));
				}
			}
		} finally {
			fos.close();
			is.close();
			conn.disconnect();
		}
		// Reached only when the loop ends normally. A failing read leaves through the finally
		// block with its IOException, so no what 0 is sent then.
		handler.sendEmptyMessage(0);
	}
}
