/*
 * Runs the main screen of a vehicle remote-control app: a three-page ViewPager (control, status,
 * more) with tab buttons, command buttons, and a status page filled from values stored through
 * CarSet. Each command goes through Control. It either starts a ControlThread that calls
 * YaYaWebService with the UI handler, or offers to send the command by SMS when deviceStatic marks
 * no network, no login or an offline device. The handler turns reply strings into toasts, sounds,
 * stored flags, a deviceStatic code and a state icon. A static Timer posts message 20 to drive the
 * heartbeat.
 */
package com.solrirel.myyaya.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.listener.DialogListener;
import com.solrirel.myyaya.listener.IMessageHandler;
import com.solrirel.myyaya.listener.IMessageHandlerId;
import com.solrirel.myyaya.listener.IMessageId;
import com.solrirel.myyaya.listener.OnViewChangeListener;
import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CheckNetwork;
import com.solrirel.myyaya.util.ImageLoad;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.LingDongApp;
import com.solrirel.myyaya.util.SmsReceiver;
import com.solrirel.myyaya.util.TimeHelp;
import com.solrirel.myyaya.util.ToastUtil;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.CustomDialog;
import com.solrirel.myyaya.view.CustomDialog3;
import com.solrirel.myyaya.view.MyScrollLayout;
import com.solrirel.myyaya.view.PullListView;
import com.solrirel.myyaya.view.SchoDialog;
import com.solrirel.myyaya.view.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnViewChangeListener so the scroll layout can report page changes, OnClickListener
 * for the tab buttons, and IMessageHandler so LingDongApp can deliver app-wide messages to
 * handleMessage.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements OnViewChangeListener,
		OnClickListener, IMessageHandler {
	/**
	 * Action of incoming SMS broadcasts; onCreate registers SmsReceiver for it with priority 1000,
	 * which places it ahead of lower-priority receivers of the ordered broadcast.
	 */
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private MyScrollLayout mScrollLayout;
	/**
	 * One tab per child of mScrollLayout; init stores each tab's index as its tag, and onClick
	 * reads that tag back to pick the ViewPager page.
	 */
	private LinearLayout[] mTabs;
	private TextView car_num, liaotian, faxian, tongxunlu;
	private int mViewCount;
	private int width;
	private ViewPager mTabPager;
	private ImageView set;
	/**
	 * These views are static so the static updateMoreView and the runnables can reach them; they
	 * hold whatever the latest onCreate inflated.
	 */
	public static ImageView google_image_view;
	public static Button qidong;
	public static TextView address;
	private PullListView stateListView;
	private WebView ad_webview;
	SelectPicPopupWindow menuWindow;
	// 状态页显示的控件
	public static ImageView fangdaozhuangtai, acc, sd_ImageView;
	public static TextView time, sd_text;
	/**
	 * Alarm indicator views on the status page; setMoreView and updateMoreView show or hide each
	 * one from its own boolean CarSet flag.
	 */
	public static View zhendongbaojing, fangdaobaojing, chaijibaojing,
			pengzhuangbaojing, chefanbaojing, qiuzhubaojing, weiyibaojing,
			chaosubaojing, map_view;
	
	private TextView user, show_text;

	private int userId;
	/**
	 * order_short holds the label string of the last command, and the reply cases compare it to
	 * choose a toast. It starts as an empty string so those equals calls have a non-null receiver
	 * before any command is sent.
	 */
	private String psd, order, type, zd_sim, order_short = "";

	private TextView astate_text, spd_text, lasthbdt_text, address_text;
	public static View state_view;
	private EditText text;

	/**
	 * Created once in onCreate and shown again wherever a command or menu item is refused.
	 */
	private SchoDialog needLoginDialog, defaultPasswordDialog, notOnlineDialog, notSupportedDialog;
	private View main_view, password_view, login1;
	/**
	 * Static reference to the running activity, assigned first thing in onCreate; the static
	 * helpers, runnables and handler use it for resources and CarSet access.
	 */
	private static Context context;
	SmsReceiver recevier;
	/**
	 * When true, the next status reply counts as a background refresh: the handler clears the flag
	 * and leaves the progress dialog alone instead of dismissing it.
	 */
	private Boolean isRefesh = false;
	String gpsdt = null;
	/**
	 * Device state code, mirrored into CarSet under "deviceStatic". This class sets "0" after a
	 * password-verification reply, "1" on success, "2" on sleep or a stale heartbeat, "3" with no
	 * network, "4" with no stored login and "5" after an authentication failure. onCreate replaces
	 * the initial "6" with the value from the launching intent. Control reads it to choose between
	 * web, SMS or refusal.
	 */
	public static String deviceStatic = "6";
	/**
	 * Set by Control from its doType argument; case 17 stores astate 1 when it is "shefang" and 0
	 * when it is "chefang".
	 */
	private String dotype = "";
	// 监听网络连接变化
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the loss of connectivity is handled. When the network returns, deviceStatic
			// stays "3" until a later reply case writes another code.
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				CheckNetwork cn = new CheckNetwork(context);
				if (!cn.CheckNetworkAvailable()) {
					deviceStatic = "3";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_meiwang);

				}
			}

		}

	};
	/**
	 * 2 * 60 * 1000 = 120000 ms. When the current time minus the stored lasthbdt exceeds this, the
	 * state becomes "2". For example, now = 1,000,000 and lasthbdt = 850,000 differ by 150,000,
	 * which is above 120,000, so the offline icon is shown.
	 */
	private long heartbeatTimeout = 2 * 60 * 1000;
	private long theTime = 0, heartbeatLong = 0;
	/**
	 * Passed to the Login and Heartbeat calls in ControlThread; it is shared by reference with
	 * every thread that gets it.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	/**
	 * Passed to Login; case 23 clears it before starting the login thread.
	 */
	private boolean isTimer = false;
	/**
	 * Index of the selected tab; setCurPoint compares against it to skip reselection.
	 */
	private int mCurSel;
	/**
	 * True while no heartbeat schedule is active. startTimer clears it and stopTimer sets it, and
	 * the reply cases restart the timer only when it is true, so a running schedule is not
	 * doubled.
	 */
	private static boolean isStopTime = true;
	private static TimerTask task = null;
	/**
	 * Static, so stopTimer and setTimeCancel can be called without an instance; stopTimer sets
	 * timer back to null so the next startTimer builds a fresh Timer.
	 */
	public static Timer timer = null, timer2 = null;

	/**
	 * Posted to switch the start button to its running look; qidong and context must already have
	 * been assigned by onCreate.
	 */
	public static Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			qidong.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.engin_click));

		}
	};
	/**
	 * Counterpart of runnableUi that restores the start button's idle look.
	 */
	public static Runnable runnableUi2 = new Runnable() {
		@Override
		public void run() {
			qidong.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.engin_nomal));
		}
	};
	int sdk = Build.VERSION.SDK_INT;
	/**
	 * Runs on the main thread and receives both timer ticks and the results of the YaYaWebService
	 * calls, which ControlThread passes this handler to. Most cases call msg.obj.equals, so they
	 * expect a non-null reply String, which they compare against resource strings.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Generic close of the progress dialog, with no state change.
			case 1:
				progressDialog.dismiss();
				break;
			// 启动指令返回
			case 10:
				// On success, acc is stored as true before updateMore is posted, so the redraw
				// shows the engine as started.
				progressDialog.dismiss();
				if (msg.obj.equals(context.getString(R.string.success_state))) {
					CarSet.set(context, "acc", true);
					QDPlayer();
					handler.post(updateMore);
				}

				// The toast is picked from order_short, the label set by the command method. A
				// seek-vehicle label matches none of these branches, so this case shows no toast
				// for it.
				if (msg.obj.equals(context.getString(R.string.success_state))) {
					if (order_short.equals(context.getString(R.string.lock))) {
						ToastTheContent(context.getString(R.string.vehicle_locked));
					} else if (order_short.equals(context.getString(R.string.unlock))) {
						ToastTheContent(context.getString(R.string.vehicle_unlocked));
					} else if (order_short.equals(context.getString(R.string.start))) {
						ToastTheContent(context.getString(R.string.engine_started));
					}
				} else {
					if (order_short.equals(context.getString(R.string.lock))) {
						ToastTheContent(context.getString(R.string.failed_to_lock));
					} else if (order_short.equals(context.getString(R.string.unlock))) {
						ToastTheContent(context.getString(R.string.failed_to_unlock));
					} else if (order_short.equals(context.getString(R.string.start))) {
						ToastTheContent(context.getString(R.string.failed_to_start));
					}
				}
				break;
			case 11:
				address_text.setText((String) msg.obj);
				break;
			case 12:
				astate_text.setText((String) msg.obj);
				break;
			case 13:
				spd_text.setText((String) msg.obj);
				break;
			case 14:
				lasthbdt_text.setText((String) msg.obj);
				break;
			// 状态返回
			case 15:

				// A background refresh only clears the flag. A user-triggered reply closes the
				// dialog and writes userId and psd back as a confirmed login.
				if (isRefesh) {
					isRefesh = false;

				} else {

					progressDialog.dismiss();
					// 密码存一下
					CarSet.set(context, "id", userId);
					CarSet.set(context, "psd", psd);

				}

				// 刷新界面
				handler.post(updateMore);
				// A password-verification reply wipes the stored id, password, password-gate flag
				// and device number, stops the heartbeat and opens LoginActivity. CLEAR_TOP
				// removes any activities above an existing LoginActivity, and this screen then
				// finishes.
				if (msg.obj.equals(context.getString(R.string.password_verification))) {
					deviceStatic = "0";
					setBackground(R.drawable.state_meidenglu);
					CarSet.set(context, "deviceStatic", deviceStatic);

					CarSet.set(context, "id", 0);
					CarSet.set(context, "psd", "");

					CarSet.set(context, "isNeedPasswore", false);
					CarSet.set(context, "zd_sim", "");
					stopTimer();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					((Activity) context).finish();

				}
				if (msg.obj.equals(context.getString(R.string.success_state))) {
					deviceStatic = "1";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_zaixian);
				}
				if (msg.obj.equals(context.getString(R.string.authentication_failed))) {
					deviceStatic = "5";
					CarSet.set(context, "deviceStatic", deviceStatic);

				}

				if (msg.obj.equals(context.getString(R.string.device_sleep))) {
					deviceStatic = "2";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_lixian);
				}
				// This staleness check runs after the reply-specific branches, so an old lasthbdt
				// can replace the online icon set just above with the offline one.
				theTime = TimeHelp.GetTimeMillis();
				heartbeatLong = CarSet.get(context, "lasthbdt", 0l);
				if (theTime - heartbeatLong > heartbeatTimeout) {
					deviceStatic = "2";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_lixian);
				}
				break;
			case 16:
				progressDialog.dismiss();
				ToastTheContent("获取数据失败");
				break;
			// 设防/撤防指令返回
			case 17:
				progressDialog.dismiss();
				// Only on success is the anti-theft state stored, from dotype: "chefang" stores 0
				// and plays the unlock sound, "shefang" stores 1 and plays the lock sound. The
				// seek command passes its label as dotype, so neither branch matches and astate is
				// unchanged.
				if (msg.obj.equals(context.getString(R.string.success_state))) {
					if (dotype.equals("chefang")) {
						CarSet.set(context, "astate", 0);
						unLockPlayer();
					} else if (dotype.equals("shefang")) {
						CarSet.set(context, "astate", 1);
						LockPlayer();
					}
					handler.post(updateMore);
				}

				if (msg.obj.equals(context.getString(R.string.success_state))) {
					if (order_short.equals(context.getString(R.string.lock))) {
						ToastTheContent(context.getString(R.string.vehicle_locked));
					} else if (order_short.equals(context.getString(R.string.unlock))) {
						ToastTheContent(context.getString(R.string.vehicle_unlocked));
					} else if (order_short.equals(context.getString(R.string.seek_vehicle))) {
						ToastUtil.show(context, context.getString(R.string.seek_vehicle_success));
					} else if (order_short.equals(context.getString(R.string.start))) {
						ToastTheContent(context.getString(R.string.engine_started));
					}
				} else {
					if (order_short.equals(context.getString(R.string.lock))) {
						ToastTheContent(context.getString(R.string.failed_to_lock));
					} else if (order_short.equals(context.getString(R.string.unlock))) {
						ToastTheContent(context.getString(R.string.failed_to_unlock));
					} else if (order_short.equals(context.getString(R.string.seek_vehicle))) {
						ToastUtil.show(context, context.getString(R.string.seek_vehicle_fail));
					} else if (order_short.equals(context.getString(R.string.start))) {
						ToastTheContent(context.getString(R.string.failed_to_start));
					}
				}
				break;
			// 定时器触发，发送心跳包
			case 20:
				// Timer ticks arrive here on the main thread and start a new thread for each
				// heartbeat, so the web call never runs on the UI thread.
				new ControlThread(21).start();
				break;
			// 心跳包返回，只改变界面
			case 21:
				// Unlike case 15, a password-verification reply here only shows the login prompt;
				// stored credentials and the timer are kept.
				handler.post(updateMore);
				if (msg.obj.equals(context.getString(R.string.password_verification))) {
					setBackground(R.drawable.state_meidenglu);
					login1.setVisibility(View.VISIBLE);
				}

				if (msg.obj.equals(context.getString(R.string.success_state))) {
					setBackground(R.drawable.state_zaixian);

				} else if (msg.obj.equals(context.getString(R.string.device_sleep))) {
					setBackground(R.drawable.state_lixian);

				} else {
					// theTime is refreshed only when the reply is neither success nor sleep;
					// otherwise the staleness check below compares against the value from the
					// previous refresh.
					theTime = TimeHelp.GetTimeMillis();
				}
				heartbeatLong = CarSet.get(context, "lasthbdt", 0l);
				if (theTime - heartbeatLong > heartbeatTimeout) {
					deviceStatic = "2";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_lixian);

				}

				// Failure to authenticate changes only the stored code; the icon set above is
				// kept.
				if (msg.obj.equals(context.getString(R.string.authentication_failed))) {
					deviceStatic = "5";
					CarSet.set(context, "deviceStatic", deviceStatic);
				}
				if (msg.obj.equals(context.getString(R.string.success_state))) {
					if (order_short.equals(context.getString(R.string.lock))) {
						ToastTheContent(context.getString(R.string.vehicle_locked));
					} else if (order_short.equals(context.getString(R.string.unlock))) {
						ToastTheContent(context.getString(R.string.vehicle_unlocked));
					} else if (order_short.equals(context.getString(R.string.start))) {
						ToastTheContent(context.getString(R.string.engine_started));
					}
				} else {
					if (order_short.equals(context.getString(R.string.lock))) {
						ToastTheContent(context.getString(R.string.failed_to_lock));
					} else if (order_short.equals(context.getString(R.string.unlock))) {
						ToastTheContent(context.getString(R.string.failed_to_unlock));
					} else if (order_short.equals(context.getString(R.string.start))) {
						ToastTheContent(context.getString(R.string.failed_to_start));
					}
				}
				break;
			case 23:
				// isTimer is cleared before the login thread is started, so Login receives false.
				isTimer = false;
				new ControlThread(4).start();
				break;
			// 寻车等指令返回
			case 24:
				// Like case 15, except that userId and psd are written back whether or not this is
				// a background refresh.
				if (isRefesh) {
					isRefesh = false;

				} else {
					progressDialog.dismiss();
				}
				CarSet.set(context, "id", userId);
				CarSet.set(context, "psd", psd);

				// 刷新界面
				handler.post(updateMore);
				if (msg.obj.equals(context.getString(R.string.password_verification))) {
					deviceStatic = "0";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_meidenglu);
					CarSet.set(context, "id", 0);
					CarSet.set(context, "psd", "");

					CarSet.set(context, "isNeedPasswore", false);
					CarSet.set(context, "zd_sim", "");

					stopTimer();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					((Activity) context).finish();

				}
				if (msg.obj.equals(context.getString(R.string.success_state))) {
					deviceStatic = "1";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_zaixian);

					// A success reply starts the 20 s heartbeat only when none is running, since
					// isStopTime is true only after stopTimer.
					if (isStopTime) {
						startTimer(0, 20 * 1000);
					}

				}
				if (msg.obj.equals(context.getString(R.string.authentication_failed))) {
					deviceStatic = "5";
					CarSet.set(context, "deviceStatic", deviceStatic);
				}

				if (msg.obj.equals(context.getString(R.string.device_sleep))) {
					deviceStatic = "2";
					CarSet.set(context, "deviceStatic", deviceStatic);

					setBackground(R.drawable.state_lixian);
				}
				if (msg.obj.equals(context.getString(R.string.success_state))) {
					if (order_short.equals(context.getString(R.string.lock))) {
						ToastTheContent(context.getString(R.string.vehicle_locked));
					} else if (order_short.equals(context.getString(R.string.unlock))) {
						ToastTheContent(context.getString(R.string.vehicle_unlocked));
					} else if (order_short.equals(context.getString(R.string.seek_vehicle))) {
						ToastUtil.show(context, context.getString(R.string.seek_vehicle_success));
					} else if (order_short.equals(context.getString(R.string.start))) {
						ToastTheContent(context.getString(R.string.engine_started));
					}
				} else {
					if (order_short.equals(context.getString(R.string.lock))) {
						ToastTheContent(context.getString(R.string.failed_to_lock));
					} else if (order_short.equals(context.getString(R.string.unlock))) {
						ToastTheContent(context.getString(R.string.failed_to_unlock));
					} else if (order_short.equals(context.getString(R.string.seek_vehicle))) {
						ToastUtil.show(context, context.getString(R.string.seek_vehicle_fail));
					} else if (order_short.equals(context.getString(R.string.start))) {
						ToastTheContent(context.getString(R.string.failed_to_start));
					}
				}
				break;
			// 定时
			case 25:
				// Cancels the current schedule before starting one every 60 s. stopTimer drops
				// both the Timer and the task, so startTimer builds fresh ones; a TimerTask that
				// is already scheduled cannot be scheduled again.
				stopTimer();
				startTimer(0, 60 * 1000);
				break;
			case 26:
				// Like case 24, but credentials are written back only for a user-triggered reply,
				// and the heartbeat staleness check runs at the end.
				if (isRefesh) {
					isRefesh = false;

				} else {
					progressDialog.dismiss();

					CarSet.set(context, "id", userId);
					CarSet.set(context, "psd", psd);
				}
				// 刷新界面
				handler.post(updateMore);
				if (msg.obj.equals(context.getString(R.string.password_verification))) {
					deviceStatic = "0";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_meidenglu);
					CarSet.set(context, "id", 0);
					CarSet.set(context, "psd", "");

					CarSet.set(context, "isNeedPasswore", false);
					CarSet.set(context, "zd_sim", "");

					stopTimer();
					Intent intent = new Intent(context, LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					((Activity) context).finish();

				}
				if (msg.obj.equals(context.getString(R.string.success_state))) {
					deviceStatic = "1";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_zaixian);
					if (isStopTime) {
						startTimer(0, 20 * 1000);
					}
				}
				if (msg.obj.equals(context.getString(R.string.authentication_failed))) {
					deviceStatic = "5";
					CarSet.set(context, "deviceStatic", deviceStatic);
				}

				if (msg.obj.equals(context.getString(R.string.device_sleep))) {

					deviceStatic = "2";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_lixian);

				}
				theTime = TimeHelp.GetTimeMillis();
				heartbeatLong = CarSet.get(context, "lasthbdt", 0l);
				if (theTime - heartbeatLong > heartbeatTimeout) {
					deviceStatic = "2";
					CarSet.set(context, "deviceStatic", deviceStatic);
					setBackground(R.drawable.state_lixian);
				}
				break;
			case 31:
				// Same restart as case 25, but back to a 20 s period.
				stopTimer();
				startTimer(0, 20 * 1000);
				break;
			case 40:
				// Closes the dialog only for a user-triggered request; a background refresh just
				// clears the flag.
				if (isRefesh) {
					isRefesh = false;
					break;
				}
				progressDialog.dismiss();
				break;

			}

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The banner is reloaded each time the screen comes back to the foreground.
		ad_webview.loadUrl("http://ads.example/BannerAds.htm");
		zd_sim = CarSet.get(this, "zd_sim", "");
		// Network loss is checked again here because the connectivity receiver only reacts to
		// changes that happen while it is registered.
		CheckNetwork cn = new CheckNetwork(context);
		if (!cn.CheckNetworkAvailable()) {
			deviceStatic = "3";
			CarSet.set(context, "deviceStatic", deviceStatic);
			setBackground(R.drawable.state_meiwang);

		}
		// car_num is assigned in setView during onCreate; the guard keeps a missing view from
		// stopping the resume.
		if (car_num != null) {
			car_num.setText(CarSet.get(context, "telofo", ""));
		}
		// Login values are read again so that values written to CarSet while this screen was away
		// are used by the next command.
		userId = CarSet.get(context, "id", 0);
		psd = CarSet.get(context, "psd", "");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the heartbeat so no more ticks are posted to this handler, then unregisters both
		// receivers that onCreate registered.
		stopTimer();
		context.unregisterReceiver(recevier);
		unregisterReceiver(mReceiver);
	}

	/**
	 * Order matters here: context is assigned before anything reads it, init and init2 build the
	 * views before setBackground and the acc check touch the static views, and mTabPager must
	 * exist before setCurrentItem(1) opens the status page.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		context = this;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels; setView uses it to size the ad banner.
		width = wm.getDefaultDisplay().getWidth();
		userId = CarSet.get(context, "id", 0);
		psd = CarSet.get(context, "psd", "");
		user = findViewById(R.id.user);
		password_view = findViewById(R.id.password_view);
		main_view = findViewById(R.id.main_view);
		// With the password gate on and a stored password, the main view is hidden behind the
		// password view until Confirm accepts the typed password.
		if (CarSet.get(context, "isNeedPasswore", false)) {
			if (!psd.equals("")) {
				user.setText(CarSet.get(context, "id", 0) + " "
						+ CarSet.get(context, "nickname", ""));
				password_view.setVisibility(View.VISIBLE);
				main_view.setVisibility(View.GONE);
			}
		}

		text = findViewById(R.id.num);

		// The launching intent must carry extras with "deviceStatic", since getExtras() is
		// dereferenced directly; the value is then persisted for other readers.
		deviceStatic = (String) getIntent().getExtras().get("deviceStatic");

		CarSet.set(context, "deviceStatic", deviceStatic);
		// Starts the 20 s heartbeat unless a schedule is already active.
		if (isStopTime) {
			startTimer(0, 20 * 1000);
		}
		// Writes a default start timeout of 300 only when the stored value is 0, so a user setting
		// is kept.
		if (CarSet.get(context, "SetStartTimeout", 0) == 0) {
			CarSet.set(context, "SetStartTimeout", 300);
		}

		needLoginDialog = new SchoDialog(context, 1, "此功能需登录后才能使用！");
		defaultPasswordDialog = new SchoDialog(context, 1, context.getString(R.string.need_password_todo));
		notOnlineDialog = new SchoDialog(context, 1, context.getString(R.string.device_not_online));
		notSupportedDialog = new SchoDialog(context, 1, context.getString(R.string.device_not_support));
		// Registers this activity so handleMessage receives app-wide messages under the ID from
		// getMessageHandlerId.
		LingDongApp.registerMessageHandler(this);
		recevier = new SmsReceiver();
		IntentFilter smsFilter = new IntentFilter(ACTION);

		smsFilter.setPriority(1000);
		registerReceiver(recevier, smsFilter);
		// 注册广播接收
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		// Must exist before any command, since Control and the handler cases use it.
		progressDialog = new ProgressDialog(context);

		zd_sim = CarSet.get(this, "zd_sim", "");

		userId = CarSet.get(context, "id", 0);
		psd = CarSet.get(context, "psd", "");

		init();
		init2();
		// The online icon is set first, and the checks below override it. The last matching check
		// wins: with no network and no login, deviceStatic ends as "4".
		setBackground(R.drawable.state_zaixian);
		if (CarSet.get(context, "acc", false)) {
			acc.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.zhuangtaiacc));
			qidong.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.engin_click));
		} else {
			acc.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.accguan));
			qidong.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.engin_nomal));
		}
		CheckNetwork cn = new CheckNetwork(context);
		if (!cn.CheckNetworkAvailable()) {
			deviceStatic = "3";
			CarSet.set(context, "deviceStatic", deviceStatic);
			setBackground(R.drawable.state_meiwang);

		}
		if (userId == 0 || psd.equals("")) {
			deviceStatic = "4";
			CarSet.set(context, "deviceStatic", deviceStatic);
			setBackground(R.drawable.state_meidenglu);
		}

		// Page 1 is the status page, the second view added in setView.
		mTabPager.setCurrentItem(1);
	}

	private void init2() {
		mTabPager = findViewById(R.id.tabpager);
		// Clears any touch listener on the pager; MyOnPageChangeListener keeps the tab highlight
		// in step with swipes.
		mTabPager.setOnTouchListener(null);
		mTabPager.setOnPageChangeListener(new MyOnPageChangeListener());

		setView();
	}

	private View controlPage, statusPage, morePage;

	/**
	 * Inflates the three pages, wires the ad banner, the call button and the more-page entries,
	 * then builds an adapter over a fixed list of those views.
	 */
	private void setView() {

		LayoutInflater mLi = LayoutInflater.from(this);
		controlPage = mLi.inflate(R.layout.control, null);
		statusPage = mLi.inflate(R.layout.state_view, null);

		morePage = mLi.inflate(R.layout.more, null);

		boolean isGone = true;
		ad_webview = statusPage.findViewById(R.id.ad_webview);
		// isGone records the visibility the layout gave the ad view, and this decides below
		// whether it gets resized.
		if (ad_webview.getVisibility() == View.GONE) {
			isGone = true;
		} else if (ad_webview.getVisibility() == View.VISIBLE) {
			isGone = false;
		}
		ad_webview.getSettings().setJavaScriptEnabled(true);
		ad_webview.getSettings().setSupportZoom(true);
		ad_webview.getSettings().setBuiltInZoomControls(false);
		ad_webview.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Returning true after loadUrl keeps links opened inside the same WebView rather than
		// passing them to another app.
		ad_webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (LanguageEnvUtils.showAd()) {
			if (!isGone) {
				// Height is width * 200 / 1000 in integer math, one fifth of the width; a 1080 px
				// screen gives a 1080 x 216 banner.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, width * 200 / 1000);
				ad_webview.setLayoutParams(params);
				ad_webview.setVisibility(View.VISIBLE);
			}
		
			ad_webview.loadUrl("http://ads.example/BannerAds.htm");
		} else {
			ad_webview.setVisibility(View.GONE);
		}
		// 打电话

		View call = controlPage.findViewById(R.id.call);
		show_text = controlPage.findViewById(R.id.show_text);
		qidong = controlPage.findViewById(R.id.qidong);

		View location = morePage.findViewById(R.id.location);
		View tracked = morePage.findViewById(R.id.tracked);
		car_num = morePage.findViewById(R.id.car_num);

		View faq = morePage.findViewById(R.id.faq);
		// The FAQ entry is shown only when LanguageEnvUtils reports a Chinese locale.
		if (LanguageEnvUtils.isZh()) {
			faq.setVisibility(View.VISIBLE);
		} else {
			faq.setVisibility(View.GONE);
		}

		// Must run after statusPage is inflated and after qidong is assigned just above, because
		// setMoreView looks up the status views and sets qidong's background.
		setMoreView();

		faq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, FAQActivity.class);
				startActivity(intent);
			}
		});
		location.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Location and tracking need a stored login; a zero id or an empty password shows
				// the login-required dialog instead.
				if (userId == 0 || psd.equals("")) {
					needLoginDialog.show();
				} else {
					Intent intent = new Intent(MainActivity.this,
							LocationActivity.class);
					startActivity(intent);

				}

			}
		});
		tracked.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (userId == 0 || psd.equals("")) {
					needLoginDialog.show();
				} else {
					Intent intent = new Intent(MainActivity.this,
							TrackActivity.class);
					startActivity(intent);
				}

			}
		});
		show_text.setVisibility(View.GONE);
		if (userId == 0) {

			login1.setVisibility(View.VISIBLE);
			stateListView.setVisibility(View.GONE);
		}

		call.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// check shows its own alert when no device number is stored, so setPhone runs only
				// with a non-empty number.
				if (check(zd_sim)) {
					setPhone(zd_sim);
				}
			}
		});

		// The order of this list fixes the page indices (0 control, 1 status, 2 more), and these
		// match the tab indices used by setCurPoint and onClick.
		final ArrayList<View> views = new ArrayList<View>();

		views.add(controlPage);
		views.add(statusPage);
		views.add(morePage);
		PagerAdapter mPagerAdapter = new PagerAdapter() {
			// instantiateItem returns the page view itself, so an identity check is enough to
			// match a page to its key object.
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			public int getCount() {
				return views.size();
			}

			// Pages are removed from the pager but stay in the list, so the same view is re-added
			// when its page comes back.
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};

		mTabPager.setAdapter(mPagerAdapter);
	}

	private void init() {
		liaotian = findViewById(R.id.liaotian);
		faxian = findViewById(R.id.faxian);
		tongxunlu = findViewById(R.id.tongxunlu);
		mScrollLayout = findViewById(R.id.ScrollLayout);
		LinearLayout linearLayout = findViewById(R.id.lllayout);
		// The tab count comes from the scroll layout's children, so lllayout must have at least
		// that many LinearLayout children or getChildAt returns null.
		mViewCount = mScrollLayout.getChildCount();
		mTabs = new LinearLayout[mViewCount];

		for (int i = 0; i < mViewCount; i++) {
			mTabs[i] = (LinearLayout) linearLayout.getChildAt(i);
			mTabs[i].setEnabled(true);
			mTabs[i].setOnClickListener(this);
			mTabs[i].setTag(i);
		}

		mCurSel = 0;
		// A disabled tab marks the selection; setCurPoint re-enables the old tab and disables the
		// new one.
		mTabs[mCurSel].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
		set = findViewById(R.id.set);
		state_view = findViewById(R.id.state_view);

		set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showMenuWindow(MainActivity.this);
			}
		});

	}

	public void showMenuWindow(Activity context) {

		// The popup is anchored to the settings button at the top right, with an x offset of 10
		// and a y offset of 120.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		menuWindow.showAtLocation((View) this.findViewById(R.id.set),
				Gravity.RIGHT | Gravity.TOP, 10, 120);
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			// Any item in the popup only closes it.
			menuWindow.dismiss();

		}
	};
	private OnClickListener itemsOnClick2 = new OnClickListener() {

		public void onClick(View v) {

		}
	};

	private void setCurPoint(int index) {
		// Out-of-range or already-selected indexes return without change. For index 2, tabs 0 and
		// 1 are re-enabled as needed and the third label turns 0xff39ace6 while the other two
		// become 0xff808080.
		if (index < 0 || index > mViewCount - 1 || mCurSel == index) {
			return;
		}

		mTabs[mCurSel].setEnabled(true);
		mTabs[index].setEnabled(false);

		mCurSel = index;
		if (index == 0) {
			liaotian.setTextColor(0xff39ace6);
			faxian.setTextColor(0xff808080);
			tongxunlu.setTextColor(0xff808080);

		} else if (index == 1) {
			liaotian.setTextColor(0xff808080);
			faxian.setTextColor(0xff39ace6);
			tongxunlu.setTextColor(0xff808080);
		} else {
			liaotian.setTextColor(0xff808080);
			faxian.setTextColor(0xff808080);
			tongxunlu.setTextColor(0xff39ace6);
		}

	}

	public void Set(View v) {
		Intent intent = new Intent(this, CarSettingActivity.class);
		startActivity(intent);

	}

	public void More(View v) {
		Intent intent = new Intent(this, MoreSetActivity.class);
		// Started with request code 1; onActivityResult reacts only to result code 2.
		startActivityForResult(intent, 1);
	}

	public void SheFang(View v) {
		// Each command passes its own pair of CarSet flags: the first allows the network path and
		// the second allows the SMS path. It also passes the SMS text and the ControlThread key,
		// which is 0 here.
		order_short = context.getString(R.string.lock);
		Control(context.getString(R.string.sending_out_locking_signal), "shefang",
				CarSet.get(context, "1111", false),
				CarSet.get(context, "1101", false), "LOCK", 0);

	}

	public void Yue(View v) {
		// The balance query has only an SMS path: confirming the dialog with tag 1 sends "Q" to
		// the device number, unless deviceStatic is "5".
		order = "余额";
		if (deviceStatic.equals("5")) {
			notSupportedDialog.show();
		} else {
			type = "余额";

			CustomDialog3 dialog = new CustomDialog3(context, R.style.mystyle2,
					R.layout.customdialog3, new DialogListener() {

						@Override
						public void setTag(int tag) {
							switch (tag) {
							case 1:
								ControlTheCar("Q");
								break;
							}
						}
					});
			dialog.show();
		}

	}

	public void CheFang(View v) {
		// Unlock uses key 1 and dotype "chefang", so a successful case 17 reply stores astate 0.
		order_short = context.getString(R.string.unlock);
		Control(context.getString(R.string.sending_out_unlocking_signal), "chefang",
				CarSet.get(context, "1112", false),
				CarSet.get(context, "1102", false), "UNLOCK", 1);
	}

	public void SeekVehicle(View v) {
		// The seek label is passed as doType, so case 17 finds neither "shefang" nor "chefang" and
		// leaves astate unchanged.
		order_short = context.getString(R.string.seek_vehicle);
		Control(context.getString(R.string.sending_out_seek_vehicle_signal), order_short,
				CarSet.get(context, "1113", false),
				CarSet.get(context, "1103", false), "FIND", 2);
	}

	public void QiDong(View v) {
		// Engine start uses key 3, which calls SetEngineStart with the stored start timeouts.
		order_short = context.getString(R.string.start);
		Control(context.getString(R.string.sending_out_starting_signal), "qidong",
				CarSet.get(context, "1114", false),
				CarSet.get(context, "1104", false), "START", 3);
	}

	public void About(View v) {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	public void Confirm(View v) {
		// Compares the typed text with the stored password. On a match the main view is revealed;
		// either way the field is cleared.
		if (text.getText().toString().equals(CarSet.get(context, "psd", ""))) {
			password_view.setVisibility(View.GONE);
			main_view.setVisibility(View.VISIBLE);
			text.setText("");
		} else {
			ToastTheContent("密码不正确，请重新输入密码");
			text.setText("");
		}
	}

	public void QA(View v) {
		Intent intent = new Intent();
		intent.setClass(context, FAQActivity.class);
		startActivity(intent);
	}

	/**
	 * 验证密码，默认密码时提示并返回 false
	 */
	public boolean CheckPassword() {
		// The password is rejected when it equals a fixed default literal, and then the dialog
		// asks the user to change it.
		boolean is_ok = true;
		if (psd.equals("123456")) {
			defaultPasswordDialog.show();
			is_ok = false;
		}

		return is_ok;
	}

	// 启动
	private void QDPlayer() {
		// Each call creates its own player, which releases itself when playback completes, so
		// overlapping sounds do not share state.
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.start);
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		mediaPlayer.start();
	}

	// 哔哔
	private void BMPlayer() {

		// Beep played before an SMS command is sent, and for new-order messages that are not
		// engine starts.
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.bumu);
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		mediaPlayer.start();

	}

	// 设防
	private void LockPlayer() {

		// Played after a successful lock reply in case 17.
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.lock);
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		mediaPlayer.start();

	}

	// 撤防
	private void unLockPlayer() {

		// Played after a successful unlock reply in case 17.
		MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.unlock);
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		mediaPlayer.start();

	}

	/**
	 * ScrollLayout中view发生变化接口的实现方法
	 */
	public void OnViewChange(int index) {
		// Keeps the tab highlight in step when the scroll layout changes view.
		setCurPoint(index);
	}

	@Override
	public void onClick(View v) {
		// The tag was set to the tab's index in init, so the cast to Integer holds for every tab.
		int pos = (Integer) (v.getTag());
		setCurPoint(pos);
		mTabPager.setCurrentItem(pos);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int arg0) {
			// Swipes update only the tab highlight; the pager has already moved.
			setCurPoint(arg0);
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageScrollStateChanged(int arg0) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed with no action; back opens a confirm dialog that is given the
		// handler instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			CustomDialog dialog = new CustomDialog(context, R.style.mystyle2,
					R.layout.customdialog, handler);

			dialog.show();
			return true;

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 判断手机号码是否已设置
	 */
	public boolean check(String str) {
		// Only the empty string is refused, with an alert; null is not equal to "", so it passes
		// as true.
		boolean OK_FLAG = true;
		if ("".equals(str)) {
			OK_FLAG = false;
			new AlertDialog.Builder(this)
					.setTitle("您未设置电话号码。")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();

		}
		return OK_FLAG;
	}

	public void setPhone(String phone) {
		// Calls directly with ACTION_CALL, which needs the CALL_PHONE permission, but only when
		// the stored "1100" flag is true.
		if (CarSet.get(context, "1100", false)) {
			Intent myIntentDial = new Intent("android.intent.action.CALL",
					Uri.parse("tel:" + phone));
			startActivity(myIntentDial);
		} else {
			notSupportedDialog.show();
		}
	}

	public void ControlTheCar(String controlMethod) {
		// The beep plays before the SMS is sent; with no stored device number, check shows its
		// alert and nothing is sent.
		if (check(zd_sim)) {

			BMPlayer();
			setSMS(zd_sim, "", controlMethod);

		}
	}

	public void setSMS(String phone, String command, String sms) {
		// sms is the message body, and the command argument is not used.
		show_text.setVisibility(View.GONE);
		show_text.setText(type + "指令发送中，请等待……");

		// 获得短信管理器
		SmsManager smsManager = SmsManager.getDefault();
		// 拆分短信内容（手机短信长度限制）
		List<String> divideContents = smsManager.divideMessage(sms);
		for (String part : divideContents) {
			// divideMessage splits text longer than one SMS into parts; each part is sent with no
			// sent or delivery intents, so no delivery result comes back.
			smsManager.sendTextMessage(phone, null, part, null, null);
		}
	}

	@Override
	public boolean handleMessage(Object caller, int messageId, int arg1,
			Object... args) {
		switch (messageId) {
		// A new-order message plays the start sound when the current type is the engine-start
		// text, and the beep otherwise. It always returns false.
		case IMessageId.MESSAGE_ID_NEW_ORDER:
			if (context.getString(R.string.sending_out_starting_signal).equals(type)) {
				QDPlayer();
			} else {
				BMPlayer();
			}
			break;
		}
		return false;
	}

	@Override
	public long getMessageHandlerId() {
		// ID under which LingDongApp routes messages to this activity after onCreate registers it.
		return IMessageHandlerId.HANDLER_ORDER_CONTAINER_ID;
	}

	public void ToastTheContent(String content) {

		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	// 设置当前的状态图标
	public void setBackground(int ui_id) {
		// Requires state_view from init; every state change in the handler goes through here.
		state_view.setBackgroundDrawable(context.getResources().getDrawable(
				ui_id));
	}

	/**
	 * 取消定时器
	 */

	public static void setTimeCancel() {
		// Cancels the shared Timer but leaves timer, task and isStopTime as they are, unlike
		// stopTimer.
		timer.cancel();
	}

	/**
	 * 定时发送心跳消息
	 */
	private void startTimer(long delay, long period) {
		// The Timer and task are built lazily. Callers stop the old schedule first, or check
		// isStopTime, because scheduling a task that is already scheduled throws
		// IllegalStateException.
		isStopTime = false;
		if (timer == null) {
			timer = new Timer();
		}

		if (task == null) {
			task = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the Timer's own thread, so it only posts message 20 and
					// leaves the UI work to the handler.
					Message message = new Message();
					message.what = 20;
					handler.sendMessage(message);

				}
			};
		}

		if (timer != null && task != null) {
			timer.schedule(task, delay, period);
		}
	}

	public static void stopTimer() {
		// Both references are set to null after cancel because a cancelled Timer or TimerTask
		// cannot be scheduled again; startTimer then builds new ones.
		isStopTime = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * Looks up the status-page views, chooses between the map image and the address text, and
	 * draws the stored state. updateMoreView repeats the drawing for later refreshes.
	 */
	public void setMoreView() {
		sd_ImageView = statusPage.findViewById(R.id.sd);
		sd_text = statusPage.findViewById(R.id.sd_text);
		weiyibaojing = statusPage.findViewById(R.id.weiyibaojing);
		chaijibaojing = statusPage.findViewById(R.id.chaijibaojing);
		zhendongbaojing = statusPage.findViewById(R.id.zhendongbaojing);
		chefanbaojing = statusPage.findViewById(R.id.cefanbaojing);
		fangdaobaojing = statusPage.findViewById(R.id.fangdaobaojing);
		pengzhuangbaojing = statusPage.findViewById(R.id.pengzhuangbaojing);
		chaosubaojing = statusPage.findViewById(R.id.chaosubaojing);
		qiuzhubaojing = statusPage.findViewById(R.id.qiuzhubaojing);
		acc = statusPage.findViewById(R.id.acc);
		fangdaozhuangtai = statusPage.findViewById(R.id.fangdaozhuangtai);
		time = statusPage.findViewById(R.id.time);
		map_view = statusPage.findViewById(R.id.map_view);
		google_image_view = statusPage
				.findViewById(R.id.google_image_view);

		address = statusPage.findViewById(R.id.address);
		if (!LanguageEnvUtils.showGoogleMap()) {
			address.setVisibility(View.VISIBLE);
			map_view.setVisibility(View.GONE);
		} else {
			address.setVisibility(View.GONE);
			map_view.setVisibility(View.VISIBLE);
			// Builds a static-map image request centred on the stored lat and lng, at zoom 15 and
			// 300x250 pixels, and taps on it open LocationActivity.
			String url = "http://ditu.google.cn/maps/api/staticmap?center="
					+ CarSet.get(context, "lat", 0.0) + ","
					+ CarSet.get(context, "lng", 0.0)
					+ "&zoom=15&size=300x250";
			ImageLoad.display1(this, url, google_image_view);
			google_image_view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(context, LocationActivity.class);
					startActivity(intent);
				}
			});
		}

		int astate = CarSet.get(context, "astate", 0);
		gpsdt = CarSet.get(context, "gpsdt", "");
		int sd = CarSet.get(context, "spd", 0);
		sd_text.setText(String.valueOf(sd));
		// astate 1 shows the armed icon and 0 the unlocked icon; any other value keeps the current
		// icon.
		if (astate == 1) {
			fangdaozhuangtai.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.fangdaozhuangtai));
		} else if (astate == 0) {
			fangdaozhuangtai.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.fangdaokaisuo));
		}
		time.setText(gpsdt);
		// Speed is bucketed by tens, each range being (n-10, n], with 0 apart. For example, 37
		// falls in 30 < sd <= 40 and gets sd40. Values above 250 or below 0 match no branch and
		// keep the previous image.
		if (sd == 0) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd0));
		} else if (sd > 0 && sd <= 10) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd10));

		} else if (sd > 10 && sd <= 20) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd20));

		} else if (sd > 20 && sd <= 30) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd30));

		} else if (sd > 30 && sd <= 40) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd40));

		} else if (sd > 40 && sd <= 50) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd50));

		} else if (sd > 50 && sd <= 60) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd60));

		} else if (sd > 60 && sd <= 70) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd70));

		} else if (sd > 70 && sd <= 80) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd80));

		} else if (sd > 80 && sd <= 90) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd90));

		} else if (sd > 90 && sd <= 100) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd100));

		}

		else if (sd > 100 && sd <= 110) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd110));

		} else if (sd > 110 && sd <= 120) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd120));

		} else if (sd > 120 && sd <= 130) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd130));

		} else if (sd > 130 && sd <= 140) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd140));

		} else if (sd > 140 && sd <= 150) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd150));

		} else if (sd > 150 && sd <= 160) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd160));

		} else if (sd > 160 && sd <= 170) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd170));

		} else if (sd > 170 && sd <= 180) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd180));

		} else if (sd > 180 && sd <= 190) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd190));

		} else if (sd > 190 && sd <= 200) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd200));

		} else if (sd > 200 && sd <= 210) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd210));

		} else if (sd > 210 && sd <= 220) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd220));

		} else if (sd > 220 && sd <= 230) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd230));

		} else if (sd > 230 && sd <= 240) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd240));

		} else if (sd > 240 && sd <= 250) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd250));

		}

		// The acc flag controls both the ACC icon on the status page and the start button on the
		// control page.
		if (CarSet.get(context, "acc", false)) {
			acc.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.zhuangtaiacc));
			qidong.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.engin_click));
		} else {
			acc.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.accguan));
			qidong.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.engin_nomal));
		}
		// Each alarm indicator follows its own stored flag and is GONE when the flag is false or
		// missing.
		if (CarSet.get(context, "hr", false)) {
			qiuzhubaojing.setVisibility(View.VISIBLE);
		} else {
			qiuzhubaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "copsa", false)) {
			chaijibaojing.setVisibility(View.VISIBLE);
		} else {
			chaijibaojing.setVisibility(View.GONE);

		}
		if (CarSet.get(context, "ata", false)) {
			fangdaobaojing.setVisibility(View.VISIBLE);
		} else {
			fangdaobaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "osa", false)) {
			chaosubaojing.setVisibility(View.VISIBLE);
		} else {
			chaosubaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "cla", false)) {
			pengzhuangbaojing.setVisibility(View.VISIBLE);
		} else {
			pengzhuangbaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "toosa", false)) {
			chefanbaojing.setVisibility(View.VISIBLE);
		} else {
			chefanbaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "vba", false)) {
			zhendongbaojing.setVisibility(View.VISIBLE);
		} else {
			zhendongbaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "dpa", false)) {
			weiyibaojing.setVisibility(View.VISIBLE);
		} else {
			weiyibaojing.setVisibility(View.GONE);
		}
		address.setText(CarSet.get(context, "address", ""));
	}

	/**
	 * Static so the static updateMore runnable can call it. It redraws the same state as
	 * setMoreView without the map setup, so setMoreView must have run first to assign the views.
	 */
	public static void updateMoreView() {

		int astate = CarSet.get(context, "astate", 0);
		String gpsdt = CarSet.get(context, "gpsdt", "");
		int sd = CarSet.get(context, "spd", 0);
		sd_text.setText(String.valueOf(sd));
		if (astate == 1) {
			fangdaozhuangtai.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.fangdaozhuangtai));
		} else if (astate == 0) {
			fangdaozhuangtai.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.fangdaokaisuo));
		}

		time.setText(gpsdt);
		if (sd == 0) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd0));
		} else if (sd > 0 && sd <= 10) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd10));

		} else if (sd > 10 && sd <= 20) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd20));

		} else if (sd > 20 && sd <= 30) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd30));

		} else if (sd > 30 && sd <= 40) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd40));

		} else if (sd > 40 && sd <= 50) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd50));

		} else if (sd > 50 && sd <= 60) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd60));

		} else if (sd > 60 && sd <= 70) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd70));

		} else if (sd > 70 && sd <= 80) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd80));

		} else if (sd > 80 && sd <= 90) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd90));

		} else if (sd > 90 && sd <= 100) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd100));

		}

		else if (sd > 100 && sd <= 110) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd110));

		} else if (sd > 110 && sd <= 120) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd120));

		} else if (sd > 120 && sd <= 130) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd130));

		} else if (sd > 130 && sd <= 140) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd140));

		} else if (sd > 140 && sd <= 150) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd150));

		} else if (sd > 150 && sd <= 160) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd160));

		} else if (sd > 160 && sd <= 170) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd170));

		} else if (sd > 170 && sd <= 180) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd180));

		} else if (sd > 180 && sd <= 190) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd190));

		} else if (sd > 190 && sd <= 200) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd200));

		} else if (sd > 200 && sd <= 210) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd210));

		} else if (sd > 210 && sd <= 220) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd220));

		} else if (sd > 220 && sd <= 230) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd230));

		} else if (sd > 230 && sd <= 240) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd240));

		} else if (sd > 240 && sd <= 250) {
			sd_ImageView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sd250));

		}
		if (CarSet.get(context, "acc", false)) {
			acc.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.zhuangtaiacc));
			qidong.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.engin_click));
		} else {
			acc.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.accguan));
			qidong.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.engin_nomal));
		}
		if (CarSet.get(context, "hr", false)) {
			qiuzhubaojing.setVisibility(View.VISIBLE);
		} else {
			qiuzhubaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "copsa", false)) {
			chaijibaojing.setVisibility(View.VISIBLE);
		} else {
			chaijibaojing.setVisibility(View.GONE);

		}
		if (CarSet.get(context, "ata", false)) {
			fangdaobaojing.setVisibility(View.VISIBLE);
		} else {
			fangdaobaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "osa", false)) {
			chaosubaojing.setVisibility(View.VISIBLE);
		} else {
			chaosubaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "cla", false)) {
			pengzhuangbaojing.setVisibility(View.VISIBLE);
		} else {
			pengzhuangbaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "toosa", false)) {
			chefanbaojing.setVisibility(View.VISIBLE);
		} else {
			chefanbaojing.setVisibility(View.GONE);
		}
		if (CarSet.get(context, "vba", false)) {
			zhendongbaojing.setVisibility(View.VISIBLE);
		} else {
			zhendongbaojing.setVisibility(View.GONE);
		}

		if (CarSet.get(context, "dpa", false)) {
			weiyibaojing.setVisibility(View.VISIBLE);
		} else {
			weiyibaojing.setVisibility(View.GONE);
		}

		address.setText(CarSet.get(context, "address", ""));

	}

	/**
	 * Posted by the handler after replies that change stored state; it runs on the main thread,
	 * where the view updates must happen.
	 */
	public static Runnable updateMore = new Runnable() {

		@Override
		public void run() {
			updateMoreView();
		}
	};

	public void Control(String orderText, String doType, boolean webOrd,
			final boolean smsOrd, final String code, int key) {
		// order and type record the progress text for the dialog and for handleMessage's
		// start-sound check.
		order = orderText;
		dotype = doType;
		// Code "5" refuses every command. Codes "3", "4" and "2" switch to the SMS dialog, and any
		// other code uses the network path.
		if (deviceStatic.equals("5")) {
			notSupportedDialog.show();
		} else {
			progressDialog.setMessage(order);
			type = orderText;
			// 无网络、未登录或设备离线时改用短信控制
			if (deviceStatic.equals("3")
					|| deviceStatic.equals("4")
					|| deviceStatic.equals("2")) {

				// Tag 1 confirms the SMS: without the SMS flag the command is refused, otherwise
				// code is sent as the message text.
				CustomDialog3 dialog = new CustomDialog3(context,
						R.style.mystyle2, R.layout.customdialog3,
						new DialogListener() {

							@Override
							public void setTag(int tag) {
								if (tag == 1) {
									if (!smsOrd) {
										notSupportedDialog.show();
									} else {
										ControlTheCar(code);
									}
								}
							}
						});
				dialog.show();

			} else {

				// The network path first rejects the default password, then needs the web flag,
				// and only then shows progress and starts the thread for key.
				if (CheckPassword()) {
					if (!webOrd) {
						notSupportedDialog.show();
					} else {
						progressDialog.show();
						new ControlThread(key).start();
					}
				}

			}
		}
	}

	
	/**
	 * Shared by every command; the handler dismisses it when a reply comes back.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Runs one web call off the main thread, chosen by key. Results come back through the handler
	 * passed to YaYaWebService, and a key with no branch does nothing.
	 */
	class ControlThread extends Thread {
		private int key;

		public ControlThread(int key) {
			this.key = key;
		}

		@Override
		public void run() {
			// Keys 0 to 3 come from the command buttons, 4 from case 23, and 21 from each timer
			// tick; no call in this file creates key 20.
			if (key == 0) {
				// 设防
				YaYaWebService.SetSecurityOn(userId, psd, context, handler);
			} else if (key == 1) {
				// 撤防
				YaYaWebService.SetSecurityOff(userId, psd, context, handler);
			} else if (key == 2) {
				// 寻车
				YaYaWebService.SeekVehicle(userId, psd, context, handler);
				
			} else if (key == 3) {
				// 启动
				YaYaWebService.SetEngineStart(userId, psd,
						CarSet.get(context, "SetStartTimeout", 600),
						CarSet.get(context, "SetTryStartTimeout", 1200),
						context, handler);

			} else if (key == 4) {
				// 登录
				YaYaWebService.Login(userId, psd, context, handler, dataList,
						isTimer);

			} else if (key == 20) {
				// 心跳包
				YaYaWebService.Heartbeat(userId, psd,
						CarSet.get(context, "gpsdtUnix", ""), context, handler,
						dataList);
			} else if (key == 21) {
				// 心跳包
				YaYaWebService.Heartbeat2(userId, psd,
						CarSet.get(context, "gpsdtUnix", ""), context, handler,
						dataList);

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Result code 2 from MoreSetActivity switches the pager to the status page.
		if (resultCode == 2) {
			mTabPager.setCurrentItem(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
