/*
 * Shows an exit dialog with confirm, cancel and clean buttons plus a radio toggle whose checked
 * state is tracked by tap count. Confirm nulls MainActivity's two timers, sends message 25 to the
 * handler, and then leaves for the home screen. With the toggle unchecked it also stores
 * isNeedDialog false and finishes the activity; with it checked it kills the process. Clean erases
 * the stored login values, stops the timer and returns to LoginActivity. The handler is set only
 * by the four-argument constructor, and the cast in onClick requires the Context to be an
 * Activity.
 */
package com.solrirel.myyaya.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.solrirel.myyaya.activity.LoginActivity;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.activity.R;
import com.solrirel.myyaya.util.CarSet;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {
	public static final int TOAST_TIME = 1000;
	private Button confirmBtn,cancelBtn,cleanBtn;
	private RadioButton myRadioButton;
	Context context;
	/**
	 * Counts taps on the radio button, and its parity stands for the checked state. Even means
	 * unchecked, and it starts at 0.
	 */
	private int check_count = 0;
	private Handler handler;
	int layoutRes;
	public CustomDialog(Context context) {
		super(context);
		this.context = context;
	}

	public CustomDialog(Context context, int resLayout) {
		super(context);
		this.context = context;
		layoutRes = resLayout;
	}

	public CustomDialog(Context context, int theme, int resLayout, Handler handler) {
		super(context, theme);
		this.context = context;
		layoutRes = resLayout;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layoutRes must name a layout containing confirm_btn, cancel_btn, clean_btn and my_rbtn,
		// or the listener setup below has no view to use. Only the two constructors that take
		// resLayout set it.
		setContentView(layoutRes);
		confirmBtn = findViewById(R.id.confirm_btn);
		cancelBtn = findViewById(R.id.cancel_btn);
		cleanBtn = findViewById(R.id.clean_btn);
		myRadioButton = findViewById(R.id.my_rbtn);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		cleanBtn.setOnClickListener(this);
		myRadioButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			MainActivity.timer = null;
			MainActivity.timer2 = null;
			handler.sendEmptyMessage(25);
			// Even parity takes this branch. For example, one tap sets check_count to 1, so
			// confirm skips this branch and kills the process instead.
			if(check_count % 2 == 0){
				myRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio));
				CarSet.set(context, "isNeedDialog", false);
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				context.startActivity(i);
				((Activity)context).finish();
			} else {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startMain);
				// Home is started first so the user lands there before the process ends.
				android.os.Process.killProcess(android.os.Process.myPid()) ;
			}
			break;
		case R.id.clean_btn:
			// The stored id goes back to 0 and psd and zd_sim to "", and the password flag is
			// cleared.
			CarSet.set(context, "id", 0);
			CarSet.set(context, "psd", "");
			CarSet.set(context, "isNeedPasswore", false);
			CarSet.set(context, "zd_sim", "");
			MainActivity.stopTimer();
			Intent intent = new Intent(context,LoginActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings back an existing LoginActivity in this task rather
			// than stacking a new one above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			((Activity) context).finish();
			break;
		case R.id.cancel_btn:
			dismiss();
			break;	
		case R.id.my_rbtn:
			// Each tap flips parity, and the drawable is swapped to match: radio_check when odd,
			// radio when even.
			check_count++;
			if(check_count % 2 == 0){
				myRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio));
			} else {
				myRadioButton.setButtonDrawable(context.getResources().getDrawable(R.drawable.radio_check));
			}
			break;	
		default:
			break;
		}
	}
}
