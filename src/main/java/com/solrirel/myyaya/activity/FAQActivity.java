/*
 * Shows the FAQ web page in a WebView with JavaScript on, zoom allowed and single-column layout.
 * Followed links stay inside the WebView. The back key steps back through the page history before
 * it closes the screen.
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

public class FAQActivity extends Activity {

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
		chatExpertName.setText(getString(R.string.faqs));
		faq_webview = findViewById(R.id.faq_webview);
		faq_webview.getSettings().setJavaScriptEnabled(true);
		faq_webview.getSettings().setSupportZoom(true);
		faq_webview.getSettings().setBuiltInZoomControls(false);
		faq_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		faq_webview.setWebViewClient(new WebViewClient() {

			// Loading the URL in this same view and returning true keeps every followed link in
			// this WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		faq_webview.loadUrl("https://help.carapp.example/faq.htm");

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back shows the previous page. Only on the first page does
		// the key fall through and close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && faq_webview.canGoBack()) {
			faq_webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Closes the screen at once, skipping any page history.
	 */
	public void back(View v){
		finish();
	}

}
