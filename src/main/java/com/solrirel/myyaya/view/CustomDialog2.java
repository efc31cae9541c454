/*
 * Shows a sign-out confirmation with confirm and cancel buttons. Confirm erases the stored id, psd
 * and zd_sim, stops MainActivity's timer, opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes the calling activity. Unlike the clean action of CustomDialog, it leaves isNeedPasswore
 * as it is. Cancel only dismisses.
 */
package com.solrirel.myyaya.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.solrirel.myyaya.activity.LoginActivity;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.activity.R;
import com.solrirel.myyaya.util.CarSet;

public class CustomDialog2 extends Dialog implements android.view.View.OnClickListener {
	public static final int TOAST_TIME = 1000;
	private Button confirmBtn;
	Context context;
	private Button cancelBtn;
	private RadioButton myRadioButton;
	private int check_count = 0;
	int layoutRes;
	public CustomDialog2(Context context) {
		super(context);
		this.context = context;
	}

	public CustomDialog2(Context context, int resLayout) {
		super(context);
		this.context = context;
		layoutRes = resLayout;
	}

	public CustomDialog2(Context context, int theme, int resLayout) {
		super(context, theme);
		this.context = context;
		layoutRes = resLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layoutRes must hold confirm_btn and cancel_btn, and it is set only by the constructors
		// that take resLayout.
		setContentView(layoutRes);
		confirmBtn = findViewById(R.id.confirm_btn);
		cancelBtn = findViewById(R.id.cancel_btn);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			CarSet.set(context, "id", 0);
			CarSet.set(context, "psd", "");
			CarSet.set(context, "zd_sim", "");
			MainActivity.stopTimer();
			Intent intent = new Intent(context,LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			((Activity) context).finish();
			break;
		case R.id.cancel_btn:
			dismiss();
			break;	
		default:
			break;
		}
	}
}
