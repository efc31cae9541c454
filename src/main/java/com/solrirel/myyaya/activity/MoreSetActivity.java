/*
 * Offers extra vehicle commands, a locate action and an FAQ link. Each command button calls
 * Control, which picks a path from MainActivity.deviceStatic. "5" shows a not-supported dialog.
 * "2", "3" or "4" asks through CustomDialog3 and sends an SMS code to the stored zd_sim number.
 * Any other value checks the stored password and starts a ControlThread that calls the matching
 * YaYaWebService method with the handler. The handler receives message 17 or 18, picks a success
 * or failure toast by order_short, and finishes the activity.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.listener.DialogListener;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.ToastUtil;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.CustomDialog3;
import com.solrirel.myyaya.view.SchoDialog;

import java.util.List;

/**
 * 更多设置界面
 */
public class MoreSetActivity extends Activity {
	private ProgressDialog progressDialog;
	/**
	 * Static so that the static runnableUi can reach resources; it holds the most recently created
	 * instance.
	 */
	private static Context context;

	private int userId;
	private String psd;
	private String set;
	private String order, order_short;
	private View xihuo, open_tailbox, liftup_window,faq;
	private SchoDialog defaultPasswordDialog, notSupportedDialog;
	private String zd_sim;
	private String dotype = "";
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.more_set);
		initView();
		initData();
	}

	private void initView() {
		xihuo = findViewById(R.id.xihuo);
		open_tailbox = findViewById(R.id.open_tailbox);
		liftup_window = findViewById(R.id.liftup_window);
		// Flags under these CarSet keys decide which buttons are visible. The same keys are passed
		// as the network-support flag for the matching commands.
		if (CarSet.get(context, "1115", false)) {
			xihuo.setVisibility(View.VISIBLE);
		} else {
			xihuo.setVisibility(View.GONE);
		}

		if (CarSet.get(context, "1116", false)) {
			open_tailbox.setVisibility(View.VISIBLE);
		} else {
			open_tailbox.setVisibility(View.GONE);
		}

		if (CarSet.get(context, "1117", false)) {
			liftup_window.setVisibility(View.VISIBLE);
		} else {
			liftup_window.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// Read once at creation, so later changes to the stored values are not seen until the
		// activity is created again.
		userId = CarSet.get(context, "id", 0);
		psd = CarSet.get(context, "psd", "");
		progressDialog = new ProgressDialog(context);
		defaultPasswordDialog = new SchoDialog(context, 1,
				context.getString(R.string.need_password_todo));
		notSupportedDialog = new SchoDialog(context, 1,
				context.getString(R.string.device_not_support));
		zd_sim = CarSet.get(context, "zd_sim", "");
	}

	// 熄火
	public void SetEngineStall(View v) {
		// order_short must be set before Control starts a thread, because the handler compares it
		// with these same string resources to choose its toast.
		order_short = context.getString(R.string.engine_stop);
		Control(context.getString(R.string.sending_out_stopping_signal),
				order_short, CarSet.get(context, "1115", false),
				CarSet.get(context, "1105", false), "", 1);
	}

	// 寻车
	public void SeekVehicle(View v) {
		order_short = context.getString(R.string.seek_vehicle);
		Control(context.getString(R.string.sending_out_seek_vehicle_signal),
				order_short, CarSet.get(context, "1113", false),
				CarSet.get(context, "1103", false), "FIND", 2);
	}

	// 开尾箱
	public void OpenTailbox(View v) {
		order_short = context.getString(R.string.open_tailbox);
		// smsOrd is always false for this command, so the SMS path always ends in
		// notSupportedDialog.
		Control(context.getString(R.string.sending_out_open_tailbox_signal),
				order_short, CarSet.get(context, "1116", false), false, "", 3);
	}

	// 开窗
	public void LiftupWindow(View v) {
		order_short = context.getString(R.string.liftup_window);
		Control(context.getString(R.string.sending_out_liftup_window_signal),
				order_short, CarSet.get(context, "1117", false), false, "", 4);
	}

	/**
	 * FAQ界面
	 * @param v
	 */
	public void Faq(View v){
		Intent intent = new Intent();
		intent.setClass(context, FAQActivity.class);
		startActivity(intent);
	}

	public void Dingwei(View v) {
		// Unlike Control, this reads deviceStatic from CarSet with "6" as the default. With "6" or
		// any other value not listed, it returns result code 2 and finishes, leaving the caller to
		// act.
		String deviceStatic = CarSet.get(context, "deviceStatic", "6");
		order = "定位";

		if (deviceStatic.equals("5")) {
			notSupportedDialog.show();
		} else {
			type = "定位";
			if (deviceStatic.equals("3") || deviceStatic.equals("4")
					|| deviceStatic.equals("2")) {
				CustomDialog3 dialog = new CustomDialog3(context,
						R.style.mystyle2, R.layout.customdialog3,
						new DialogListener() {
							@Override
							public void setTag(int which) {
								if (which == 1) {
									if (!CarSet.get(context, "1103", false)) {
										notSupportedDialog.show();
									} else {
										// The locate SMS is sent only when the stored "1103" flag
										// is true.
										ControlTheCar("A");
									}
								}
							}
						});
				dialog.show();
			} else {
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
			}
		}
	}

	public void back(View v) {
		// Returns result code 7 with an empty "save" extra.
		Intent intent = new Intent();
		intent.putExtra("save", "");
		setResult(7, intent);
		finish();
	}

	public void ToastTheContent(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 更多界面控制按钮点击的处理函数
	 * 
	 * @param order
	 *            用于给用户提示的指令描述
	 * @param doType
	 *            指令的简称
	 * @param webOrd
	 *            设备是否支持该网络指令
	 * @param smsOrd
	 *            设备是否支持该短信指令
	 * @param code
	 *            车机短信控制指令
	 * @param key
	 *            网络请求线程的类型
	 */
	public void Control(String order, String doType, boolean webOrd,
						boolean smsOrd, String code, int key) {
		// Example: deviceStatic "1", webOrd true and a non-initial password show the progress
		// dialog and start ControlThread(key). With webOrd false, notSupportedDialog is shown
		// instead.
		this.order = order;
		dotype = doType;
		if (MainActivity.deviceStatic.equals("5")) {
			notSupportedDialog.show();
		} else {
			progressDialog.setMessage(order);
			type = order;
			if (MainActivity.deviceStatic.equals("3")
					|| MainActivity.deviceStatic.equals("4")
					|| MainActivity.deviceStatic.equals("2")) {
				CustomDialog3 dialog = new CustomDialog3(context,
						R.style.mystyle2, R.layout.customdialog3,
						new DialogListener() {

							@Override
							public void setTag(int which) {
								// Only which == 1 leads to an action. An empty code sends no SMS,
								// which is the case for the engine-stop command.
								if (which == 1) {
									if (!smsOrd) {
										notSupportedDialog.show();
									} else {
										if (!TextUtils.isEmpty(code)) {
											ControlTheCar(code);
										}
									}
								}
							}
						});
				dialog.show();

			} else {
				// 在此处先对密码的有效性做一个预处理，如果密码是初始密码，则不允许进入。
				if (CheckPassword()) {
					// 网络指令
					if (webOrd) {
						progressDialog.show();
						new ControlThread(key).start();
					} else {
						// 设备不支持该指令
						notSupportedDialog.show();
					}
				}
			}
		}
	}

	public boolean CheckPassword() {
		// A stored password equal to this literal shows defaultPasswordDialog and blocks every
		// network command.
		if (psd.equals("123456")) {
			defaultPasswordDialog.show();
			return false;
		} else {
			return true;
		}
	}

	public void ControlTheCar(String code) {
		// If zd_sim is empty, check shows an alert and nothing is played or sent. Otherwise the
		// bumu sound plays before the SMS goes out.
		if (check(zd_sim)) {
			BMPlayer();
			setSMS(zd_sim, "", code);
		}
	}

	// 是否设置了电话号码
	public boolean check(String zd_sim) {
		if ("".equals(zd_sim)) {
			new AlertDialog.Builder(MoreSetActivity.this)
					.setTitle("您未设置电话号码。")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
			return false;
		}
		return true;
	}

	private void BMPlayer() {
		MediaPlayer music = MediaPlayer.create(context, R.raw.bumu);
		// Releasing the player when playback completes frees it without keeping a reference.
		music.setOnCompletionListener(MediaPlayer::release);
		music.start();
	}

	// 发送短信
	public void setSMS(String NUMBER, String SMSCONTENT, String SMS) {
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits text that is too long for one SMS into parts, and each part is sent
		// separately. No sent or delivery intents are given, so no send result comes back.
		List<String> texts = smsManager.divideMessage(SMS);
		for (String text : texts) {
			smsManager.sendTextMessage(NUMBER, null, text, null, null);
		}
	}

	/**
	 * 网络指令线程
	 *
	 */
	class ControlThread extends Thread {
		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		public void run() {
			// Keys 1 to 4 match the four command buttons. The keys are distinct, so each thread
			// makes exactly one call.
			if (key == 1) {
				YaYaWebService.SetEngineStall(userId, psd, context, handler);
			}
			if (key == 2) {
				YaYaWebService.SeekVehicle(userId, psd, context, handler);
			}
			if (key == 3) {
				YaYaWebService.OpenTailbox(userId, psd, context, handler);
			}
			if (key == 4) {
				YaYaWebService.LiftupWindow(userId, psd, context, handler);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 17:
			// Both codes are handled the same way. The activity finishes after the toast whether
			// the command succeeded or not.
			case 18:
				progressDialog.dismiss();
				if (result.equals(context.getString(R.string.success_state))) {
					if (order_short.equals(context
							.getString(R.string.engine_stop))) {
						ToastUtil.show(context, context.getString(R.string.engine_stoped));
						// Posting runs MainActivity.updateMore on the main thread; acc is then
						// stored as false.
						handler.post(MainActivity.updateMore);
						CarSet.set(context, "acc", false);
					} else if (order_short.equals(context
							.getString(R.string.seek_vehicle))) {
						ToastUtil.show(context,
								context.getString(R.string.seek_vehicle_success));
					} else if (order_short.equals(context
							.getString(R.string.open_tailbox))) {
						ToastUtil.show(context,
								context.getString(R.string.open_tailbox_success));
					} else if (order_short.equals(context
							.getString(R.string.liftup_window))) {
						ToastUtil.show(context,
								context.getString(R.string.liftup_window_success));
					}
				} else {
					if (order_short.equals(context
							.getString(R.string.engine_stop))) {
						ToastUtil.show(context,
								context.getString(R.string.failed_to_stop));
					} else if (order_short.equals(context
							.getString(R.string.seek_vehicle))) {
						ToastUtil.show(context,
								context.getString(R.string.seek_vehicle_fail));
					} else if (order_short.equals(context
							.getString(R.string.open_tailbox))) {
						ToastUtil.show(context,
								context.getString(R.string.open_tailbox_fail));
					} else if (order_short.equals(context
							.getString(R.string.liftup_window))) {
						ToastUtil.show(context,
								context.getString(R.string.liftup_window_fail));
					}
				}
				finish();
				break;

			default:
				break;
			}
		}
	};
	/*
	 * 恢复主界面启动按钮的背景
	 */
	public static Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			// Needs MoreSetActivity to have been created once, because the static context field is
			// set in onCreate.
			MainActivity.qidong.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.engin_nomal));
		}
	};
}
