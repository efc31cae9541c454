/*
 * Shows recorded tracks on a map page loaded into a WebView from app assets. The page is chosen by
 * LanguageEnvUtils.showGoogleMap(). Date and time fields start one step past the stored
 * "gpsdtlong" and can be changed through picker dialogs. Confirm sends the chosen moment to
 * YaYaWebService.LoadSimpleTracks on a worker thread. When handler gets message 18, it reads the
 * JSON stored under "Tracks", passes it to the page's createAllOfTrack function and shows or hides
 * the track-list button. The page calls back through the "demo" interface to receive the stored
 * location. Every value put into a JavaScript call passes through jsString first.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.LanguageEnvUtils;
import com.solrirel.myyaya.util.TimeHelp;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.SelectTrackesPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TrackActivity extends Activity {
	public static WebView webView;
	private Context context;
	/**
	 * DATE_DIALOG_ID and TIME_DIALOG_ID pick the dialog in onCreateDialog, and SHOW_DATAPICK and
	 * SHOW_TIMEPICK are message codes for dateandtimeHandler.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int TIME_DIALOG_ID = 3;
	private static final int SHOW_DATAPICK = 0;
	private static final int SHOW_TIMEPICK = 2;
	private EditText showDate = null;
	private Button pickDate = null;
	private Button confire = null;
	private EditText showTime = null;
	private Button pickTime = null;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private int userId = 0;
	private String psd = null;
	/**
	 * The same list goes to LoadSimpleTracks and to the track popup, so the popup shows whatever
	 * that call left in it.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
	private Long gpsdtlong;
	private ProgressDialog progressDialog;
	private String location;
	Button location_bt;
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 18:
				progressDialog.dismiss();
				ToastTheContent(result);
				String tracks = CarSet.get(context, "Tracks", "[]");
				webView.loadUrl("javascript:createAllOfTrack('" + jsString(tracks) + "')");
				// Exact text compare: only the literal "[]" hides the button (message 19), and any
				// other content shows it (message 20).
				if (tracks.equals("[]")) {
					handler.sendEmptyMessage(19);

				} else {
					handler.sendEmptyMessage(20);

				}
				break;

			case 19:
				show_trackes.setVisibility(View.GONE);
				break;

			case 20:
				show_trackes.setVisibility(View.VISIBLE);
				break;
			// Code 0 (SHOW_DATAPICK) on this handler redraws the stored tracks without a new
			// request; date clicks go to dateandtimeHandler instead.
			case SHOW_DATAPICK:
				String storedTracks = CarSet.get(context, "Tracks", "[]");
				webView.loadUrl("javascript:createAllOfTrack('" + jsString(storedTracks) + "')");
				break;
			default:
				break;

			}
		}
	};
	private TextView chatExpertName;
	public Button show_trackes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view2);
		context = this;
		userId = CarSet.get(context, "id", 0);
		psd = CarSet.get(context, "psd", "");
		gpsdtlong = CarSet.get(context, "gpsdtlong", 0L);
		// Adds 60000 to the stored timestamp before it seeds the pickers. With nothing stored, the
		// base is 0, giving 60000.
		gpsdtlong = gpsdtlong + 60000;
		System.out.println(gpsdtlong);
		// initializeViews must come first, because setDateTime and setTimeOfDay write into
		// showDate and showTime.
		initializeViews();
		setDateTime();
		setTimeOfDay();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.sending_out_signal));
		location = CarSet.get(context, "location", "");
		chatExpertName=findViewById(R.id.chatExpertName);
		chatExpertName.setText(getString(R.string.tracking));
		// webView is only set here, so the click listener and handler paths that call loadUrl rely
		// on onCreate having finished.
		webView = findViewById(R.id.myweb);
		show_trackes =findViewById(R.id.show_trackes);
		show_trackes.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showTrackes(context);
			}
			
		});
		location_bt = findViewById(R.id.location_bt);
		location_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tracks = CarSet.get(context, "Tracks", "[]");
				webView.loadUrl("javascript:createAllOfTrack('" + jsString(tracks) + "')");

			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// The page reaches this object as "demo". Because WebView runs JavaScript-bridge calls off
		// the UI thread, adrdMethod posts to handler before calling loadUrl.
		webView.addJavascriptInterface(new Object() {
			@SuppressWarnings("unused")
			public void adrdMethod(final String msg) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!LanguageEnvUtils.showGoogleMap()) {
							webView.loadUrl("javascript:setlocation('"
									+ jsString(location) + "')");
						} else {
							webView.loadUrl("javascript:setlocation('"
									+ jsString(location) + "')");
						}
						System.out.println("进来");
					}
				});
				System.out.println(msg);
			}
		}, "demo");
		if (!LanguageEnvUtils.showGoogleMap()) {
			webView.loadUrl("file:///android_asset/tracked.html");
		} else {
			webView.loadUrl("file:///android_asset/google_tracke.html");
		}
	}

	private void initializeViews() {
		showDate = findViewById(R.id.showdate);
		confire = findViewById(R.id.confire);
		pickDate = findViewById(R.id.pickdate);
		showTime = findViewById(R.id.showtime);
		pickTime = findViewById(R.id.picktime);
		showDate.setFocusable(false);
		showTime.setFocusable(false);

		confire.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds "date time:00" from the two fields. The hour is not zero-padded, so hour
				// 9 and minute 5 give "9:05:00".
				String quareTime = showDate.getText().toString() + " "
						+ showTime.getText().toString() + ":" + "00";
				progressDialog.show();
				new ControlThread(7, quareTime).start();
			}
		});
		showDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new Message has what 0, which equals SHOW_DATAPICK, so the date dialog opens
				// even if the view check fails.
				Message msg = new Message();
				if (showDate.equals(v)) {
					msg.what = SHOW_DATAPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});
		showTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				if (showTime.equals(v)) {
					msg.what = SHOW_TIMEPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});
		pickDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				if (pickDate.equals(v)) {
					msg.what = SHOW_DATAPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});
		pickTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				if (pickTime.equals(v)) {
					msg.what = SHOW_TIMEPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});
	}

	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// onCreateDialog builds each dialog once, and onPrepareDialog refreshes its values
				// on every later show.
				showDialog(DATE_DIALOG_ID);
				break;
			case SHOW_TIMEPICK:
				showDialog(TIME_DIALOG_ID);
				break;
			}
		}
	};

	private void setDateTime() {
		mYear = Integer.parseInt(TimeHelp.LongTOFormat_Year(gpsdtlong));
		// DatePickerDialog months are 0-based. A parsed month "03" is stored as 2, and
		// updateDateDisplay adds the 1 back, showing "03".
		mMonth = Integer.parseInt(TimeHelp.LongTOFormat_Month(gpsdtlong)) - 1;
		mDay = Integer.parseInt(TimeHelp.LongTOFormat_Day(gpsdtlong));
		updateDateDisplay();
	}

	private void updateDateDisplay() {

		// Pads month and day to two digits, giving yyyy-MM-dd; the year is printed as is.
		showDate.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));

	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			mYear = year;

			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();

		}
	};

	private void setTimeOfDay() {

		mHour = Integer.parseInt(TimeHelp.LongTOFormat_Hour(gpsdtlong));
		mMinute = Integer.parseInt(TimeHelp.LongTOFormat_Minute(gpsdtlong));

		updateTimeDisplay();
	}

	private void updateTimeDisplay() {
		showTime.setText(new StringBuilder().append(mHour).append(":")
				.append((mMinute < 10) ? "0" + mMinute : mMinute));
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateTimeDisplay();
		}
	};

	/**
	 * Ids other than the two dialog ids return null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);

		case TIME_DIALOG_ID:
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					true);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		}
	}

	class ControlThread extends Thread {
		private int key;

		private String time;

		public ControlThread(int key, String time) {
			this.key = key;
			this.time = time;
		}

		@Override
		public void run() {

			if (key == 7) {
				// Passes handler and dataList, and the handler's message 18 branch casts msg.obj
				// to String.
				YaYaWebService.LoadSimpleTracks(userId, psd, time, 3,
						context, handler, dataList);
			}
		}
	}

	public void back(View v) {
		finish();
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			menuWindow.dismiss();
		}

	};
	
	SelectTrackesPopupWindow menuWindow;

	/**
	 * Builds a new popup from dataList on every call, anchored to show_trackes at top-right with
	 * offsets 10 and 120.
	 */
	public void showTrackes(Context context) {
		System.out.println("ddddd");
		menuWindow  = new SelectTrackesPopupWindow(this, dataList, itemsOnClick);
		menuWindow.showAtLocation((View) findViewById(R.id.show_trackes), Gravity.RIGHT
				| Gravity.TOP, 10, 120);
	}

	/**
	 * Same behaviour as the Context overload, in the View-argument form used for click handlers.
	 */
	public void showTrackes(View v) {
		System.out.println("dddddddddddddddddddddd");

		showTrackes(context);
	}
	
	public void ToastTheContent(String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}

	private static String jsString(String s) {
		String value = String.valueOf(s);
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '%' || c == '&' || c < 0x20 || c == 0x2028
					|| c == 0x2029) {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
