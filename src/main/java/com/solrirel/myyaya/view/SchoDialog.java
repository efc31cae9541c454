/*
 * A dialog in the MyCustomDialog style that shows one message from the scho_dialog layout and
 * closes when its OK button is pressed.
 */
package com.solrirel.myyaya.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrirel.myyaya.activity.R;

/**
 * 只有一个确定按钮的提示框
 */
public class SchoDialog extends Dialog implements View.OnClickListener {

	private String message;

	/**
	 * type is not used. The message is kept until onCreate, because the text view exists only
	 * after setContentView.
	 */
	public SchoDialog(Context context, int type, String message) {
		super(context, R.style.MyCustomDialog);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scho_dialog);
		((TextView) findViewById(R.id.tv_message)).setText(message);
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The OK button is the only view given this listener, so every click closes the dialog.
		dismiss();
	}
}
