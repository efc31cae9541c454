/*
 * Lets the user change the account password. The typed old password must equal the locally stored
 * "psd" value, and the two new entries must be non-empty and match. Only then does a background
 * ControlThread send the new password through YaYaWebService.ModifyPassword. The web call answers
 * through handler, which on success stores the new password under "psd", shows a toast either way
 * and closes the screen.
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

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.WidgetAnim;
import com.solrirel.myyaya.util.YaYaWebService;

public class PasswordSetActivity extends Activity {

	private  Context context;
	private EditText old_psd, new_psd1, new_psd2;
	private ProgressDialog progressDialog;
	private String password, zd_sim;
	private TextView chatExpertName;
	private String set;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.password_set);
		Intent intent = getIntent();

		// 获取
		zd_sim = CarSet.get(this, "zd_sim", "");
		password = CarSet.get(this, "zd_mm", "");
		// The launching intent must carry a "set" string extra, because set.equals is called on it
		// without a null check; SaveSet only submits when it is "set_password".
		set = intent.getExtras().getString("set");

		old_psd = findViewById(R.id.old_psd);

		new_psd1 = findViewById(R.id.new_psd1);

		new_psd2 = findViewById(R.id.new_psd2);
		chatExpertName = findViewById(R.id.chatExpertName);

		// 发送进度条
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.sending_out_signal));

		if (set.equals("set_password")) {
			chatExpertName.setText(context.getString(R.string.reset_password));
		}

	}

	/**
	 * Runs its checks in order: old password non-empty, old password equal to the stored "psd",
	 * first new entry non-empty, second new entry non-empty, then both new entries equal. The
	 * first check that fails plays a WidgetAnim animation on that field and stops. For example,
	 * stored "1234", old "1234" and new entries "55" and "56" animate new_psd2 and send nothing.
	 */
	public void SaveSet(View v) {
		String oldPsd = old_psd.getText().toString();
		String newPsd1 = new_psd1.getText().toString();
		String newPsd2 = new_psd2.getText().toString();
		String psd = CarSet.get(context, "psd", "");
		if (oldPsd != null && !oldPsd.equals("")) {
			if (!oldPsd.equals(psd)) {
				WidgetAnim.StartLRAnim2(context, old_psd);
			} else {
				if (newPsd1 != null && !newPsd1.equals("")) {
					if (newPsd2 != null && !newPsd2.equals("")) {
						if (!newPsd2.equals(newPsd1)) {
							WidgetAnim.StartLRAnim3(context, new_psd2);
						} else {
							// For any other mode all checks run but no request is started.
							if (set.equals("set_password")) {
								progressDialog.show();
								new ControlThread(7).start();
							}
						}

					} else {
						WidgetAnim.StartLRAnim(context, new_psd2);
					}

				} else {
					WidgetAnim.StartLRAnim(context, new_psd1);
				}
			}

		} else {
			WidgetAnim.StartLRAnim(context, old_psd);
		}

	}

	public void back(View v) {
		Intent intent = new Intent();
		intent.putExtra("save", "");
		// Returns result code 7 with an empty "save" extra to the launching activity.
		setResult(7, intent);
		finish();

	}

	public void ToastTheContent(String content) {
		Toast toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		toast.show();
	}

	class ControlThread extends Thread {
		/**
		 * id and psd are read from CarSet when the thread object is built inside SaveSet on the UI
		 * thread, so the request uses the credentials stored at that moment.
		 */
		private int id = CarSet.get(context, "id", 0);
		private String psd = CarSet.get(context, "psd", "");
		private int key;

		public ControlThread(int key) {
			super();
			this.key = key;
		}

		public void run() {

			if (key == 7) {
				YaYaWebService.ModifyPassword(id, psd, new_psd1.getText().toString(), context, handler);
			}

		}
	}

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread, where
	 * the dialog and views may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result;
			result = (String) msg.obj;
			switch (msg.what) {

			case 18:
				progressDialog.dismiss();
				// Only an exact match with the success_state string counts as success; the new
				// password then replaces "psd", so later requests authenticate with it.
				if (result.equals(context.getString(R.string.success_state))) {
					CarSet.set(context, "psd", new_psd1.getText().toString());
					ToastTheContent(context.getString(R.string.successed));
				} else {
					ToastTheContent(context.getString(R.string.fail));
				}
				finish();
				break;
			default:
				break;

			}

		}
	};

}
