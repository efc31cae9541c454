/*
 * Serves one editable field for several settings, chosen by the "set" intent extra. onCreate sets
 * the title, hint, input type and prefill for the chosen mode, and SaveSet validates and applies
 * the value. Some modes only write CarSet or send an SMS and finish at once, returning the value
 * to the caller with a mode-specific result code. Others start a ControlThread whose key selects a
 * YaYaWebService call. That call answers through handler, which shows the reply, saves the value
 * under the mode's CarSet key on success and closes the screen.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.WidgetAnim;
import com.solrirel.myyaya.util.YaYaWebService;

import java.util.List;

public class PhoneSettingActivity extends Activity {
	private EditText text;
	private Context context;
	private TextView old_psd;
	private Button num_btn;
	private ProgressDialog progressDialog;
	private String password, zd_sim;
	private TextView chatExpertName;
	private String set;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.phoneset);
		Intent intent = getIntent();

		zd_sim = CarSet.get(this, "zd_sim", "");
		password = CarSet.get(this, "zd_mm", "");

		// The "set" extra decides every later branch and must be present, since set.equals is
		// called without a null check.
		set = intent.getExtras().getString("set");
		// 获取
		text = findViewById(R.id.num);
		old_psd = findViewById(R.id.old_psd);
		num_btn = findViewById(R.id.num_btn);

		chatExpertName = findViewById(R.id.chatExpertName);
		// 发送进度条
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(context.getString(R.string.sending_out_signal));

		// This standalone if and the chain below both test set, but no mode name matches both, so
		// at most one branch configures the field.
		if (set.equals("phonenum")) {
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			text.setHint(context.getString(R.string.input_sim_card_num));
			text.setText(CarSet.get(this, "zd_sim", ""));
			chatExpertName.setText(context.getString(R.string.set_sim_card_num));

		}
		if (set.equals("SetStartTimeout")) {
			text.setInputType(InputType.TYPE_CLASS_NUMBER);

			// Only this mode registers the context menu of preset minute values for the field.
			registerForContextMenu(text);
            chatExpertName.setText(getApplicationContext().getString(R.string.set_delayed_flameout_time));
		} else if (set.equals("controlpassword")) {

			text.setHint(context.getString(R.string.input_dialing_password));
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			chatExpertName.setText(context.getString(R.string.set_dialing_password));

		} else if (set.equals("setpassword")) {

			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			chatExpertName.setText("设置软件密码");

		} else if (set.equals("card_num")) {

			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			text.setText(CarSet.get(this, "cz_fdbj", ""));
            chatExpertName.setText(getApplicationContext().getString(R.string.set_the_duration_for_ignition));
        } else if (set.equals("sos_num")) {
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			text.setHint(context.getString(R.string.set_help_num));
			text.setText(CarSet.get(this, "vip_qzhm", ""));
			chatExpertName.setText(context.getString(R.string.set_help_num));

		} else if (set.equals("newcontrolpassword")) {
			chatExpertName.setText("修改操作密码");
		} else if (set.equals("telofo")) {

			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			// This call replaces the number type set on the line above, so the field accepts free
			// text.
			text.setInputType(InputType.TYPE_CLASS_TEXT);

			text.setHint(context.getString(R.string.input_user_phone_num));
			text.setText(CarSet.get(context, "telofo", ""));
			chatExpertName.setText(context.getString(R.string.set_user_phone_num));

		} else if (set.equals("telofh")) {

			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			text.setHint(context.getString(R.string.set_help_num));

			text.setInputType(InputType.TYPE_CLASS_TEXT);

			text.setText(CarSet.get(context, "telofh", ""));
			chatExpertName.setText(context.getString(R.string.set_help_num));

		} else if (set.equals("nickName")) {

			text.setInputType(InputType.TYPE_CLASS_TEXT);
			text.setHint(context.getString(R.string.input_nickname));
			text.setText(CarSet.get(context, "nickname", ""));
			chatExpertName.setText(context.getString(R.string.set_nickname));

		} else if (set.equals("set_password")) {

			text.setInputType(InputType.TYPE_CLASS_NUMBER);
			chatExpertName.setText("重置密码");

		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		menu.setHeaderTitle(getApplicationContext().getString(R.string.set_delayed_flameout_time));

		// Item ids 1 to 4 map in onContextItemSelected to 5, 10, 15 and 20 written into the field;
		// each label appends the localized minute unit.
		menu.add(Menu.NONE, 1, Menu.NONE, "5" + getApplicationContext().getString(R.string.minute));
		menu.add(Menu.NONE, 2, Menu.NONE, "10" + getApplicationContext().getString(R.string.minute));
		menu.add(Menu.NONE, 3, Menu.NONE, "15" + getApplicationContext().getString(R.string.minute));
		menu.add(Menu.NONE, 4, Menu.NONE, "20" + getApplicationContext().getString(R.string.minute));

		super.onCreateContextMenu(menu, v, menuInfo);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			text.setText("5");
			break;
		case 2:
			text.setText("10");
			break;
		case 3:
			text.setText("15");
			break;
		case 4:
			text.setText("20");
			break;

		}
		// Returns true for any item, marking the selection as handled; ids other than 1 to 4 leave
		// the field unchanged.
		return true;
	}

	/**
	 * Each mode's branch either submits through ControlThread with keys 4 to 9 or applies the
	 * value locally and finishes.
	 */
	public void SaveSet(View v) {

		if (set.equals("phonenum")) {
			String sd_phonenum = CarSet.get(context, "zd_sim", "");
			if (sd_phonenum != null && !sd_phonenum.equals("")) {
				// Re-entering the already stored SIM number is refused with an animation and a
				// toast. An empty stored value skips this comparison and always submits.
				if (text.getText().toString().equals(sd_phonenum)) {
					WidgetAnim.StartLRAnim4(context, text);
					ToastTheContent(context.getString(R.string.please_input_different_num));
				} else {
					progressDialog.show();
					new ControlThread(8).start();
				}

			} else {
				progressDialog.show();
				new ControlThread(8).start();
			}

		} else if (set.equals("SetStartTimeout")) {
			int timeoutValue = CarSet.get(context, "SetStartTimeout", 0);
			// Empty input is rejected first, so the parseInt calls here and in ControlThread never
			// see an empty string.
			if (text.getText().toString().equals("")) {
				WidgetAnim.StartLRAnim(context, text);
			} else if (timeoutValue == 0) {
				progressDialog.show();
				new ControlThread(9).start();
			} else {
				if (Integer.parseInt(text.getText().toString()) == timeoutValue) {
					WidgetAnim.StartLRAnim4(context, text);
					ToastTheContent(context.getString(R.string.please_input_different_num));
				} else {
					progressDialog.show();
					new ControlThread(9).start();
				}
			}

		} else if (set.equals("controlpassword")) {// 操作密码

			// Sends "C " plus the typed digits by SMS to the device number in zd_sim, then saves
			// the digits as zd_mm without waiting for any reply.
			setSMS(CarSet.get(context, "zd_sim", ""), "", "C " + text.getText().toString());
			CarSet.set(context, "zd_mm", text.getText().toString());
			finish();
		} else if (set.equals("setpassword")) {// 添加软件密码

			if (!text.getText().toString().equals("")) {
				CarSet.set(context, "setpassword", text.getText().toString());
				finish();
			} else {
				Toast.makeText(context, "请输入软件密码", Toast.LENGTH_SHORT).show();
			}

		} else if (set.equals("card_num")) {

			CarSet.set(context, "cz_fdbj", text.getText().toString());
			Intent intent = new Intent();
			intent.putExtra("save", text.getText().toString());

			// Result codes 2, 3 and 4 let the caller tell card_num, sos_num and newcontrolpassword
			// apart; the typed text travels in the "save" extra.
			setResult(2, intent);
			finish();
		} else if (set.equals("sos_num")) {

			CarSet.set(context, "vip_qzhm", text.getText().toString());
			Intent intent = new Intent();
			intent.putExtra("save", text.getText().toString());

			setResult(3, intent);
			finish();

		} else if (set.equals("newcontrolpassword")) {

			CarSet.set(context, "zd_mm", text.getText().toString());
			Intent intent = new Intent();
			intent.putExtra("save", text.getText().toString());

			setResult(4, intent);
			finish();
		} else if (set.equals("telofo")) {
			String telofo = CarSet.get(context, "telofo", "");
			if (telofo != null && !telofo.equals("")) {
				if (text.getText().toString().equals(telofo)) {
					WidgetAnim.StartLRAnim4(context, text);
					ToastTheContent(context.getString(R.string.please_input_different_num));
				} else {
					progressDialog.show();
					new ControlThread(4).start();
				}

			} else {
				progressDialog.show();
				new ControlThread(4).start();
			}
		} else if (set.equals("telofh")) {
			String telofh = CarSet.get(context, "telofh", "");
			if (telofh != null && !telofh.equals("")) {
				if (text.getText().toString().equals(telofh)) {
					WidgetAnim.StartLRAnim4(context, text);
					ToastTheContent(context.getString(R.string.please_input_different_num));
				} else {
					progressDialog.show();
					new ControlThread(5).start();
				}

			} else {
				progressDialog.show();
				new ControlThread(5).start();
			}
		} else if (set.equals("nickName")) {
			String nickName = CarSet.get(context, "nickname", "");
			if (nickName != null && !nickName.equals("")) {
				// Unlike the phone-number modes, an unchanged nickname only animates the field and
				// shows no toast.
				if (text.getText().toString().equals(nickName)) {
					WidgetAnim.StartLRAnim4(context, text);

				} else {
					progressDialog.show();
					new ControlThread(6).start();
				}

			} else {
				progressDialog.show();
				new ControlThread(6).start();
			}

		} else if (set.equals("set_password")) {

			// In this mode the field is sent as the new password with no checks.
			progressDialog.show();

			new ControlThread(7).start();
		}
	}

	public void back(View v) {
		Intent intent = new Intent();
		intent.putExtra("save", "");
		// Result code 7 with an empty "save" extra, the same reply PasswordSetActivity gives from
		// back.
		setResult(7, intent);
		finish();

	}

	public void setSMS(String simid, String restoreflag, String content) {

		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits content into parts that each fit one SMS, and each part is sent
		// separately. The null sent and delivery intents mean no status callback reaches the app.
		List<String> divideContents = smsManager.divideMessage(content);
		for (String part : divideContents) {
			smsManager.sendTextMessage(simid, null, part, null, null);
		}
	}

	public void ToastTheContent(String content) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.show();
	}

	class ControlThread extends Thread {
		/**
		 * id and psd are captured from CarSet when the thread is constructed on the UI thread in
		 * SaveSet.
		 */
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");
		private int key;

		public ControlThread(int key) {
			super();
			this.key = key;
		}

		public void run() {
			// The keys are tested one by one, and each SaveSet branch passes exactly one key, so
			// each thread makes one web call. The field text is read on this worker thread.
			if (key == 4) {
				YaYaWebService.SetTelNoOfOwners(id, psd, text.getText().toString(), context, handler);
			}
			if (key == 5) {
				YaYaWebService.SetTelNoOfHelp(id, psd, text.getText().toString(), context, handler);
			}
			if (key == 6) {
				YaYaWebService.SetNickname(id, psd, text.getText().toString(), context, handler);
			}
			if (key == 7) {
				YaYaWebService.ModifyPassword(id, psd, text.getText().toString(), context, handler);
			}
			if (key == 8) {
				YaYaWebService.SaveTelOfDevice(id, psd, text.getText().toString(), context, handler);
			}
			if (key == 9) {
				YaYaWebService.SetStartTimeout(id, psd, Integer.parseInt(text.getText().toString()), context, handler);
			}

		}
	}

	/**
	 * Built while the activity is constructed, so replies are handled on the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result;
			result = (String) msg.obj;
			switch (msg.what) {

			case 18:
				progressDialog.dismiss();
				// The raw reply string is shown first, whether or not it means success.
				ToastTheContent(result);
				// On success the typed value is saved under the CarSet key that onCreate prefills
				// from for that mode. Modes without a branch here save nothing.
				if (result.equals(context.getString(R.string.success_state))) {
					if (set.equals("phonenum")) {
						CarSet.set(context, "zd_sim", text.getText().toString());
					} else if (set.equals("nickName")) {
						CarSet.set(context, "nickname", text.getText().toString());
					} else if (set.equals("telofo")) {
						CarSet.set(context, "telofo", text.getText().toString());

					} else if (set.equals("telofh")) {
						CarSet.set(context, "telofh", text.getText().toString());

					} else if (set.equals("SetStartTimeout")) {
						CarSet.set(context, "SetStartTimeout", Integer.parseInt(text.getText().toString()));

					} else if (set.equals("set_password")) {
						CarSet.set(context, "psd", text.getText().toString());
					}
				}
				// The screen closes after every what 18 reply, successful or not.
				finish();
				break;
			default:
				break;

			}

		}
	};

}
