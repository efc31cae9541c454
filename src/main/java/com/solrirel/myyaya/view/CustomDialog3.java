/*
 * Shows a yes/no dialog that reports the choice through the DialogListener passed to the
 * four-argument constructor. Confirm calls setTag(1) and cancel calls setTag(0), and both then
 * dismiss. The other constructors leave dl unset, so a button press then has no listener to call.
 */
package com.solrirel.myyaya.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.solrirel.myyaya.activity.R;
import com.solrirel.myyaya.listener.DialogListener;

public class CustomDialog3 extends Dialog implements android.view.View.OnClickListener {
	public static final int TOAST_TIME = 1000;
	private Button confirmBtn;
	Context context;
	private Button cancelBtn;
	private RadioButton myRadioButton;
	private int check_count = 0;
	int layoutRes;
	public DialogListener dl;
	public CustomDialog3(Context context) {
		super(context);
		this.context = context;
	}

	public CustomDialog3(Context context, int resLayout) {
		super(context);
		this.context = context;
		layoutRes = resLayout;
	}

	public CustomDialog3(Context context, int theme, int resLayout,DialogListener dl) {
		super(context, theme);
		this.context = context;
		this.dl = dl;
		layoutRes = resLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
			// The tag is set before dismiss, so a dismiss callback can already read the choice.
			dl.setTag(1);
			dismiss();
			break;
		case R.id.cancel_btn:
			dl.setTag(0);
			dismiss();
			break;	
		default:
			break;
		}
	}
}
