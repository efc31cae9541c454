/*
 * Shows a bundled HTML page in a JavaScript-enabled WebView and passes it the location string
 * stored in CarSet. The location is read once in onCreate. The button sends it to the page through
 * refreshLocaData. The page can call back through the bridge object registered as "demo", whose
 * adrdMethod posts a setlocation call through handler. That handler also answers what codes 18 and
 * 0 by calling init2 with the same location; 18 also dismisses the progress dialog and toasts the
 * message text.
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
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;

@SuppressLint("SetJavaScriptEnabled") 
public class WebViewActivity extends Activity{

	WebView webView;
	private String location;
	private Context context;
	private ProgressDialog progressDialog;
	Button location_bt;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        
        // Kept so that ToastTheContent and ControlThread, which run outside onCreate, can reach
        // the activity context.
        context = this;
        progressDialog = new ProgressDialog(context);
    	progressDialog.setMessage(context.getString(R.string.sending_out_signal));
        
        // Read only once, so every later JavaScript call gets this snapshot, or an empty string if
        // nothing is stored.
        location = CarSet.get(context, "location", "");
        
        webView = findViewById(R.id.myweb);
        location_bt = findViewById(R.id.location_bt);
        
        location_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				webView.loadUrl("javascript:refreshLocaData('"+location+"')");
			}
		});
        
        WebSettings webSettings = webView.getSettings(); 
        webSettings.setJavaScriptEnabled(true);   
        webSettings.setSupportZoom(false); 
        
        webView.addJavascriptInterface(new Object() {
    		public void adrdMethod(String msg) {
    	        // Bridge methods are called off the UI thread, and WebView calls must run on it,
    	        // so the setlocation call is posted through handler.
    	        handler.post(
    	        		new Runnable() {
    	        			@Override
    	        			public void run() {
    	        				 webView.loadUrl("javascript:setlocation('"+location+"')");
    	        				 System.out.println("进来");
    	        			}
    	        		}
    	        );
    	        System.out.println(msg);
    		}
    	}, "demo");
        
        webView.loadUrl("file:///android_asset/test.html");
        
		}
	
	public void back(View v){
		finish();
	}
	


    class ControlThread extends Thread{
    	private int id,key;
    	private String psd;
    	public ControlThread(int key){
    		// Reads through context, so a ControlThread can only be built after onCreate has set
    		// it.
    		id = CarSet.get(context, "id", 0);
    		psd = CarSet.get(context, "psd", "");
    		this.key = key;
    	}
    	

		@Override
		public void run() {
		}
		
    }
    
    Handler handler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			final String result;
			// Only case 18 uses result, as the toast text; the other codes never read it.
			result  = (String) msg.obj;
			switch (msg.what) {
			case 18: 
				progressDialog.dismiss();
				ToastTheContent(result);
				 webView.loadUrl("javascript:init2('"+location+"')");
				break;
			case 0:
				 webView.loadUrl("javascript:init2('"+location+"')");
				break;
			default:
				break;
			}
		}
	};
	public void ToastTheContent(String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

}
