/*
 * Reuses the faq layout and the same WebView setup as the FAQ screen, but titles it help_center
 * and loads the help center page. Links stay in the WebView, and the back key walks its history
 * before the screen closes.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class HelpCenterActivity extends Activity{

	private TextView faq;
	private Context context;
	private WebView faq_webview;
	private TextView chatExpertName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq);
		context=this;

		chatExpertName = findViewById(R.id.chatExpertName);
		chatExpertName.setText(getString(R.string.help_center));
		faq_webview = findViewById(R.id.faq_webview);
		faq_webview.getSettings().setJavaScriptEnabled(true);
		faq_webview.getSettings().setSupportZoom(true);
		faq_webview.getSettings().setBuiltInZoomControls(false);
		faq_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		faq_webview.setWebViewClient(new WebViewClient() {

			// Returning true after loading in this view keeps navigation inside the screen rather
			// than opening another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		faq_webview.loadUrl("https://help.carapp.example/helpcenter.htm");

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while there is history, and closes the activity only from
		// the first page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && faq_webview.canGoBack()) {
			faq_webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Finishes directly, whatever pages are in the history.
	 */
	public void back(View v){
		finish();
	}

}
