/*
 * Signs the user in, or skips the form when CarSet already holds a non-zero id and a non-empty
 * password. Login checks the two fields and starts a ControlThread, which calls
 * YaYaWebService.Login off the UI thread and passes the shared handler. The handler gets the
 * result as message 24 on the main thread. On the success string it saves the credentials and
 * opens MainActivity with deviceStatic "1". On the password-verification string it clears the
 * stored login and restarts this screen. Any result other than success is shown as a toast.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.WidgetAnim;
import com.solrirel.myyaya.util.YaYaWebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginActivity extends Activity {
	/**
	 * Written by Login on the UI thread and read by ControlThread; the handler saves them to
	 * CarSet only after a success result.
	 */
	private int userId;
	private String psd;
	private ProgressDialog progressDialog;
	private Context context;
	private EditText id_ed,psd_ed;
	private String deviceStatic;

	private boolean isTimer = false;
	/**
	 * Handed to YaYaWebService.Login on every request; nothing else in this class reads it.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		context = this;

		// Zero and the empty string mean no saved login, the same values the handler writes when
		// password verification fails.
		userId = CarSet.get(context, "id", 0);
		psd = CarSet.get(context, "psd", "");
		//已保存账号和密码时直接进入主界面
		if (userId != 0 && !psd.equals("")) {
			Intent intent = new Intent(this, MainActivity.class);
			deviceStatic = "1";
			intent.putExtra("deviceStatic", deviceStatic);
			startActivity(intent);
			finish();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.logining));
		View qa_text = findViewById(R.id.qa_text);
		if(LanguageEnvUtils.isZh()){
			//中文环境下，显示帮助文档
			qa_text.setVisibility(View.VISIBLE);
		}else{
			qa_text.setVisibility(View.GONE);
		}
		/**
		 * 恢复用户密码界面
		 */
		View restore_password = findViewById(R.id.restore_password);
		restore_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, RestorePasswordActivity.class);
				startActivity(intent);
			}
		});
		qa_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, FAQActivity.class);
				startActivity(intent);
			}
		});
		id_ed = findViewById(R.id.id);
		psd_ed = findViewById(R.id.psd);
	}

	/*
	 * 登录点击
	 */
	public void Login(View v) {
		progressDialog.setMessage(context.getString(R.string.logining));
		// The id field is checked first, so if both fields are empty only the id field gets the
		// StartLRAnim animation, and no request is sent.
		if (id_ed.getText().toString().equals("")) {
			WidgetAnim.StartLRAnim(this, id_ed);
		} else if (psd_ed.getText().toString().equals("")) {
			WidgetAnim.StartLRAnim(this, psd_ed);
		} else {
			try {
				// A non-numeric or out-of-int-range id, for example "12a" or "99999999999", throws
				// here and shows the id_not_exist toast without sending anything.
				userId = Integer.valueOf(id_ed.getText().toString());
			} catch (NumberFormatException e) {
				ToastTheContent(context.getString(R.string.id_not_exist));
				return;
			}
			psd = psd_ed.getText().toString();
			progressDialog.show();
			// This request is started by the user, so isTimer is always passed as false from here.
			isTimer = false;
			new ControlThread(4).start(); // 登录请求
		}
	}

	/*
	 * 显示内容
	 */
	public void ToastTheContent(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 网络请求执行
	 */
	class ControlThread extends Thread {
		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		public void run() {
			// Only key 4 does anything; other keys make the thread end at once.
			if (key == 4) {
				YaYaWebService.Login(userId, psd, context, handler, dataList,
						isTimer);
			}
		}
	}

	/*
	 * 返回状态处理
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The result is expected to be a String; only message 24 is handled, and all other
			// codes are ignored.
			String result = (String) msg.obj;
			switch (msg.what) {
			case 24:
				progressDialog.dismiss();
				if (msg.obj.equals(context
						.getString(R.string.password_verification))) {
					// Clearing id and psd makes the auto-login check in onCreate fail next time.
					// CLEAR_TOP then relaunches a fresh login screen over any activities above it.
					deviceStatic = "0";
					CarSet.set(context, "id",0);
					CarSet.set(context, "psd", "");
					CarSet.set(context, "isNeedPasswore", false);
					CarSet.set(context, "zd_sim", "");
					/*
					 * 重新进入登录界面
					 */
					MainActivity.stopTimer();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					((Activity) context).finish();
				}
				if (msg.obj.equals(context.getString(R.string.success_state))) {
					CarSet.set(context, "id", userId);
					CarSet.set(context, "psd", psd);
					CarSet.set(context, "isFirstLogin", false);
					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					deviceStatic = "1";
					intent.putExtra("deviceStatic", deviceStatic);
					startActivity(intent);
					LoginActivity.this.finish();
				}
				// This also runs for the password-verification string, so that message is toasted
				// as well as acted on.
				if (!msg.obj.equals(context.getString(R.string.success_state))) {
					ToastTheContent(result);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 按返回键时回到桌面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press opens the home screen and returns true, so this activity is not
		// finished. Repeated presses from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
