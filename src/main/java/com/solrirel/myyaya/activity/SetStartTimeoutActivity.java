/*
 * Lets the user pick a start timeout from seven radio options (0 to 3600 seconds), sends the
 * choice to the web service on a worker thread, and stores it locally only when the reply equals
 * the success string. onCreate restores the stored value into gear and checks the matching button,
 * and the RadioGroup listener keeps gear in step with later picks. SaveSet starts a ControlThread
 * that calls YaYaWebService.SetStartTimeout with handler. Message 18 on handler closes the
 * progress dialog, shows the result, saves gear on success and finishes the activity.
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

public class SetStartTimeoutActivity extends Activity {

	private RadioButton my_rbtn0, my_rbtn1, my_rbtn2, my_rbtn3, my_rbtn4,
			my_rbtn5, my_rbtn6;
	// start timeout options in seconds
	private final int NEVER = 0, ONE = 5 * 60, TWO = 10 * 60, THREE = 15 * 60,
			FOUR = 20 * 60, FIVE = 30 * 60, SIX = 60 * 60;
	/**
	 * Chosen timeout in seconds; it is both the value sent to the service and the value saved, so
	 * it must match the checked button.
	 */
	private int gear = 5 * 60;
	private ProgressDialog progressDialog;

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.set_start_timeout);
		// Falls back to 300 seconds when nothing is stored, while SaveSet reads the same key with
		// a fallback of 0.
		gear = CarSet.get(context, "SetStartTimeout", 5 * 60);
		my_rbtn0 = findViewById(R.id.my_rbtn0);
		my_rbtn1 = findViewById(R.id.my_rbtn1);
		my_rbtn2 = findViewById(R.id.my_rbtn2);
		my_rbtn3 = findViewById(R.id.my_rbtn3);
		my_rbtn4 = findViewById(R.id.my_rbtn4);
		my_rbtn5 = findViewById(R.id.my_rbtn5);
		my_rbtn6 = findViewById(R.id.my_rbtn6);

		// A stored value equal to none of the seven constants leaves every button unchecked, but
		// gear still holds it.
		if (gear == NEVER) {
			my_rbtn0.setChecked(true);
		} else if (gear == ONE) {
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
		// Registered after the setChecked calls above, so restoring the stored choice does not
		// fire this listener.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.my_rbtn1) {
					gear = ONE;
				} else if (checkedId == R.id.my_rbtn0) {
					gear = NEVER;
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
		// A fallback of 0 makes "nothing stored" and "stored NEVER" look alike, so both skip the
		// duplicate check and always send.
		int timeoutValue = CarSet.get(context, "SetStartTimeout", 0);
		if (timeoutValue == 0) {
			progressDialog.show();
			new ControlThread(9).start();
		} else {
			// Blocks resending the stored value; for example, with 600 stored and TWO still
			// checked, only the toast appears.
			if (gear == timeoutValue) {
				ToastTheContent("请填写与设定不一致的数值");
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
	 * Created on the main thread, so handleMessage runs there and may touch the dialog and toasts
	 * after the worker thread reports.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 18:
				progressDialog.dismiss();
				ToastTheContent(result);
				// Only an exact match with the success text persists gear; on any other reply the
				// old value stays, and the activity still closes.
				if (result.equals(context.getString(R.string.success_state))) {
					CarSet.set(context, "SetStartTimeout", gear);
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
		 * Read from CarSet when the thread object is built, on the caller's thread.
		 */
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");
		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		public void run() {
			if (key == 9) {
				// gear is read when run executes, and key 9 is the only key acted on.
				YaYaWebService.SetStartTimeout(id, psd, gear, context, handler);
			}
		}
	}

}
