/*
 * Builds the JSON request body for each remote vehicle and account operation and passes it to one
 * of four static senders. Each sender forwards the body to a WebServiceUtils call together with a
 * fixed endpoint URL and an operation name. Most public methods put the numeric Id and Password
 * first, then the fields specific to that operation. The sender is chosen per operation, and it
 * decides which WebServiceUtils variant runs and whether the caller's list goes along. The Context
 * and Handler are passed through untouched, and none of these methods return a value or read any
 * field.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YaYaWebService {
	private static String detail;

	/**
	 * Every method here is static, so an instance carries nothing and calls go through the class
	 * name.
	 */
	public YaYaWebService() {

	}

	//登录
	public static void Login(int id, String psd, final Context context,
			final Handler handler,
			final List<Map<String, Object>> dataList, boolean isTimer) {
		// A JSONException from put is only printed, and the request is still sent with whatever
		// keys were added before it. The same pattern holds in every builder below.
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String methodName;
		// The flag changes only the operation name ("LoginisTimer" or "Login"). The body and the
		// list-forwarding sender stay the same.
		if(isTimer){
			methodName = "LoginisTimer";
		} else {
			methodName =  "Login";
		}
		sendWebServiceData2(Key, methodName, context, handler, dataList);

	}
	
	public static void CheckVerCodeForAndroid(int verCode,final Context context,final List<Map<String, Object>> dataList,
			final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			// VerCode is the only key sent, with no Id or Password.
			Key.put("VerCode", verCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData2(Key,  "CheckVerCodeForAndroid", context, handler,dataList);
		
	}

	// 修改密码
	public static void ModifyPassword(int id, String psd, String NewPassword,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("NewPassword", NewPassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The old Password and NewPassword travel in one body, so the old password must be correct
		// in the same request.
		sendWebServiceData(Key, "ModifyPassword", context, handler);
	}

	// 心跳包
	public static void Heartbeat(int id, String psd, String LastGpsDt,
			final Context context, final Handler handler,
			final List<Map<String, Object>> dataList) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("LastGpsDt", LastGpsDt);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The caller's dataList is forwarded through sendWebServiceData2, and so through
		// WebServiceUtils.callWebService2.
		sendWebServiceData2(Key, "Heartbeat", context, handler, dataList);

	}
	
	// 心跳包2
		public static void Heartbeat2(int id, String psd, String LastGpsDt,
				final Context context, final Handler handler,
				final List<Map<String, Object>> dataList) {
			JSONObject Key = new JSONObject();
			try {
				Key.put("Id", id);
				Key.put("Password", psd);
				Key.put("LastGpsDt", LastGpsDt);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Heartbeat2 sends the same operation name "Heartbeat" and the same three keys as
			// Heartbeat. It differs only by going through sendWebServiceData4, and so through
			// WebServiceUtils.callWebService4.
			sendWebServiceData4(Key, "Heartbeat", context, handler, dataList);
		}
	

	// 设置当前车辆车主号码
	public static void SetTelNoOfOwners(int id, String psd, String TelNo,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("TelNo", TelNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetTelNoOfOwners", context, handler);
	}

	// 设置当前车辆救助号码
	public static void SetTelNoOfHelp(int id, String psd, String TelNo,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("TelNo", TelNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetTelNoOfHelp", context, handler);
	}

	// 获取车主号码
		public static void GetTelNoOfOwners(int id, String psd, final Context context,
				final Handler handler) {
			JSONObject Key = new JSONObject();
			try {
				Key.put("Id", id);
				Key.put("Password", psd);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendWebServiceData(Key, "GetTelNoOfOwners", context, handler);
		}
	// 获取当前车辆救助号码
		public static void GetTelNoOfHelp(int id, String psd, final Context context,
				final Handler handler) {
			JSONObject Key = new JSONObject();
			try {
				Key.put("Id", id);
				Key.put("Password", psd);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendWebServiceData(Key, "GetTelNoOfHelp", context, handler);
		}

	// 加载当前车辆的精简轨迹信息
	public static void LoadSimpleTracks(int id, String psd, String EndTime,
			int Hour, final Context context, final Handler handler,
			final List<Map<String, Object>> dataList) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			// Hour is put as an int and EndTime as the caller's string, with no formatting or
			// range check here.
			Key.put("Hour", Hour);
			Key.put("EndTime", EndTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body has the same four keys as LoadFullTracks below. Only this call forwards a list,
		// through sendWebServiceData3, while LoadFullTracks uses the plain sender.
		sendWebServiceData3(Key, "LoadSimpleTracks", context, handler, dataList);
	}

	// 加载当前车辆的完整信息
	public static void LoadFullTracks(int id, String psd, String EndTime,
			int Hour, final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("Hour", Hour);
			Key.put("EndTime", EndTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sendWebServiceData(Key, "LoadFullTracks", context, handler);
	}

	// 设置车辆昵称
	public static void SetNickname(int id, String psd, String Nickname,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("Nickname", Nickname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetNickname", context, handler);
	}

	// 设置密保问答
	public static void SetPasswordSafetyQA(int id, String psd,
			String Question, String Answer, final Context context,
			final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("Question", Question);
			Key.put("Answer", Answer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetPasswordSafetyQA", context, handler);
	}

	// 设置震动报警
	public static void SetVibValue(int id, String psd, int VibValue,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("VibValue", VibValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetVibValue", context, handler);
	}

	// 设置远程开启发动机
	public static void SetEngineStart(int id, String psd, int Param,
			int Param1, final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("Param", Param);
			// Param and Param1 are forwarded exactly as given; no meaning or range is applied
			// here.
			Key.put("Param1", Param1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetEngineStart", context, handler);
	}

	// 设置远程熄火
	public static void SetEngineStall(int id, String psd, final Context context,
			final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// SetEngineStall, SetSecurityOn, SetSecurityOff, SeekVehicle, OpenTailbox and LiftupWindow
		// all send only Id and Password. The operation name is the only thing that tells them
		// apart.
		sendWebServiceData(Key, "SetEngineStall", context, handler);
	}

	// 设置安防
	public static void SetSecurityOn(int id, String psd, final Context context,
			final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetSecurityOn", context, handler);
	}

	// 设置撤防
	public static void SetSecurityOff(int id, String psd,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetSecurityOff", context, handler);
	}

	// 远程寻车
	public static void SeekVehicle(int id, String psd, final Context context,
			final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SeekVehicle", context, handler);
	}

	// 远程开尾箱
	public static void OpenTailbox(int id, String psd, final Context context,
			final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "OpenTailbox", context, handler);
	}

	// 远程开窗升窗
	public static void LiftupWindow(int id, String psd, final Context context,
			final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "LiftupWindow", context, handler);
	}

	// 点火断油的延时时间
	public static void SetStartTimeout(int id, String psd, int Timeout,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			// SetStartTimeout and SetTryStartTimeout both use the key "Timeout", so only the
			// operation name separates them.
			Key.put("Timeout", Timeout);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetStartTimeout", context, handler);
	}

	// 尝试点火的延时时间
	public static void SetTryStartTimeout(int id, String psd, int Timeout,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("Timeout", Timeout);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SetTryStartTimeout", context, handler);
	}

	// 设置终端号码
	public static void SaveTelOfDevice(int id, String psd, String TelNo,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			Key.put("Password", psd);
			Key.put("TelNo", TelNo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "SaveTelOfDevice", context, handler);
	}

	// 重置密码
	public static void RestorePassword(int id, String Question, String Answer,
			final Context context, final Handler handler) {
		JSONObject Key = new JSONObject();
		try {
			Key.put("Id", id);
			// This body has Question and Answer in place of Password, so it can be built without
			// knowing the current password.
			Key.put("Question", Question);
			Key.put("Answer", Answer);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendWebServiceData(Key, "RestorePassword", context, handler);
	}
	
	//获取密保问答
		public static void GetPasswordSafetyQuestion(int id, final Context context,
				final Handler handler) {
			JSONObject Key = new JSONObject();
			try {
				// Only Id is sent, with no Password or answer.
				Key.put("Id", id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			sendWebServiceData(Key, "GetPasswordSafetyQuestion", context, handler);
		}

	/**
	 * All four senders pass the same base URL and the caller's method name. They differ in which
	 * WebServiceUtils call they make and whether dataList is passed. callWebService3 takes context
	 * before dataList, while callWebService2 and callWebService4 take dataList before context.
	 */
	public static void sendWebServiceData(JSONObject AData,
			String method, final Context context, final Handler handler) {
		
	    WebServiceUtils.callWebService("http://api.carlink.example:8080/soap/IMyYaya/",method, AData,handler,context);

	}
	
	public static void sendWebServiceData3(JSONObject AData,
			String method, final Context context, final Handler handler,
			final List<Map<String, Object>> dataList) {
	    WebServiceUtils.callWebService3("http://api.carlink.example:8080/soap/IMyYaya/",method, AData,handler,context,dataList);

	}
	public static void sendWebServiceData2(JSONObject AData,
			String method, final Context context, final Handler handler,
			final List<Map<String, Object>> dataList) {
	    WebServiceUtils.callWebService2("http://api.carlink.example:8080/soap/IMyYaya/",method, AData,handler,dataList,context);

	}
	
	public static void sendWebServiceData4(JSONObject AData,
			String method, final Context context, final Handler handler,
			final List<Map<String, Object>> dataList) {
	    WebServiceUtils.callWebService4("http://api.carlink.example:8080/soap/IMyYaya/",method, AData,handler,dataList,context);

	}

}
