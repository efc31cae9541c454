/*
 * Recovers a password over two pages in one layout. page1 takes an account id, and next_btn
 * fetches that account's security question in a ControlThread. On reply the view switches to
 * page2, which shows the question and sends the typed answer, id and question to
 * YaYaWebService.RestorePassword. page_state records the visible page, so back either closes the
 * activity or returns to page1. Replies arrive through handler on the main thread.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.YaYaWebService;

public class RestorePasswordActivity extends Activity {

	private Context context;
	private EditText answer, question, account;
	private ProgressDialog progressDialog;
	private String password, zd_sim, answers, questions;
	private TextView chatExpertName;

	private String set;
	private View page1, page2;
	private Button next_btn;
	private TextView question2, account2;
	private String page_state = "0";// 0为第一页，1为第二页
	private String question1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.restore_password);

		account = findViewById(R.id.account);

		// 关联第一页面布局
		page1 = findViewById(R.id.page1);
		// 关联第二页面布局
		page2 = findViewById(R.id.page2);
		// 第二页面的帐号
		account2 = findViewById(R.id.account2);
		// 设置下一步 按钮更新
		next_btn = findViewById(R.id.next_btn);

		next_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only a non-empty account starts the lookup; non-numeric text is caught inside
				// ControlThread.
				if (!(account.getText().toString().equals(""))) {

					progressDialog.show();
					new ControlThread(8).start();
				} else {
					Toast.makeText(context, context.getString(R.string.input_id), Toast.LENGTH_SHORT).show();
				}
			}
		});

		question = findViewById(R.id.question);

		question2 = findViewById(R.id.question2);

		answer = findViewById(R.id.answer);
		chatExpertName = findViewById(R.id.chatExpertName);

		// 发送进度条
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.sending_out_signal));

	}

	public void SaveSet(View v) {
		if (!answer.getText().toString().equals("")) {

			progressDialog.show();
			new ControlThread(7).start();

		} else {
			Toast.makeText(context, "请输入答案", Toast.LENGTH_SHORT).show();
		}

	}
	public void Next(View v) {
		
	}

	public void back(View v) {

		if (page_state.equals("0")) {

			finish();
		}else{
			page2.setVisibility(View.GONE);
			page1.setVisibility(View.VISIBLE);
			page_state = "0";
		}

	}

	public void ToastTheContent(String content) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.show();
	}

	class ControlThread extends Thread {
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");
		private int key;

		public ControlThread(int key) {
			super();
			this.key = key;
		}

		public void run() {

			if (key == 7) {//密保验证

				// Reads the id from account2 and the question from question2, which are the values
				// runnableUi copied, not the live account field.
				YaYaWebService.RestorePassword(Integer.parseInt(account2.getText().toString()), question2.getText()
						.toString(), answer.getText().toString(), context, handler);

			}
			if (key == 8) {//根据用户id获取   密保问题
				try {
					YaYaWebService.GetPasswordSafetyQuestion(Integer.parseInt(account.getText().toString()), context,
							handler);
				} catch (NumberFormatException e) {
					// An id that does not parse as int is reported as a what 18 message carrying
					// the id_not_exist text. Because that differs from success_state, the handler
					// only shows it as a toast and the page stays.
					handler.obtainMessage(18, context.getString(R.string.id_not_exist)).sendToTarget();
				}

			}

		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result;
			result = (String) msg.obj;
			switch (msg.what) {

			// Shows the no_password_protect text and stays on page1.
			case 19:
				progressDialog.dismiss();
				ToastTheContent(context.getString(R.string.no_password_protect));
				break;
			// result holds the question text. It is kept in question1, and runnableUi is queued so
			// the page switch runs after this message is handled.
			case 17:

				progressDialog.dismiss();
				// 显示问题详情
				question1 = result;
				// 在主UI线程中的Handler中调用Runnable对象并执行
				handler.post(runnableUi);
				break;
			case 18:
				progressDialog.dismiss();
				// A success reply finishes the activity; any other reply is only shown as a toast,
				// so the user can try another answer.
				if (result.equals(context.getString(R.string.success_state))) {
					ToastTheContent(result);

					finish();
				} else {
					ToastTheContent(result);
				}

				break;
			default:
				break;

			}

		}
	};
	// 在主UI线程中更新界面
	Runnable runnableUi = new Runnable() {
		public void run() {

			page1.setVisibility(View.GONE);
			page2.setVisibility(View.VISIBLE);
			// Set to "1" so that back returns to page1 instead of closing the activity.
			page_state = "1";
			question2.setText(question1);
			account2.setText(account.getText().toString());
		}
	};
}
