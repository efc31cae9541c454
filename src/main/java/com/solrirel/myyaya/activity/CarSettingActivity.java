/*
 * Shows the car settings screen and fills each text field from values stored through CarSet.
 * onCreate finds the views and fills them once. onResume reads the same keys again, so values
 * saved by child setting screens appear on return. The public View-taking methods each open a
 * setting screen, most of them PhoneSettingActivity with a "set" extra naming the value to edit.
 * The SOS entry needs a stored SIM number and control password. The car and help numbers need the
 * CarSet flags "1011" and "1012". A JSON list in the circle_not_display asset names views to hide.
 */
package com.solrirel.myyaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrirel.myyaya.util.CarSet;
import com.solrirel.myyaya.util.CommonUtils;
import com.solrirel.myyaya.view.SchoDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆设置
 **/
public class CarSettingActivity extends Activity  {

	ListView infoListView;
	private TextView settrystarttimeout_text;
	private TextView control_password_num;
	/**
	 * Stored SetStartTimeout value. The screen divides it by 60 to show minutes, and 0 shows the
	 * never text.
	 */
	private int starttimeout;
	private TextView starttimeout_text;
	/**
	 * Built once in onCreate with the no_permission text and shown by setCarNum and
	 * setHelpPhoneNum when their flag is not set.
	 */
	private SchoDialog noPermissionDialog;
	private String type;

	@Override
	protected void onResume() {
		super.onResume();
		starttimeout = CarSet.get(this, "SetStartTimeout",0);
		if(starttimeout == 0){
			starttimeout_text.setText(getApplicationContext().getString(R.string.never_));
		}else{
			// Example: a stored 600 shows as 10 followed by the minute string. Integer division
			// drops the remainder, so 90 shows as 1.
			starttimeout_text.setText(CarSet.get(this,"SetStartTimeout",0)/60+getApplicationContext().getString(R.string.minute));
			}
		// SetTryStartTimeout defaults to 1200 and is divided by 1000f, so 1200 shows as 1.2
		// followed by the second string.
		settrystarttimeout_text.setText(CarSet.get(this,"SetTryStartTimeout",1200)/1000f+getApplicationContext().getString(R.string.second));
		control_password_num.setText(CarSet.get(this, "zd_mm", ""));
		app_name.setText(getString(R.string.app_name));
		
		// textsave is split into its non-empty semicolon-separated entries, and both the list and
		// the raw string go only to the log.
		String textsave = CarSet.get(this, "textsave","");
		 ArrayList<String> entries = parse(textsave);
		 Log.i("test",""+entries);
		 Log.i("test",textsave);
		
		// car_num and help_num are static fields shared by every instance of this activity.
		// onCreate assigns them before onResume runs.
		if(simcard_num != null)
		simcard_num.setText(CarSet.get(this, "zd_sim", ""));
		
		if (car_num != null)
			car_num.setText(CarSet.get(this, "telofo", ""));
		if (help_num != null)
			help_num.setText(CarSet.get(this, "telofh", ""));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// One dialog instance is reused by both permission-guarded methods.
		noPermissionDialog = new SchoDialog(CarSettingActivity.this, 1, getApplication()
				.getString(R.string.no_permission));
		
		simcard_num = findViewById(R.id.simcard_num);
		control_password_num = findViewById(R.id.control_password_num);
		starttimeout_text = findViewById(R.id.starttimeout_text);
		settrystarttimeout_text = findViewById(R.id.settrystarttimeout_text);
		app_name = findViewById(R.id.app_name);
		car_num = findViewById(R.id.car_num);
		help_num = findViewById(R.id.help_num);
		simcard_num.setText(CarSet.get(this, "zd_sim", ""));
		control_password_num.setText(CarSet.get(this, "zd_mm", ""));
		starttimeout = CarSet.get(this, "SetStartTimeout",0);
		if(starttimeout == 0){
			starttimeout_text.setText(getApplicationContext().getString(R.string.never_));
		}else{
		starttimeout_text.setText(CarSet.get(this,"SetStartTimeout",0)/60+getApplicationContext().getString(R.string.minute));
		}
		// Integer division here gives 1 for 1200. onResume runs after onCreate and replaces this
		// text with the decimal value.
		settrystarttimeout_text.setText(CarSet.get(this,"SetTryStartTimeout",1200)/1000+getApplicationContext().getString(R.string.second));
		
		app_name.setText(getString(R.string.app_name));
		/**
		 * 按配置隐藏控件
		 */
		configCircleNotDisplay();
	}
	
	private TextView simcard_num;
	static TextView car_num, help_num;
	static TextView phoneText;
	static TextView mess_btn;
	private TextView app_name;
	
	/**
	 * Splits on semicolons and drops empty pieces. "a;;b;" gives [a, b], and an empty string gives
	 * an empty list.
	 */
	private ArrayList<String> parse(String str){
		 ArrayList<String> entries =new ArrayList<String>();
		 String[] parts = str.split(";");
		 for(int i=0,length=parts.length;i<length;i++){
		  if(parts[i]==null||"".equals(parts[i])){
			  continue;
		  }else{
		   entries.add(parts[i]);
		  }
		 }
		 return entries;	 
	}
	
