/*
 * Lets the user set a password-protection question and answer. The caller must pass a "set" extra,
 * and only "setpretect_password" changes the title and lets SaveSet send anything. SaveSet copies
 * the two fields and starts ControlThread(7), which calls YaYaWebService.SetPasswordSafetyQA with
 * the stored id and password. The handler takes message 18, toasts only on the success string, and
 * finishes in every case.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;

public class PasswordSafetyQASetActivity extends Activity {
	private Context context;

	private EditText question, answer;
	private String questions, answers;
	private String set;
	private String zd_sim;
	private TextView chatExpertName;
	private ProgressDialog progressDialog;
	private String password;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.password_safe_set);
		Intent intent = getIntent();
		zd_sim = CarSet.get(this, "zd_sim","");
		Bundle bundle = intent.getExtras();
		// getExtras returns null when the intent has no extras, and getString would then throw, so
		// callers must always supply "set".
		set = bundle.getString("set");

		question = findViewById(R.id.question);
		answer = findViewById(R.id.answer);
		chatExpertName = findViewById(R.id.chatExpertName);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.sending_out_signal));
		if (set.equals("setpretect_password")) {
			chatExpertName.setText(context.getString(R.string.password_protection));
		}
	}

	/**
	 * 保存设置事件
	 * @param v
	 */
	public void SaveSet(View v) {
		// Copied on the UI thread before the thread starts, because the thread reads these fields;
		// empty text is sent unchanged.
		questions = question.getText().toString();
		answers = answer.getText().toString();
		if (set.equals("setpretect_password")) {
			progressDialog.show();
			new ControlThread(7).start();
		}
	}

	public void back(View v) {
		Intent intent = new Intent();
		intent.putExtra("save", "");
		setResult(7, intent);
		finish();
	}

	public void ToastTheContent(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 线程的处理
	 *
	 */
	class ControlThread extends Thread {
		private int key;
		private int id ;
		private String psd;
		public ControlThread(int key) {
			super();
			// Credentials are read in the constructor, on the caller's thread, before run starts.
			id = CarSet.get(context, "id", 0);
			psd = CarSet.get(context, "psd", "");
			this.key = key;
		}

		public void run() {
			if (key == 7) {
				YaYaWebService.SetPasswordSafetyQA(id, psd,
						questions, answers, context, handler);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A failure result gets no toast; the progress dialog is dismissed and the activity
			// closes either way.
			String result = (String) msg.obj;
			switch (msg.what) {
				case 18:
						progressDialog.dismiss();
						if (result.equals(context.getString(R.string.success_state))) {
							ToastTheContent(context.getString(R.string.successed));
						}
						finish();
						break;

				default:
						break;
			}
		}
	};

}
