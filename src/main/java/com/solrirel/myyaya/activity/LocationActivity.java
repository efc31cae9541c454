/*
 * Shows the car position in a WebView page loaded from assets: google_location.html when
 * LanguageEnvUtils.showGoogleMap() is true, otherwise test.html. The location string stored in
 * CarSet is passed into page JavaScript. The button passes it to refreshLocaData, a page call
 * through the demo bridge passes it to setlocation, and LOCATION or MAPSUCESS messages to the
 * handler pass it to init2. MAPSUCESS also dismisses the progress dialog and toasts the message
 * text.
 */
package com.solrirel.myyaya.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;

@SuppressLint("SetJavaScriptEnabled") public class LocationActivity extends Activity {
	private String location;
	WebView webView;
	private Context context;
	private ProgressDialog progressDialog;
	private TextView chatExpertName;
	Button location_bt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		context=this;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.sending_out_signal));

		// Read once in onCreate, so a location saved later is not seen until the activity is
		// created again.
		location = CarSet.get(context, "location", "");
		chatExpertName = findViewById(R.id.chatExpertName);
		chatExpertName.setText(getString(R.string.location_more));
		webView = findViewById(R.id.myweb);
		location_bt = findViewById(R.id.location_bt);
		location_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 请求刷新位置
				webView.loadUrl("javascript:refreshLocaData('"+location+"')");


			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// The object is exposed to page script under the name demo, so the page calls
		// demo.adrdMethod(msg).
		webView.addJavascriptInterface(new Object() {

			public void adrdMethod(String msg) {
				// JavaScript bridge calls arrive on a background thread, so the WebView call is
				// posted to the handler to run on the thread that owns it.
				handler.post(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl("javascript:setlocation('" + location
								+ "')");
						System.out.println("进来");
					}
				});
				System.out.println(msg);
			}
		}, "demo");
		if(!LanguageEnvUtils.showGoogleMap()){
			webView.loadUrl("file:///android_asset/test.html");
		}else{
			webView.loadUrl("file:///android_asset/google_location.html");
		}	


	}


	/**
	 * Created as a field initializer, so it binds to the looper of the thread that constructs the
	 * activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is cast to String for every message, so senders must put a String or null
			// there.
			final String result = (String) msg.obj;
			switch (msg.what) {
			case ControlThread.LOCATION:
				webView.loadUrl("javascript:init2('" + location + "')");
				break;
			case ControlThread.MAPSUCESS:
				progressDialog.dismiss();
				ToastTheContent(result);
				webView.loadUrl("javascript:init2('" + location + "')");
				break;
			default:
				break;
			}
		}
	};
	public void back(View v) {
		finish();
	}
	/**
	 * Supplies the message codes LOCATION (0) and MAPSUCESS (18) that the handler switches on.
	 */
	class ControlThread extends Thread {

		public final static int LOCATION = 0;// 获取车辆位置
		public final static int MAPSUCESS = 18;
		private int key;
		/**
		 * id and psd are read from CarSet when each instance is built, using the outer activity's
		 * context, which must already be set by onCreate.
		 */
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");

		public ControlThread(int key) {
			this.key = key;
		}

		public void run() {
		}
	}
	public void ToastTheContent(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

}