	// 跳转到手机号码设置页面
	public void setPhoneNum(View v) {
		Intent intent = new Intent(CarSettingActivity.this,
				PhoneSettingActivity.class);
		// The set extra tells PhoneSettingActivity which value to edit. This class sends phonenum,
		// controlpassword, sos_num, setpassword, nickName, telofh and telofo.
		intent.putExtra("set", "phonenum");
		startActivity(intent);
	}
	
	// 跳转到车辆启动超时设置页面
	public void SetStartTimeout(View v) {
		Intent intent = new Intent(CarSettingActivity.this,
				SetStartTimeoutActivity.class);
		startActivity(intent);
	}
	
	// 跳转到重试启动超时设置页面
	public void SetTryStartTimeout(View v) {
		Intent intent = new Intent(CarSettingActivity.this,
				SetTryStartTimeoutActivity.class);
		startActivity(intent);
	}

	// 控制密码设置
	public void setControlPassword(View v) {
		Intent intent = new Intent(CarSettingActivity.this,
				PhoneSettingActivity.class);
		intent.putExtra("set", "controlpassword");
		// Started for a result with request code 1. The SOS screen uses 3, and the car and help
		// number screens both use 4.
		startActivityForResult(intent,1);
	}

	// 紧急呼叫号码设置
	public void setSOSNum(View v) {
		// Opens the SOS screen only when both zd_sim and zd_mm hold non-empty strings. Otherwise
		// check shows a toast and nothing opens.
		if (check(CarSet.get(this, "zd_sim", ""),
				CarSet.get(this, "zd_mm", ""))) {
			Intent intent = new Intent(CarSettingActivity.this,
					PhoneSettingActivity.class);
			intent.putExtra("set", "sos_num");
			startActivityForResult(intent,3);
		}
	}
	
	// 修改登录密码
	public void SetPassword(View v) {
		Intent intent = new Intent(CarSettingActivity.this,
				PhoneSettingActivity.class);
		intent.putExtra("set", "setpassword");
		startActivity(intent);
	}

	// 设置昵称
	public void setNickname(View v) {
		Intent intent = new Intent(CarSettingActivity.this,
				PhoneSettingActivity.class);
		intent.putExtra("set", "nickName");
		startActivity(intent);
	}

	// 修改登录密码
	public void setLoginPassword(View v) {
		Intent intent = new Intent(CarSettingActivity.this,
				PasswordSetActivity.class);
		intent.putExtra("set", "set_password");
		startActivity(intent);
	}

	// 设置密保问题
	public void setPretectPassword(View v) {
		Intent intent = new Intent(CarSettingActivity.this,
				PasswordSafetyQASetActivity.class);
		intent.putExtra("set", "setpretect_password");
		startActivity(intent);
	}

	// 安全控制参数设置
	public void isNeedDialog(View v) {
		Intent intent = new Intent(CarSettingActivity.this,
				DialogCheckActivity.class);
		startActivity(intent);
	}
	public void isNeedPassword(View v){
		Intent intent=new Intent(CarSettingActivity.this,IsNeedPassworeActivity.class);
		startActivity(intent);
	}

	// 设置其他号码
	public void setHelpPhoneNum(View v) {
		// Flag 1012 defaults to false, so unless true has been stored, the no-permission dialog
		// shows and the screen does not open.
		if (!CarSet.get(this, "1012", false)) {
			noPermissionDialog.show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(CarSettingActivity.this, PhoneSettingActivity.class);
		intent.putExtra("set", "telofh");
		startActivityForResult(intent,4);
	}

	// 设置主要人、车号码
	public void setCarNum(View v) {
		// Same guard as setHelpPhoneNum, but using flag 1011.
		if (!CarSet.get(this, "1011", false)) {
			noPermissionDialog.show();
			return;
		}
		Intent intent = new Intent();
		intent.setClass(CarSettingActivity.this, PhoneSettingActivity.class);
		intent.putExtra("set", "telofo");
		startActivityForResult(intent,4);
	}

	// 返回
	public void back(View v) {
		finish();
	}
	/**
	 * Returns true only when both strings are non-empty. controlPassword must not be null, because
	 * equals is called on it.
	 */
	public boolean check(String phone, String controlPassword) {
		if (!"".equals(phone) && !controlPassword.equals("")) {

			return true;
		} else {
			// 3000 is passed as the duration; Toast shows any value other than LENGTH_LONG for the
			// short time.
			Toast.makeText(this, "SIM卡号或操作密码没设置", 3000).show();
			return false;
		}
	}	
	/**
	 * 读取配置中需要隐藏的控件并隐藏
	 */
	private void configCircleNotDisplay() {
		try {
			String cfg = CommonUtils.getFromAssets(getApplicationContext(),
					"circle_not_display", true);
			Resources res = getResources();
			String packageName = getPackageName();
			JSONArray cfgArray = new JSONArray(cfg);
			JSONObject jsonObject = null;
			for (int i = 0; i < cfgArray.length(); i++) {
				jsonObject = cfgArray.getJSONObject(i);
				String ctrlId = jsonObject.getString("ctrlId");
				// getIdentifier returns 0 for a name with no matching id, and such entries are
				// skipped.
				int id = res.getIdentifier(ctrlId, "id", packageName);
				if (id != 0) {
					View view = findViewById(id);
					if (view != null) {
						// GONE also removes the view's space from the layout, not just its
						// drawing.
						view.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

}
