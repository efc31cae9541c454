/*
 * Runs the app-update flow. StartUpdate spawns a worker that calls
 * YaYaWebService.CheckVerCodeForAndroid with the installed version code, and the message it posts
 * back to handler picks either the upgrade dialog (what 1) or a latest-version notice. Confirming
 * the upgrade downloads the package on another thread with FileDownloader into a directory under
 * external storage. The file is named from a response header containing filename, or else from the
 * URL. dl_handler turns progress, completion and failure messages into dialog text, an install
 * intent or a toast. The url and fileName fields are shared: the download thread writes them, and
 * dl_handler reads fileName to install.
 */
package com.solrirel.myyaya.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrirel.myyaya.activity.R;
import com.solrirel.myyaya.view.SchoDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckUpdate {
	private final static String SCHODIR = "/myyaya/";

	private Map<String, String> update_soft = new HashMap<String, String>();
	private Context context;
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private ProgressDialog progressDialog;
	private int verCode;
	private String fromwho;
	private String url = null;
	private String fileName = null;

	/**
	 * Construct this on a thread with a Looper, normally the main thread, because the Handler
	 * fields bind to the constructing thread and every dialog is shown from their callbacks.
	 */
	public CheckUpdate(Context context) {
		this.context = context;
		verCode = CommonUtils.getVersionCode(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		// Consumes a first back press and any search key so keys cannot close the progress dialog.
		// Because && binds tighter than ||, a repeated back event (repeat count above 0) is not
		// consumed.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}

			}
		});
	}

	/**
	 * Receives the version-check result: what 1 opens the upgrade dialog, and any other value
	 * shows the latest-version notice.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if (msg.what == 1) {
				show_update_PopupWindow();
			} else {
				show_is_latest_dialog();
			}

		}
	};

	/**
	 * Returns at once; the check runs on a new ControlThread and its answer arrives through
	 * handler.
	 */
	public void StartUpdate() {
		new ControlThread().start();
	}

	
	
	class ControlThread extends Thread {
		public ControlThread() {
		}

		@Override
		public void run() {
			// Runs on the worker thread rather than the caller's; the result is expected back as a
			// message on handler.
			YaYaWebService.CheckVerCodeForAndroid(verCode, context, dataList,
					handler);
		}
	}

	
	private void show_update_PopupWindow() {
		final Dialog dialog = new Dialog(context, R.style.MyCustomDialog);
		dialog.setContentView(R.layout.dialog_update);
		dialog.setCanceledOnTouchOutside(false);
		// Uses the same key rule as the progress dialog, so the user has to pick one of the
		// buttons.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					return false;
				}

			}
		});
		TextView msg_text = dialog.findViewById(R.id.msg_text);
		TextView title = dialog.findViewById(R.id.title);
		Button btn_ok = dialog.findViewById(R.id.ok);
		Button btn_cancle = dialog.findViewById(R.id.cancle);

		title.setText(context.getString(R.string.upgrade_reminder));
		btn_ok.setText(context.getString(R.string.confirm_upgrade));
		btn_cancle.setText(context.getString(R.string.temporarily_not_upgrade));

		// The body text comes from the stored updateContent value, or is empty if that was never
		// saved.
		msg_text.setText(CarSet.get(context, "updateContent", ""));

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressDialog.setMessage(context
						.getString(R.string.downloading_the_latest_version));
				// The progress dialog is shown before the thread starts, so it stays visible until
				// dl_handler dismisses it on completion or failure.
				progressDialog.show();

				// 开启更新线程
				new Thread() {
					@Override
					public void run() {
						// The URL and file name are resolved inside the worker because getFileName
						// opens a network connection, which Android does not allow on the main
						// thread. An unsaved MyUrl yields an empty string.
						url = CarSet.get(context, "MyUrl", "");
						fileName = getFileName(url);
						File fileSaveDir = new File(Environment
								.getExternalStorageDirectory()
								+ SCHODIR);

						FileDownloader fd = new FileDownloader(context,
								dl_handler, url, fileSaveDir, fileName, 2);

						// Any exception during the download is reported as code 1, which dismisses
						// the progress dialog and shows a failure toast.
						try {
							fd.download();
						} catch (Exception e) {
							Message msg = new Message();
							msg.what = 1;
							dl_handler.sendMessage(msg);
							e.printStackTrace();
						}

						return;
					}
				}.start();

			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog; no download is started.
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Code -1 appends msg.obj as a percentage to the progress text, so obj 42 shows the
	 * downloading text followed by 42%. Code 0 dismisses the dialog and launches the installer,
	 * code 1 reports failure, and any other code is ignored.
	 */
	private Handler dl_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:

				progressDialog.setMessage(context
						.getString(R.string.downloading_the_latest_version)
						+ msg.obj.toString() + "%");
				break;
			case 0:
				progressDialog.dismiss();
				// 安装新版本
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The path is rebuilt from SCHODIR and fileName, so fileName must still hold the
				// name the download thread chose.
				intent.setDataAndType(
						Uri.fromFile(new File(
								Environment.getExternalStorageDirectory()
										+ SCHODIR, fileName)),
						"application/vnd.android.package-archive");
				// NEW_TASK is needed because the stored context may not be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 1:
				progressDialog.dismiss();
				ToastUtil.show(context, context
						.getString(R.string.download_failed));
				break;
			default:
				break;
			}
		}
	};

	private void show_is_latest_dialog() {
		SchoDialog dialog = new SchoDialog(context, 1, context
				.getString(R.string.this_is_the_latest_version));

		dialog.show();
	}

	/**
	 * Scans every response header value for the text filename and takes whatever follows the next
	 * equals sign. For a value attachment; filename=app.apk this yields app.apk. Each value is
	 * re-decoded from its ISO-8859-1 bytes as GBK before searching. If nothing matches or an I/O
	 * error occurs, the last URL segment is used instead, so .../d/app.apk gives app.apk.
	 */
	private String getFileName(String url) {

		String filename = "";
		boolean isok = false;
		try {
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			if (conn == null) {
				return null;
			}
			Map<String, List<String>> headerFields = conn.getHeaderFields();
			if (headerFields == null) {
				return null;
			}

			Set<String> headerNames = headerFields.keySet();
			if (headerNames == null) {
				return null;
			}
			for (String skey : headerNames) {
				List<String> values = headerFields.get(skey);
				for (String value : values) {
					String result;
					try {
						result = new String(value.getBytes("ISO-8859-1"),
								"GBK");
						int location = result.indexOf("filename");
						if (location >= 0) {
							result = result.substring(location
									+ "filename".length());
							filename = result.substring((result
									.indexOf("=") + 1));
							isok = true;

						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				}
				// Stops after the first header that matched, but only after all of that header's
				// values are scanned, so a later matching value in the same header overwrites an
				// earlier one.
				if (isok) {
					break;
				}

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Strips any directory part from the header name; a null or empty result falls back to the
		// URL's last segment.
		filename = baseName(filename);
		if (filename == null || "".equals(filename)) {
			filename = baseName(url.substring(url.lastIndexOf("/") + 1));
		}
		return filename;
	}

	/**
	 * Keeps the text after the last slash or backslash, so a\b/c.apk gives c.apk. A name with
	 * neither separator is returned unchanged, and a result of . or .. becomes empty.
	 */
	private static String baseName(String name) {
		if (name == null) {
			return null;
		}
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(cut + 1);
		if (".".equals(base) || "..".equals(base)) {
			return "";
		}
		return base;
	}
}
