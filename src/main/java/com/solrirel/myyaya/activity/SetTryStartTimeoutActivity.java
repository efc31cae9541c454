/*
 * Lets the user pick a try-start timeout from six fixed values (800 to 5000) and sends it to the
 * web service on a worker thread, storing it under "SetTryStartTimeout" only when the reply equals
 * the success string. onCreate restores the stored value into gear and checks its button, and the
 * RadioGroup listener updates gear on later picks. SaveSet starts a ControlThread that calls
 * YaYaWebService.SetTryStartTimeout with handler. Message 18 closes the progress dialog, shows the
 * reply, saves on success and finishes.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;

public class SetTryStartTimeoutActivity extends Activity {

	private RadioButton  my_rbtn1, my_rbtn2, my_rbtn3, my_rbtn4,
			my_rbtn5, my_rbtn6;
	/**
	 * No option here is 0, so a stored 0 can only mean that nothing was saved yet.
	 */
	private final int  ONE = 800, TWO = 1200, THREE = 1500,
			FOUR = 1800, FIVE = 2000, SIX = 5000;
	/**
	 * Holds the value that is both sent and saved; onCreate replaces 1200 with whatever is stored.
	 */
	private int gear = 1200;
	private ProgressDialog progressDialog;

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.set_trystart_timeout);
		gear = CarSet.get(context, "SetTryStartTimeout", 1200);
		my_rbtn1 = findViewById(R.id.my_rbtn1);
		my_rbtn2 = findViewById(R.id.my_rbtn2);
		my_rbtn3 = findViewById(R.id.my_rbtn3);
		my_rbtn4 = findViewById(R.id.my_rbtn4);
		my_rbtn5 = findViewById(R.id.my_rbtn5);
		my_rbtn6 = findViewById(R.id.my_rbtn6);

		// A stored value outside the six constants leaves all buttons unchecked while gear keeps
		// that value.
		if (gear == ONE) {
			my_rbtn1.setChecked(true);
		} else if (gear == TWO) {
			my_rbtn2.setChecked(true);
		} else if (gear == THREE) {
			my_rbtn3.setChecked(true);
		} else if (gear == FOUR) {
			my_rbtn4.setChecked(true);
		} else if (gear == FIVE) {
			my_rbtn5.setChecked(true);
		} else if (gear == SIX) {
			my_rbtn6.setChecked(true);
		}

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context
				.getString(R.string.sending_out_signal));
		RadioGroup rg = findViewById(R.id.rg);
		// Registered after the restore above, so those setChecked calls do not reach it.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.my_rbtn1) {
					gear = ONE;
				} else if (checkedId == R.id.my_rbtn2) {
					gear = TWO;
				} else if (checkedId == R.id.my_rbtn3) {
					gear = THREE;
				} else if (checkedId == R.id.my_rbtn4) {
					gear = FOUR;
				} else if (checkedId == R.id.my_rbtn5) {
					gear = FIVE;
				} else if (checkedId == R.id.my_rbtn6) {
					gear = SIX;
				}

			}
		});
	}

	public void SaveSet(View v) {
		// A fallback of 0 marks a first save, which is sent without comparing against the current
		// pick.
		int timeoutValue = CarSet.get(context, "SetTryStartTimeout", 0) ;
		if (timeoutValue == 0) {
			progressDialog.show();
			new ControlThread(9).start();
		} else {
			// For example, with 1500 stored and THREE still checked, the toast appears and no
			// request is made.
			if (gear == timeoutValue) {
				ToastTheContent(context.getString(R.string.please_input_different_text));
			} else {
				progressDialog.show();
				new ControlThread(9).start();
			}
		}
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Built on the main thread, so the dialog, toast and finish calls run there after the worker
	 * posts its result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 18:
				progressDialog.dismiss();
				ToastTheContent(result);
				// gear is written only on an exact success match; on failure the previous value
				// stays, but the screen still closes.
				if (result.equals(context.getString(R.string.success_state))) {
					CarSet.set(context, "SetTryStartTimeout", gear);
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	public void ToastTheContent(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	class ControlThread extends Thread {

		/**
		 * Credentials are taken from CarSet when the thread object is built, before start.
		 */
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");
		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		public void run() {
			if (key == 9) {
				// key 9 is the only key handled; gear is read at run time.
				YaYaWebService.SetTryStartTimeout(id, psd, gear, context, handler);
			}
		}
	}

}
