/*
 * Shows the about screen. The version label joins the vision string with the version that
 * CommonUtils reports. The FAQ row is visible only when LanguageEnvUtils.isZh() is true, and it
 * opens HelpCenterActivity. The question row starts an update check through CheckUpdate.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrirel.myyaya.util.CheckUpdate;
import com.solrirel.myyaya.util.CommonUtils;
import com.solrirel.myyaya.util.LanguageEnvUtils;

public class AboutActivity extends Activity {

	Context context;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Keeps this activity so the anonymous listeners below can build the intent and the
		// CheckUpdate with it.
		context=this;
		
		TextView question = findViewById(R.id.question);
		TextView vison_name=findViewById(R.id.vison_name);
		TextView faq=findViewById(R.id.faq);
		
		if(LanguageEnvUtils.isZh()){
			faq.setVisibility(View.VISIBLE);
		}else{
			faq.setVisibility(View.GONE);
		}
		vison_name.setText(context.getString(R.string.vision)+CommonUtils.getVersion(getApplicationContext()));
		
		
		faq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, HelpCenterActivity.class);
				startActivity(intent);
			}
		});
		
		question.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckUpdate checkupdate=new CheckUpdate(context);
				checkupdate.StartUpdate();
			}
		});
	}
	
	public void back(View v){
		finish();
	}

	/**
	 * Takes a View so it can serve as a click handler, and opens HelpCenterActivity the same way
	 * the faq listener does.
	 */
	public void faq(View v){
		Intent intent=new Intent();
		intent.setClass(context, HelpCenterActivity.class);
		startActivity(intent);
	}

}
