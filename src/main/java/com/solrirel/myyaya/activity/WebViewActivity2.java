/*
 * Track query screen: it loads a bundled track page in a WebView and lets the user choose a date
 * and time, which defaults to the stored gpsdtlong value plus one minute. Confirm joins the date
 * and time text, shows a progress dialog and starts a ControlThread. That thread calls
 * YaYaWebService.LoadSimpleTracks with the user id, password, time, handler and the shared
 * dataList. handler then reacts to what codes 18, 0, 19 and 20. It reads the "Tracks" string from
 * CarSet, passes it to the page's createAllOfTrack, and shows or hides the show_trackes button.
 * The date and time pickers go through dateandtimeHandler and the Activity-managed showDialog,
 * onCreateDialog and onPrepareDialog calls.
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
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.TimeHelp;
import com.solrirel.myyaya.util.YaYaWebService;
import com.solrirel.myyaya.view.SelectTrackesPopupWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WebViewActivity2 extends Activity{

	/**
	 * Static, so it can be reached through the class itself; each onCreate replaces it with this
	 * instance's view.
	 */
	public static WebView webView;
	private String location;
	private Context context;
	private ProgressDialog progressDialog;
	Button location_bt;
	public Button show_trackes;
	SelectTrackesPopupWindow menuWindow; //弹出窗口
	//日期和时间
	private EditText showDate = null ;//日期文本框
    private Button pickDate = null ;
    
    
    private Button confire = null ;
    private EditText showTime = null ;
    private Button pickTime = null ;
    
    /**
     * A stored millisecond timestamp; it becomes the default date and time of the pickers.
     */
    private Long gpsdtlong;
    private int userId = 0;
    private String psd = null;
    private static final int SHOW_DATAPICK = 0 ;//以下定义消息与对话框的常量：显示日期、日期对话框、显示时间、时间对话框
    private static final int DATE_DIALOG_ID = 1 ;
    private static final int SHOW_TIMEPICK = 2 ;
    private static final int TIME_DIALOG_ID = 3 ;
    private int mYear ;//定义得到的年，月，日、时分
    private int mMonth ;
    private int mDay ;
    private int mHour ;
    private int mMinute ;
    
    /**
     * The same list is handed to LoadSimpleTracks and to every SelectTrackesPopupWindow this
     * screen opens.
     */
    private List<Map<String, Object>> dataList = new ArrayList<Map<String,Object>>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view2);
        
        context = this;
        userId = CarSet.get(context, "id", 0);
        psd = CarSet.get(context, "psd", "");
        
        gpsdtlong = CarSet.get(context, "gpsdtlong", 0l);
        // Adds 60000 ms, one minute, to the stored timestamp. If nothing is stored, the default 0
        // becomes 60000.
        gpsdtlong = gpsdtlong + 60000;
        System.out.println(gpsdtlong);
        
        // Order matters: setDateTime and setTimeOfDay write into showDate and showTime, so the
        // views must be found first, and gpsdtlong must already be set.
        initializeViews();
        setDateTime();//初始化日期和时间
        setTimeOfDay();
        
        
        progressDialog = new ProgressDialog(context);
    	progressDialog.setMessage(context.getString(R.string.sending_out_signal));
        
        location = CarSet.get(context, "location", "");
        
        webView = findViewById(R.id.myweb);
        show_trackes = findViewById(R.id.show_trackes);
        show_trackes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showTrackes(context);
			}
		});
        
        location_bt = findViewById(R.id.location_bt); 
        location_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String tracks = CarSet.get(context, "Tracks", "[]");
				// The stored JSON text goes inside single quotes in the script call; "[]" is used
				// when nothing is stored.
				webView.loadUrl("javascript:createAllOfTrack('"+tracks+"')");
			}
		});
        
        WebSettings webSettings = webView.getSettings(); 
        webSettings.setJavaScriptEnabled(true);   
        webSettings.setSupportZoom(false); 
        
        webView.addJavascriptInterface(new Object() {
    		public void adrdMethod(String msg) {
    	        handler.post(
    	        		new Runnable() {
    	        			@Override
    	        			public void run() {
    	        				 System.out.println("进来");
    	        			}
    	        		}
    	        );
    	        System.out.println(msg);
    		}
    	}, "demo");
        
        webView.loadUrl("file:///android_asset/tracked.html");
        
		}
	
	private void initializeViews() {//初始化各个文本框与按钮
        // 获取所有的日期、时间的文本框与按钮
        showDate = findViewById(R.id.showdate);
        confire = findViewById(R.id.confire);
        pickDate = findViewById(R.id.pickdate);
        showTime = findViewById(R.id.showtime);
        pickTime = findViewById(R.id.picktime);
        
        // 设置文本框为只读
        showDate.setFocusable(false);
        showTime.setFocusable(false);
        
        confire.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hour is not zero-padded. A date of 2 in the month, day 5, hour 7 and minute
				// 5 gives "…-02-05 7:05:00".
				String quareTime = showDate.getText().toString() + " " + showTime.getText().toString()+":00";
				progressDialog.show();
				new ControlThread(7, quareTime).start();
				
			}
		});
        // 为按钮与文本框添加单击事件，当被点击时显示日期或者时间对话框
        showDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//定义一个Msg对象
                Message msg = new Message() ;
                // A new Message has what 0, which equals SHOW_DATAPICK. So the date dialog is
                // shown even if this check fails.
                if(showDate.equals(v)){//判断当前是否为日期文本框
                    msg.what = SHOW_DATAPICK ;//是设置Msg的what为显示日期的对话框
                }
                dateandtimeHandler.sendMessage(msg) ;//发送消息给Handler
			}
		});
        showTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//定义一个Msg对象
                Message msg = new Message() ;
                // If this check failed, what would stay 0 and the date dialog would open instead
                // of the time dialog.
                if(showTime.equals(v)){//判断当前是否为时间文本框
                    msg.what = SHOW_TIMEPICK ;//是设置Msg的what为显示时间的对话框
                }
                dateandtimeHandler.sendMessage(msg) ;//发送消息给Handler
			}
		});
        pickDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//定义一个Msg对象
                Message msg = new Message() ;
                if(pickDate.equals(v)){//判断当前是否为日期按钮
                    msg.what = SHOW_DATAPICK ;//是设置Msg的what为显示日期的对话框
                }
                dateandtimeHandler.sendMessage(msg) ;//发送消息给Handler
			}
		});
        pickTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {//定义一个Msg对象
                Message msg = new Message() ;
                if(pickTime.equals(v)){//判断当前是否为时间按钮
                    msg.what = SHOW_TIMEPICK ;//是设置Msg的what为显示时间的对话框
                }
                dateandtimeHandler.sendMessage(msg) ;//发送消息给Handler
			}
		});
	}
	
	private void setDateTime() {//根据gpsdtlong初始化日期
        mYear = Integer.parseInt(TimeHelp.LongTOFormat_Year(gpsdtlong)); 
        // mMonth is kept zero-based, as DatePickerDialog expects; updateDateDisplay adds 1 back
        // when it shows it.
        mMonth = Integer.parseInt(TimeHelp.LongTOFormat_Month(gpsdtlong)) -1; 
        mDay = Integer.parseInt(TimeHelp.LongTOFormat_Day(gpsdtlong));
        updateDateDisplay();//更新日期显示
    }
    /**
     * Pads month and day to two digits. mMonth 8 shows "09", mMonth 9 shows "10", and mDay 5 shows
     * "05".
     */
    private void updateDateDisplay() {
        showDate.setText(new StringBuilder()
            .append(mYear)
            .append("-")//在Android中，月份的取值范围，开始时为0 ，因此我们的代码中，在初始化显示时，有mMonth+1，在更新月份的显示时，也在mMonth的基础上进行了加1操作
            .append(((mMonth+1)<10)?("0"+(mMonth+1)):(mMonth+1)).append("-")
            .append((mDay<10)?("0"+mDay):mDay));
    }
    private void setTimeOfDay() {//根据gpsdtlong初始化时间
        mHour = Integer.parseInt(TimeHelp.LongTOFormat_Hour(gpsdtlong)); 
        mMinute = Integer.parseInt(TimeHelp.LongTOFormat_Minute(gpsdtlong));
        updateTimeDisplay();//更新时间显示
    }
    /**
     * Only minutes are padded, so hour 7 and minute 5 show "7:05", and hour 14 and minute 30 show
     * "14:30".
     */
    private void updateTimeDisplay() {
        showTime.setText(new StringBuilder()
        .append(mHour).append(":")
        .append((mMinute<10)?("0"+mMinute):mMinute));
    }
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {//当日期改变时的回调函数
		    mYear = year;
		    mMonth = monthOfYear;
		    mDay = dayOfMonth;
		    updateDateDisplay();//更新日期
		}
	};
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {//当时间改变时的回调函数
		    mHour = hourOfDay;
		    mMinute = minute;
		    updateTimeDisplay();//更新时间	
		}
	};
    @Override
    protected Dialog onCreateDialog(int id) {//创建各个被调用的对话框
        Dialog dialog = null ;
        switch (id) {
            case DATE_DIALOG_ID :
                dialog = new DatePickerDialog(this , mDateSetListener, mYear, mMonth, mDay) ;
                break ;
            case TIME_DIALOG_ID :
                dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, true) ;
                break ;
        }
        return dialog ;
    }
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {//动态改变显示的日期、时间
        switch (id) {
	        case DATE_DIALOG_ID :
	            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	            break ;
	        case TIME_DIALOG_ID :
	            ((TimePickerDialog)dialog).updateTime(mHour, mMinute);
	        default:
	            break ;
        }
    }
    /**
     * Maps message codes to dialogs: SHOW_DATAPICK opens DATE_DIALOG_ID and SHOW_TIMEPICK opens
     * TIME_DIALOG_ID.
     */
    Handler dateandtimeHandler = new Handler(){//信息处理器
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_DATAPICK :
                showDialog(DATE_DIALOG_ID) ;//显示设置日期的对话框
 
                break;
            case SHOW_TIMEPICK :
                showDialog(TIME_DIALOG_ID) ;//显示设置时间的对话框
            	break ;
            default:
                break;
            }
        }
    };
	
	
	
	
	
    /**
     * Passed to the popup; whenever it is invoked it closes the current menuWindow.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			
		}
	};
    //通过popupWindows显示在页面
    public void showTrackes(Context context){
    	System.out.println("ddddd");
	// A new popup is built on each call, so it shows whatever dataList holds at that moment.
	menuWindow = new SelectTrackesPopupWindow(this,dataList, itemsOnClick);
	//显示窗口  
	menuWindow.showAtLocation((View) this.findViewById(R.id.show_trackes), 
			Gravity.RIGHT|Gravity.TOP, 10,120); //设置layout在PopupWindow中显示的位置  
    }
	public void back(View v){
		finish();
	}
	/**
	 * View-argument overload that only delegates, so both entry points open the same popup.
	 */
	public void showTrackes(View v){
		System.out.println("dddddddddddddddddddddd");
		showTrackes(context);
	}
	
    class ControlThread extends Thread{
    	private String time;
		private int key;
    	public ControlThread(int key,String time){
    		this.key = key;
    		this.time = time;
    	}

		@Override
		public void run() {
			// Only key 7 does any work; the time string from the confirm button is passed through
			// unchanged.
			if(key == 7)		
		YaYaWebService.LoadSimpleTracks(userId,psd, time, 3, context, handler, dataList);
		}
    }

    Handler handler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			final String result;
			result  = (String) msg.obj;
			
			switch (msg.what) {
			// Reloads the stored tracks into the page. It then queues 19 if the stored text is
			// exactly "[]" (no tracks), or 20 otherwise. Those messages hide or show the
			// show_trackes button on a later pass of the same handler.
			case 18: 
				progressDialog.dismiss();
				ToastTheContent(result);
				String tracks = CarSet.get(context, "Tracks", "[]");
				webView.loadUrl("javascript:createAllOfTrack('"+tracks+"')");
				if(tracks.equals("[]"))
					handler.sendEmptyMessage(19);
				else 
					handler.sendEmptyMessage(20);
				break;
			// Pushes the stored tracks to the page without dismissing the progress dialog or
			// changing button visibility.
			case 0:
				String storedTracks = CarSet.get(context, "Tracks", "[]");
				webView.loadUrl("javascript:createAllOfTrack('"+storedTracks+"')");
				break;
			case 19:
				show_trackes.setVisibility(View.GONE);
				break;
			case 20:
				show_trackes.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	public void ToastTheContent(String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
}
