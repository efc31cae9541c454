/*
 * Sends SOAP 1.1 requests whose only argument is an "AData" property holding a JSON string, and
 * turns the JSON text returned in the "return" property into a status text, stored values and
 * Handler messages. Each of the four callWebService variants builds the request on the caller's
 * thread, starts one new thread for the network call, and then hands the reply to DetailData or to
 * jsonToList, jsonToList2, jsonToList3 or jsonToList4. The parsers write shared static fields
 * (datacode, question, tracks, updateWhat, lastReply) that the worker reads right after the parser
 * returns, so parsing must finish before the message is built. Parsed values are saved through
 * CarSet.set. For location and track replies they are also put as maps into a caller-supplied
 * list, which is cleared first.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.activity.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All state lives in static fields, shared by every call and by every worker thread these methods
 * start; nothing is kept per instance.
 */
public class WebServiceUtils {
    /**
     * Status text of the latest parsed reply, taken from string resources by DetailData,
     * jsonToList, jsonToList2 and jsonToList4. The call methods read it right after parsing, for
     * msg.obj and for the success check. It is null until the first parse.
     */
    static String datacode = null;
    static int code = 0;
    /**
     * Set only by DetailData: the "Question" of a Code 1 reply, reset for every reply so that a
     * question left by an earlier call is not shown again.
     */
    static String question = null;

    public interface WebServiceCallBack {
        public void callBack(SoapObject result);
    }

    /**
     * JSON text of the latest Tracks array from a LoadSimpleTracks reply; the same text is saved
     * to CarSet under "Tracks".
     */
    private static String tracks;
    /**
     * The what value that jsonToList4 sends: set to 1 on a Code 1 reply, then back to 0 when that
     * reply has no MyUrl.
     */
    private static int updateWhat = 0;
    private final static ExecutorService executorService = Executors.newFixedThreadPool(100);
    /**
     * lastReply holds the raw "return" text of the latest callWebService2 or callWebService4
     * reply. Each of those methods sets it to null on the calling thread before starting its
     * worker.
     */
    private static String method, lastReply;

    /**
     * 调用WebService，结果经DetailData处理后交给handler
     *
     * @param methodName 要调用的方法名
     * @param Key        请求数据
     */
    public static void callWebService(String Url, String methodName,
                                      JSONObject Key, final Handler handler, final Context context) {

        // The transport, request and envelope are built on the caller's thread and captured as
        // finals by the worker; only the network call and the parsing run on the new thread.
        final HttpTransportSE httpTransportSE = new HttpTransportSE(Url);
        // 第一个参数为命名空间
        final SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
        // The whole request is one string property: Key's JSON text is sent as literal text under
        // AData, not as nested SOAP elements, so the server receives it exactly as Key.toString()
        // prints it.
        soapObject.addProperty("AData", Key.toString());
        // 创建SoapSerializationEnvelope 对象,同时指定soap版本号
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(soapObject);
        // Selects ksoap2's .NET-compatible encoding for the request body.
        soapEnvelope.dotNet = true;
        // With debug on, ksoap2 keeps the request and response text on the transport (requestDump
        // and responseDump) after the call.
        httpTransportSE.debug = true;

        // Each call starts its own thread. Its looper is quit once the reply has been handed on,
        // so Looper.loop() at the end returns and the thread ends.
        new Thread() {
            @Override
            public void run() {
                //主要是这一行，必须有，handler对象需要初始化
                Looper.prepare();

                // response stays null unless the call returns and a body is present; every catch
                // below leaves it null.
                SoapObject response = null;
                // The SOAPAction is the namespace and the method name joined by '#', for example
                // urn:MyYayaIntf-IMyYaya#Login.
                try {
                    /**
                     * public void call (String soapAction, SoapEnvelope
                     * envelope):调用WebService 参数： soapAction --WebService的命名空间
                     * envelope --SoapEnvelope对象
                     */
                    httpTransportSE.call("urn:MyYayaIntf-IMyYaya" + "#"
                            + methodName, soapEnvelope);
                    // bodyIn is taken only when getResponse() is non-null, so an empty reply
                    // leaves response null, the same as a failed call.
                    if (soapEnvelope.getResponse() != null) {
                        // 获取服务器响应信息(方式一:利用SoapObject对象)
                        response = (SoapObject) soapEnvelope.bodyIn;
                    }
                } catch (HttpResponseException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    //如果运行到这里，应该是与外部网络连接不了
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                } finally {

                    // This runs after any caught exception as well. On failure response is null,
                    // and this method sends the handler nothing.
                    if (response != null) {
                        // The reply text is the service's "return" property; a body without it
                        // gives null and takes the what 16 branch below.
                        String reply = (String) response.getProperty("return");

                        int key;
                        if (methodName.equals("Login")) {
                            key = 0;
                        } else if (methodName.equals("SetEngineStart")) {
                            key = 2;
                        } else {
                            key = 1;
                        }
                        if (reply != null) {
                            // DetailData must run first, because it sets the static datacode and
                            // question that the next lines read. Example: a reply {"Code":-2}
                            // leaves datacode as the frequent_operation text, so msg.obj carries
                            // that text even for LoadSimpleTracks.
                            DetailData(reply, key, handler, context);
                            Message msg = new Message();
                            msg.obj = datacode;

                            // 获取各条轨迹
                            if (methodName.equals("LoadSimpleTracks")) {
                                // LoadSimpleTracks uses what 18 whether or not the track list is
                                // empty; only obj differs.
                                msg.what = 18;
                                try {
                                    // The reply is parsed again here, separately from DetailData.
                                    // A reply with no "Tracks" array throws JSONException, which
                                    // skips the empty check and leaves tracks as an earlier call
                                    // set it (null if none did).
                                    JSONObject JsonObjectPer = new JSONObject(reply);
                                    JSONArray TracksJSONArray = JsonObjectPer.getJSONArray("Tracks");
                                    tracks = TracksJSONArray.toString();

                                    // The comparison is on JSONArray.toString(), so only an array
                                    // with no elements gives "[]"; in that case obj becomes a
                                    // fixed text instead of datacode.
                                    if (tracks.equals("[]")) {
                                        msg.obj = "3小时内没有轨迹";
                                    }
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                                // This line runs even after a JSONException, so the stored
                                // "Tracks" value is whatever tracks holds at this point.
                                CarSet.set(context, "Tracks", tracks);
                            } else if (methodName.equals("SetEngineStart")) {
                                msg.what = 10;
                            } else if (methodName.equals("SetSecurityOff") ||
                                    methodName.equals("SeekVehicle") ||
                                    methodName.equals("SetSecurityOn")) {
                                // All three of these methods share what 17; the handler can tell
                                // their results apart only through obj, the datacode text.
                                msg.what = 17;
                            } else if (methodName.equals("GetPasswordSafetyQuestion")) {
                                // question was set by DetailData for this reply. A Code 1 reply
                                // with a non-empty Question sends that text with what 17. Anything
                                // else (a failure Code, or a missing or empty Question) sends
                                // datacode with what 19. Example: a Code -1004 reply sends the
                                // id_not_exist text with what 19.
                                if (question != null && !question.equals("")) {
                                    msg.obj = question;
                                    msg.what = 17;
                                } else {
                                    msg.obj = datacode;
                                    msg.what = 19;
                                }
                            } else {
                                // Every other method, Login included, ends here with what 18 and
                                // datacode as obj.
                                msg.what = 18;
                            }
                            // The message is sent, so the handler code runs on the handler's own
                            // looper, not on this worker thread.
                            handler.sendMessage(msg);
                        } else {
                            // A body whose "return" is null still produces a message: what 16,
                            // with no obj.
                            Message msg = new Message();
                            msg.what = 16;
                            handler.sendMessage(msg);
                        }
                    }
                }

                // The looper is quit first, so this returns and the thread ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Same request and reply flow as callWebService, plus one step: for LoadSimpleTracks the
     * Tracks array is also turned into maps in dataList by jsonToList3. GetPasswordSafetyQuestion
     * has no branch of its own here, so its replies get what 18 and datacode.
     */
    public static void callWebService3(String Url, String methodName,
                                       JSONObject Key, final Handler handler, final Context context, List<Map<String, Object>> dataList) {

        final HttpTransportSE httpTransportSE = new HttpTransportSE(Url);
        // 第一个参数为命名空间
        final SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
        soapObject.addProperty("AData", Key.toString());
        // 创建SoapSerializationEnvelope 对象,同时指定soap版本号
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(soapObject);
        soapEnvelope.dotNet = true;
        httpTransportSE.debug = true;

        // As in callWebService, one thread is started per call, so several calls can run at once,
        // and all of them write the same static fields.
        new Thread() {
            @Override
            public void run() {
                //主要是这一行，必须有，handler对象需要初始化
                Looper.prepare();

                SoapObject response = null;
                try {
                    /**
                     * public void call (String soapAction, SoapEnvelope
                     * envelope):调用WebService 参数： soapAction --WebService的命名空间
                     * envelope --SoapEnvelope对象
                     */
                    httpTransportSE.call("urn:MyYayaIntf-IMyYaya" + "#"
                            + methodName, soapEnvelope);
                    if (soapEnvelope.getResponse() != null) {
                        // 获取服务器响应信息(方式一:利用SoapObject对象)
                        response = (SoapObject) soapEnvelope.bodyIn;
                    }
                } catch (HttpResponseException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    //如果运行到这里，应该是与外部网络连接不了
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                } finally {

                    if (response != null) {
                        String reply = (String) response.getProperty("return");

                        int key;
                        if (methodName.equals("Login")) {
                            key = 0;
                        } else if (methodName.equals("SetEngineStart")) {
                            key = 2;
                        } else {
                            key = 1;
                        }
                        if (reply != null) {
                            DetailData(reply, key, handler, context);
                            Message msg = new Message();
                            msg.obj = datacode;

                            // 获取各条轨迹
                            if (methodName.equals("LoadSimpleTracks")) {
                                msg.what = 18;
                                try {
                                    JSONObject JsonObjectPer = new JSONObject(reply);
                                    JSONArray TracksJSONArray = JsonObjectPer.getJSONArray("Tracks");
                                    tracks = TracksJSONArray.toString();

                                    if (tracks.equals("[]")) {
                                        // The empty-track text here comes from the no_track_data
                                        // string resource, so it follows the app's resource locale
                                        // rather than a fixed literal.
                                        msg.obj = context.getString(R.string.no_track_data);
                                    }
                                    // jsonToList3 clears dataList and adds one map per track, on
                                    // this worker thread and before sendMessage, so the list is
                                    // filled when the message arrives. It is reached only when
                                    // Tracks parsed; on a JSONException dataList keeps its old
                                    // contents. Example: three track points give three maps, and
                                    // obj stays datacode.
                                    jsonToList3(dataList, TracksJSONArray);
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                }
                                // As in callWebService, this stores tracks even when the Tracks
                                // parse failed.
                                CarSet.set(context, "Tracks", tracks);
                            } else if (methodName.equals("SetEngineStart")) {
                                msg.what = 10;
                            } else if (methodName.equals("SetSecurityOff") ||
                                    methodName.equals("SeekVehicle") ||
                                    methodName.equals("SetSecurityOn")) {
                                msg.what = 17;
                            } else {
                                // SetEngineStart (10) and the three security methods (17) match
                                // callWebService; every other method gets 18.
                                msg.what = 18;
                            }
                            // This is also sent to the handler's own looper.
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 16;
                            handler.sendMessage(msg);
                        }
                    }
                }

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Unlike the first two call methods, this one fills dataList through jsonToList or
     * jsonToList2, sends extra messages on success and reports a failed call with what 40. Replies
     * to CheckVerCodeForAndroid go to jsonToList4 instead, and the worker ends early for them.
     */
    public static void callWebService2(String Url, String methodName,
                                       JSONObject Key, final Handler handler, final List<Map<String, Object>> dataList, final Context context) {
        // 定义存放string的变量

        lastReply = null;
        // 获取webservice对象，同时为其提供webservice的WSDL的URL
        final HttpTransportSE httpTransportSE = new HttpTransportSE(Url);
        // 第一个参数为命名空间
        final SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
        soapObject.addProperty("AData", Key.toString());
        // 创建SoapSerializationEnvelope 对象,同时指定soap版本号
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(soapObject);
        soapEnvelope.dotNet = true;
        httpTransportSE.debug = true;

        new Thread() {
            @Override
            public void run() {
                //主要是这一行，必须有，handler对象需要初始化
                Looper.prepare();

                SoapObject response = null;
                try {
                    httpTransportSE.call("urn:MyYayaIntf-IMyYaya" + "#"
                            + methodName, soapEnvelope);
                    if (soapEnvelope.getResponse() != null) {
                        // 获取服务器响应信息(方式一:利用SoapObject对象)
                        response = (SoapObject) soapEnvelope.bodyIn;
                    }
                } catch (HttpResponseException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    //如果运行到这里，应该是与外部网络连接不了
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                } finally {

                    // Only a failed call or a missing body reaches the else below, which sends 40;
                    // a body whose "return" is null sends nothing at all.
                    if (response != null) {
                        // This assigns the static lastReply, not a local one, so another call running
                        // at the same time can overwrite it.
                        lastReply = (String) response.getProperty("return");
                        if (lastReply != null) {
                            //解析JSON
                            if (methodName.equals("Login")) {
                                // Login replies go to jsonToList, which stores the Class flags,
                                // Params and Location; a fully parsed Code 1 reply leaves one map
                                // in dataList.
                                jsonToList(handler, lastReply, dataList, context, methodName);
                            } else if (methodName.equals("CheckVerCodeForAndroid")) {
                                // jsonToList4 sends its own message on Code 1 (what 1 if the reply
                                // has MyUrl, otherwise 0) and sends nothing for other codes.
                                jsonToList4(handler, lastReply, dataList, context, methodName);
                                // This return leaves run() from inside finally, so the success
                                // messages below and the looper lines at the end are skipped; the
                                // thread ends when run returns.
                                return;
                            } else {
                                // All other methods go to jsonToList2, which builds a map only for
                                // Heartbeat; for any other method dataList is left empty after its
                                // clear().
                                jsonToList2(handler, lastReply, dataList, context, methodName);
                            }

                            //成功时通知handler
                            if (datacode.equals(context.getString(R.string.success_state))) {
                                // 7 and then 8 are sent only when the parser set datacode to the
                                // success_state text, which happens when it saw Code 1.
                                handler.sendEmptyMessage(7);
                                handler.sendEmptyMessage(8);
                            }

                            // Only Login (24) and Heartbeat (15) set what; any other method sends
                            // the default what 0, still with datacode as obj. Example: a Code 1
                            // Heartbeat reply that has acc posts a MainActivity runnable during
                            // parsing, then sends 7, 8 and 15 in that order.
                            Message msg = new Message();
                            if (methodName.equals("Login")) {
                                msg.what = 24;
                            } else if (methodName.equals("Heartbeat")) {
                                msg.what = 15;
                            }
                            msg.obj = datacode;
                            handler.sendMessage(msg);
                        }
                    } else {
                        // Sent when the call threw or came back without a body; it carries no obj.
                        handler.sendEmptyMessage(40);
                    }
                }

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * Same flow as callWebService2, with three differences: Heartbeat gets what 26 instead of 15,
     * CheckVerCodeForAndroid is parsed by jsonToList2 like any other method, and a failed call
     * sends no message.
     */
    public static void callWebService4(String Url, String methodName,
                                       JSONObject Key, final Handler handler, final List<Map<String, Object>> dataList, final Context context) {
        // 定义存放string的变量

        lastReply = null;
        // 获取webservice对象，同时为其提供webservice的WSDL的URL
        final HttpTransportSE httpTransportSE = new HttpTransportSE(Url);
        // 第一个参数为命名空间
        final SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
        soapObject.addProperty("AData", Key.toString());
        // 创建SoapSerializationEnvelope 对象,同时指定soap版本号
        final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        soapEnvelope.setOutputSoapObject(soapObject);
        soapEnvelope.dotNet = true;
        httpTransportSE.debug = true;

        new Thread() {
            @Override
            public void run() {
                //主要是这一行，必须有，handler对象需要初始化
                Looper.prepare();

                SoapObject response = null;
                try {
                    httpTransportSE.call("urn:MyYayaIntf-IMyYaya" + "#"
                            + methodName, soapEnvelope);
                    if (soapEnvelope.getResponse() != null) {
                        // 获取服务器响应信息(方式一:利用SoapObject对象)
                        response = (SoapObject) soapEnvelope.bodyIn;
                    }
                } catch (HttpResponseException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    //如果运行到这里，应该是与外部网络连接不了
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                } finally {

                    // lastReply here is also the shared static field.
                    if (response != null) {
                        lastReply = (String) response.getProperty("return");
                        if (lastReply != null) {
                            //解析JSON
                            if (methodName.equals("Login")) {
                                jsonToList(handler, lastReply, dataList, context, methodName);
                            } else {
                                jsonToList2(handler, lastReply, dataList, context, methodName);
                            }

                            //成功时通知handler
                            if (datacode.equals(context.getString(R.string.success_state))) {
                                handler.sendEmptyMessage(7);
                                handler.sendEmptyMessage(8);
                            }

                            Message msg = new Message();
                            if (methodName.equals("Login")) {
                                msg.what = 24;
                            } else if (methodName.equals("Heartbeat")) {
                                // The Heartbeat code here is 26, so a handler used with both
                                // callWebService2 and callWebService4 gets different what values
                                // for the same kind of reply.
                                msg.what = 26;
                            }
                            msg.obj = datacode;
                            handler.sendMessage(msg);
                        }
                    }
                }

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 处理JSON数据:用于获取位置信息，刷新后的数据
     */

    public static String jsonToList(final Handler handler, String content, List<Map<String, Object>> content_list, Context context, final String MethodName) {
        // The list is cleared before parsing, so after a failure, or for any method other than
        // Login, the caller sees it empty.
        content_list.clear();
        try {
            // datacode starts as the fail text; a Code that matches none of the branches below,
            // say 5, leaves it that way.
            datacode = context.getString(R.string.fail);
            JSONObject jsonObject = new JSONObject(content);
            // Code must be a JSON integer: the cast to Integer throws ClassCastException for other
            // types, and the JSONException handler below does not catch that. A missing Code
            // throws JSONException and leaves datacode as the fail text.
            int code = (Integer) jsonObject.get("Code");
            if (code == 1) {
                datacode = context.getString(R.string.success_state);
                // Only Login replies are unpacked; for another method a Code 1 reply just sets
                // datacode to success_state.
                if (MethodName.equals("Login")) {
                    // Class is required here; a missing Class throws before any flag or value is
                    // written.
                    JSONArray classJsonArray = jsonObject.getJSONArray("Class");
                    List<Integer> classLIst = new ArrayList<Integer>();
                    for (int i = 0; i < classJsonArray.length(); i++) {
                        classLIst.add(classJsonArray.getInt(i));
                    }
                    // Each of the 18 ids checked below is stored as a boolean under its own text
                    // as the key: true when Class contains it, false otherwise, so flags from a
                    // previous login are overwritten. Example: Class [1011, 1105] sets "1011" and
                    // "1105" true and the other 16 false; ids outside this list are ignored.
                    if (classLIst.contains(1011)) {
                        CarSet.set(context, "1011", true);
                    } else {
                        CarSet.set(context, "1011", false);
                    }
                    if (classLIst.contains(1012)) {
                        CarSet.set(context, "1012", true);
                    } else {
                        CarSet.set(context, "1012", false);
                    }
                    if (classLIst.contains(1100)) {
                        CarSet.set(context, "1100", true);
                    } else {
                        CarSet.set(context, "1100", false);
                    }
                    if (classLIst.contains(1101)) {
                        CarSet.set(context, "1101", true);
                    } else {
                        CarSet.set(context, "1101", false);
                    }
                    if (classLIst.contains(1102)) {
                        CarSet.set(context, "1102", true);
                    } else {
                        CarSet.set(context, "1102", false);
                    }
                    if (classLIst.contains(1103)) {
                        CarSet.set(context, "1103", true);
                    } else {
                        CarSet.set(context, "1103", false);
                    }
                    if (classLIst.contains(1104)) {
                        CarSet.set(context, "1104", true);
                    } else {
                        CarSet.set(context, "1104", false);
                    }
                    if (classLIst.contains(1105)) {
                        CarSet.set(context, "1105", true);
                    } else {
                        CarSet.set(context, "1105", false);
                    }
                    if (classLIst.contains(1106)) {
                        CarSet.set(context, "1106", true);
                    } else {
                        CarSet.set(context, "1106", false);
                    }
                    if (classLIst.contains(1111)) {
                        CarSet.set(context, "1111", true);
                    } else {
                        CarSet.set(context, "1111", false);
                    }
                    if (classLIst.contains(1112)) {
                        CarSet.set(context, "1112", true);
                    } else {
                        CarSet.set(context, "1112", false);
                    }
                    if (classLIst.contains(1113)) {
                        CarSet.set(context, "1113", true);
                    } else {
                        CarSet.set(context, "1113", false);
                    }
                    if (classLIst.contains(1114)) {
                        CarSet.set(context, "1114", true);
                    } else {
                        CarSet.set(context, "1114", false);
                    }
                    if (classLIst.contains(1115)) {
                        CarSet.set(context, "1115", true);
                    } else {
                        CarSet.set(context, "1115", false);
                    }
                    if (classLIst.contains(1116)) {
                        CarSet.set(context, "1116", true);
                    } else {
                        CarSet.set(context, "1116", false);
                    }
                    if (classLIst.contains(1117)) {
                        CarSet.set(context, "1117", true);
                    } else {
                        CarSet.set(context, "1117", false);
                    }
                    if (classLIst.contains(1201)) {
                        CarSet.set(context, "1201", true);
                    } else {
                        CarSet.set(context, "1201", false);
                    }
                    if (classLIst.contains(1202)) {
                        CarSet.set(context, "1202", true);
                    } else {
                        CarSet.set(context, "1202", false);
                    }
                    System.out.println(classJsonArray);
                    // One map collects the Params and Location values; it is added to the list
                    // only after every step below succeeds.
                    Map<String, Object> map = new HashMap<String, Object>();
                    // 参数
                    JSONObject ParamsJSONObject = jsonObject.getJSONObject("Params");
                    if (ParamsJSONObject.has("telofd")) {
                        // telofd is stored in CarSet under "zd_sim" but kept in the map under its
                        // own name.
                        CarSet.set(context, "zd_sim", ParamsJSONObject.getString("telofd"));
                        map.put("telofd", ParamsJSONObject.getString("telofd"));
                    }
                    if (ParamsJSONObject.has("telofo")) {
                        CarSet.set(context, "telofo", ParamsJSONObject.getString("telofo"));
                        map.put("telofo", ParamsJSONObject.getString("telofo"));
                    }
                    if (ParamsJSONObject.has("telofh")) {
                        CarSet.set(context, "telofh", ParamsJSONObject.getString("telofh"));
                        map.put("telofh", ParamsJSONObject.getString("telofh"));
                    }
                    if (ParamsJSONObject.has("nickname")) {
                        CarSet.set(context, "nickname", ParamsJSONObject.getString("nickname"));
                        map.put("nickname", ParamsJSONObject.getString("nickname"));
                    }
                    if (ParamsJSONObject.has("tracked")) {
                        // tracked, vibvalue and starttimeout go only into the map, never into
                        // CarSet.
                        map.put("tracked", ParamsJSONObject.getInt("tracked"));
                    }
                    if (ParamsJSONObject.has("vibvalue")) {
                        map.put("vibvalue", ParamsJSONObject.getInt("vibvalue"));
                    }
                    if (ParamsJSONObject.has("starttimeout")) {
                        map.put("starttimeout", ParamsJSONObject.getInt("starttimeout"));
                    }
                    // Location 内容
                    JSONObject LocationJSONObject = jsonObject.getJSONObject("Location");
                    String location = LocationJSONObject.toString();
                    // The whole Location object is saved as JSON text before any field is read, so
                    // it is stored even if a later field read throws.
                    CarSet.set(context, "location", location);
                    System.out.println(location);
                    if (LocationJSONObject.has("id")) {
                        CarSet.set(context, "id", LocationJSONObject.getInt("id"));
                        map.put("id", LocationJSONObject.getInt("id"));
                    }
                    if (LocationJSONObject.has("lasthbdt")) {
                        String lasthbdt = LocationJSONObject.getString("lasthbdt");
                        // lasthbdt is parsed with this pattern, shifted by
                        // DateUtil.getCurrentTimeZoneUnixTimeFormBJTime and formatted back with
                        // the same pattern; CarSet gets the shifted number and the map gets the
                        // shifted text.
                        long lasthbdtlong = TimeHelp.FormatToLong(lasthbdt,
                                "yyyy-MM-dd HH:mm:ss");
                        // 转换时间
                        lasthbdtlong = DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(lasthbdtlong);
                        lasthbdt = DateUtil.formatUnixTime(lasthbdtlong, "yyyy-MM-dd HH:mm:ss");
                        CarSet.set(context, "lasthbdt", lasthbdtlong);
                        map.put("lasthbdt", lasthbdt);
                    }
                    if (LocationJSONObject.has("gpsdt")) {
                        String gpsdt = LocationJSONObject.getString("gpsdt");
                        // gpsdtUnix keeps the server's text as received, before the shift; gpsdt
                        // and gpsdtlong get the shifted text and the shifted number.
                        CarSet.set(context, "gpsdtUnix", gpsdt);
                        long gpsdtlong = TimeHelp.FormatToLong(gpsdt, "yyyy-MM-dd HH:mm:ss");
                        gpsdtlong = DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(gpsdtlong);
                        gpsdt = DateUtil.formatUnixTime(gpsdtlong, "yyyy-MM-dd HH:mm:ss");
                        CarSet.set(context, "gpsdt", gpsdt);
                        CarSet.set(context, "gpsdtlong", gpsdtlong);
                        map.put("gpsdt", gpsdt);
                    }
                    if (LocationJSONObject.has("valid")) {
                        CarSet.set(context, "valid", LocationJSONObject.getString("valid"));
                        map.put("valid", LocationJSONObject.getString("valid"));
                    }
                    if (LocationJSONObject.has("address")) {
                        CarSet.set(context, "address", LocationJSONObject.getString("address"));
                        map.put("address", LocationJSONObject.getString("address"));
                    }
                    if (LocationJSONObject.has("astate")) {
                        CarSet.set(context, "astate", LocationJSONObject.getInt("astate"));
                        map.put("astate", LocationJSONObject.getInt("astate"));
                    }
                    if (LocationJSONObject.has("spd")) {
                        CarSet.set(context, "spd", LocationJSONObject.getInt("spd"));
                        map.put("spd", LocationJSONObject.getInt("spd"));
                    }
                    if (LocationJSONObject.has("dire")) {
                        CarSet.set(context, "dire", LocationJSONObject.getInt("dire"));
                        map.put("dire", LocationJSONObject.getInt("dire"));
                    }
                    if (LocationJSONObject.has("lng")) {
                        // lng and lat are read with getDouble, so integer values in the reply are
                        // stored and mapped as doubles.
                        CarSet.set(context, "lng", LocationJSONObject.getDouble("lng"));
                        map.put("lng", LocationJSONObject.getDouble("lng"));
                    }
                    if (LocationJSONObject.has("lat")) {
                        CarSet.set(context, "lat", LocationJSONObject.getDouble("lat"));
                        map.put("lat", LocationJSONObject.getDouble("lat"));
                    }
                    if (LocationJSONObject.has("acc")) {
                        // These flags use getBoolean; a value that cannot be read as a boolean
                        // throws JSONException and ends the parse here, with no map added.
                        CarSet.set(context, "acc", LocationJSONObject.getBoolean("acc"));
                        map.put("acc", LocationJSONObject.getBoolean("acc"));
                    }
                    if (LocationJSONObject.has("hr")) {
                        CarSet.set(context, "hr", LocationJSONObject.getBoolean("hr"));
                        map.put("hr", LocationJSONObject.getBoolean("hr"));
                    }
                    if (LocationJSONObject.has("copsa")) {
                        CarSet.set(context, "copsa", LocationJSONObject.getBoolean("copsa"));
                        map.put("copsa", LocationJSONObject.getBoolean("copsa"));
                    }
                    if (LocationJSONObject.has("ata")) {
                        CarSet.set(context, "ata", LocationJSONObject.getBoolean("ata"));
                        map.put("ata", LocationJSONObject.getBoolean("ata"));
                    }
                    if (LocationJSONObject.has("osa")) {
                        CarSet.set(context, "osa", LocationJSONObject.getBoolean("osa"));
                        map.put("osa", LocationJSONObject.getBoolean("osa"));
                    }
                    if (LocationJSONObject.has("cla")) {
                        CarSet.set(context, "cla", LocationJSONObject.getBoolean("cla"));
                        map.put("cla", LocationJSONObject.getBoolean("cla"));
                    }
                    if (LocationJSONObject.has("toosa")) {
                        CarSet.set(context, "toosa", LocationJSONObject.getBoolean("toosa"));
                        map.put("toosa", LocationJSONObject.getBoolean("toosa"));
                    }
                    if (LocationJSONObject.has("vba")) {
                        CarSet.set(context, "vba", LocationJSONObject.getBoolean("vba"));
                        map.put("vba", LocationJSONObject.getBoolean("vba"));
                    }
                    if (LocationJSONObject.has("dpa")) {
                        CarSet.set(context, "dpa", LocationJSONObject.getBoolean("dpa"));
                        map.put("dpa", LocationJSONObject.getBoolean("dpa"));
                    }
                    // The map is added last, so after one call the list holds at most one map, and
                    // only when Location was fully read.
                    content_list.add(map);
                }
            } else if (code == -1003) {
                // The failure codes below only choose the datacode text; none of them touches
                // CarSet or the list.
                datacode = context.getString(R.string.authentication_failed);
            } else if (code == -1005) {
                datacode = context.getString(R.string.password_protect_failed);
            } else if (code == 0) {
                datacode = context.getString(R.string.timeout);
            } else if (code == -10) {
                datacode = context.getString(R.string.device_sleep);
            } else if (code == -2) {
                datacode = context.getString(R.string.frequent_operation);
            } else if (code == -1001) {
                datacode = context.getString(R.string.fail_state_1001);
            } else if (code == -1002) {
                datacode = context.getString(R.string.password_verification);
            } else if (code == -1004) {
                datacode = context.getString(R.string.id_not_exist);
            } else if (code == -1) {
                datacode = context.getString(R.string.fail_state_1);
            } else if (code == -11) {
                datacode = context.getString(R.string.fail_state_11);
            }
        } catch (JSONException e) {

            // A JSONException ends parsing quietly; datacode and any CarSet values written before
            // it remain as they are.
            e.printStackTrace();
        }

        // The method name comes back unchanged; results reach callers only through datacode,
        // CarSet and the list.
        return MethodName;
    }

    /**
     * Parses a reply like jsonToList, but only Heartbeat replies are unpacked, and only from their
     * Location object; no Class flags or Params are read.
     */
    public static String jsonToList2(final Handler handler, String content, List<Map<String, Object>> content_list, Context context, final String MethodName) {
        content_list.clear();
        try {
            datacode = context.getString(R.string.fail);
            JSONObject jsonObject = new JSONObject(content);
            int code = (Integer) jsonObject.get("Code");
            if (code == 1) {
                datacode = context.getString(R.string.success_state);
                if (MethodName.equals("Heartbeat")) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    // Location 内容
                    JSONObject LocationJSONObject = jsonObject.getJSONObject("Location");
                    // A Heartbeat reply without Location throws before this point; datacode is
                    // already success_state and the list stays empty.
                    if (LocationJSONObject.has("id")) {
                        CarSet.set(context, "id", LocationJSONObject.getInt("id"));
                        map.put("id", LocationJSONObject.getInt("id"));
                    }
                    if (LocationJSONObject.has("lasthbdt")) {
                        String lasthbdt = LocationJSONObject.getString("lasthbdt");
                        long lasthbdtlong = TimeHelp.FormatToLong(lasthbdt,
                                "yyyy-MM-dd HH:mm:ss");
                        // 转换时间
                        lasthbdtlong = DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(lasthbdtlong);
                        lasthbdt = DateUtil.formatUnixTime(lasthbdtlong, "yyyy-MM-dd HH:mm:ss");
                        CarSet.set(context, "lasthbdt", lasthbdtlong);
                        map.put("lasthbdt", lasthbdt);
                    }
                    if (LocationJSONObject.has("gpsdt")) {
                        // Unlike jsonToList, the whole Location text is saved only when it has
                        // gpsdt, so a heartbeat without gpsdt keeps the previously saved location.
                        String location = LocationJSONObject.toString();
                        CarSet.set(context, "location", location);
                        //保存最新的位置和定位时间
                        String gpsdt = LocationJSONObject.getString("gpsdt");
                        CarSet.set(context, "gpsdtUnix", gpsdt);
                        long gpsdtlong = TimeHelp.FormatToLong(gpsdt, "yyyy-MM-dd HH:mm:ss");
                        gpsdtlong = DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(gpsdtlong);
                        gpsdt = DateUtil.formatUnixTime(gpsdtlong, "yyyy-MM-dd HH:mm:ss");
                        CarSet.set(context, "gpsdt", gpsdt);
                        CarSet.set(context, "gpsdtlong", gpsdtlong);
                        map.put("gpsdt", gpsdt);
                    }
                    if (LocationJSONObject.has("valid")) {
                        CarSet.set(context, "valid", LocationJSONObject.getString("valid"));
                        map.put("valid", LocationJSONObject.getString("valid"));
                    }
                    if (LocationJSONObject.has("address")) {
                        CarSet.set(context, "address", LocationJSONObject.getString("address"));
                        map.put("address", LocationJSONObject.getString("address"));
                    }
                    if (LocationJSONObject.has("astate")) {
                        CarSet.set(context, "astate", LocationJSONObject.getInt("astate"));
                        map.put("astate", LocationJSONObject.getInt("astate"));
                    }
                    if (LocationJSONObject.has("spd")) {
                        CarSet.set(context, "spd", LocationJSONObject.getInt("spd"));
                        map.put("spd", LocationJSONObject.getInt("spd"));
                    }
                    if (LocationJSONObject.has("dire")) {
                        CarSet.set(context, "dire", LocationJSONObject.getInt("dire"));
                        map.put("dire", LocationJSONObject.getInt("dire"));
                    }
                    if (LocationJSONObject.has("lng")) {
                        CarSet.set(context, "lng", LocationJSONObject.getDouble("lng"));
                        map.put("lng", LocationJSONObject.getDouble("lng"));
                    }
                    if (LocationJSONObject.has("lat")) {
                        CarSet.set(context, "lat", LocationJSONObject.getDouble("lat"));
                        map.put("lat", LocationJSONObject.getDouble("lat"));
                    }
                    if (LocationJSONObject.has("acc")) {
                        CarSet.set(context, "acc", LocationJSONObject.getBoolean("acc"));
                        map.put("acc", LocationJSONObject.getBoolean("acc"));
                        // acc decides which of MainActivity's two runnables is posted: runnableUi
                        // for true, runnableUi2 for false. The post is queued on the handler's
                        // thread while this worker keeps storing fields, so the runnable may run
                        // before the fields below, the map or the messages from the call method
                        // are in place.
                        if (LocationJSONObject.getBoolean("acc")) {
                            handler.post(MainActivity.runnableUi);
                        } else {
                            handler.post(MainActivity.runnableUi2);
                        }
                    }
                    if (LocationJSONObject.has("hr")) {
                        CarSet.set(context, "hr", LocationJSONObject.getBoolean("hr"));
                        map.put("hr", LocationJSONObject.getBoolean("hr"));
                    }
                    if (LocationJSONObject.has("copsa")) {
                        CarSet.set(context, "copsa", LocationJSONObject.getBoolean("copsa"));
                        map.put("copsa", LocationJSONObject.getBoolean("copsa"));
                    }
                    if (LocationJSONObject.has("ata")) {
                        CarSet.set(context, "ata", LocationJSONObject.getBoolean("ata"));
                        map.put("ata", LocationJSONObject.getBoolean("ata"));
                    }
                    if (LocationJSONObject.has("osa")) {
                        CarSet.set(context, "osa", LocationJSONObject.getBoolean("osa"));
                        map.put("osa", LocationJSONObject.getBoolean("osa"));
                    }
                    if (LocationJSONObject.has("cla")) {
                        CarSet.set(context, "cla", LocationJSONObject.getBoolean("cla"));
                        map.put("cla", LocationJSONObject.getBoolean("cla"));
                    }
                    if (LocationJSONObject.has("toosa")) {
                        CarSet.set(context, "toosa", LocationJSONObject.getBoolean("toosa"));
                        map.put("toosa", LocationJSONObject.getBoolean("toosa"));
                    }
                    if (LocationJSONObject.has("vba")) {
                        CarSet.set(context, "vba", LocationJSONObject.getBoolean("vba"));
                        map.put("vba", LocationJSONObject.getBoolean("vba"));
                    }
                    if (LocationJSONObject.has("dpa")) {
                        CarSet.set(context, "dpa", LocationJSONObject.getBoolean("dpa"));
                        map.put("dpa", LocationJSONObject.getBoolean("dpa"));
                    }
                    content_list.add(map);
                }
            } else if (code == -1003) {
                datacode = context.getString(R.string.authentication_failed);
            } else if (code == 0) {
                datacode = context.getString(R.string.timeout);
            } else if (code == -10) {
                datacode = context.getString(R.string.device_sleep);
            } else if (code == -2) {
                datacode = context.getString(R.string.frequent_operation);
            } else if (code == -1001) {
                datacode = context.getString(R.string.fail_state_1001);
            } else if (code == -1002) {
                datacode = context.getString(R.string.password_verification);
            } else if (code == -1004) {
                datacode = context.getString(R.string.id_not_exist);
            } else if (code == -1005) {
                datacode = context.getString(R.string.password_protect_failed);
            } else if (code == -1) {
                datacode = context.getString(R.string.fail_state_1);
            } else if (code == -11) {
                datacode = context.getString(R.string.fail_state_11);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return MethodName;
    }

    /**
     * Handles the reply to CheckVerCodeForAndroid. On Code 1 it stores the fields that are present
     * and sends one empty message itself; it clears the list but never adds to it.
     */
    public static String jsonToList4(Handler handler, String content, List<Map<String, Object>> content_list, Context context, final String MethodName) {
        content_list.clear();
        try {
            // Unlike the other parsers, datacode is not reset to the fail text first, so for a
            // Code not listed below it keeps the text of whichever reply set it last.
            JSONObject jsonObject = new JSONObject(content);
            int code = (Integer) jsonObject.get("Code");
            if (code == 1) {
                // updateWhat starts at 1 and drops to 0 only when MyUrl is missing; VerCode,
                // VerName and Content are stored whenever present, either way.
                updateWhat = 1;
                datacode = context.getString(R.string.success_state);
                if (jsonObject.has("VerCode")) {
                    // VerCode must be a JSON integer, and VerName, Content and MyUrl JSON strings;
                    // other types throw ClassCastException, which the JSONException catch does not
                    // handle.
                    int verCode = (Integer) jsonObject.get("VerCode");
                    CarSet.set(context, "VerCode", verCode);
                }
                if (jsonObject.has("VerName")) {
                    String VerName = (String) jsonObject.get("VerName");
                    CarSet.set(context, "VerName", VerName);
                }

                if (jsonObject.has("Content")) {
                    String updateContent = (String) jsonObject.get("Content");
                    // The reply's Content is stored under the key "updateContent".
                    CarSet.set(context, "updateContent", updateContent);
                }

                if (jsonObject.has("MyUrl")) {
                    String myUrl = (String) jsonObject.get("MyUrl");
                    CarSet.set(context, "MyUrl", myUrl);
                } else {
                    updateWhat = 0;
                }
                // Example: a Code 1 reply with MyUrl sends what 1, and the same reply without
                // MyUrl sends what 0; only Code 1 sends anything from this method.
                handler.sendEmptyMessage(updateWhat);
            } else if (code == -1003) {
                datacode = context.getString(R.string.authentication_failed);
            } else if (code == 0) {
                datacode = context.getString(R.string.timeout);
            } else if (code == -10) {
                datacode = context.getString(R.string.device_sleep);
            } else if (code == -2) {
                datacode = context.getString(R.string.frequent_operation);
            } else if (code == -1001) {
                datacode = context.getString(R.string.fail_state_1001);
            } else if (code == -1002) {
                datacode = context.getString(R.string.password_verification);
            } else if (code == -1004) {
                datacode = context.getString(R.string.id_not_exist);
            } else if (code == -1005) {
                datacode = context.getString(R.string.password_protect_failed);
            } else if (code == -1) {
                datacode = context.getString(R.string.fail_state_1);
            } else if (code == -11) {
                datacode = context.getString(R.string.fail_state_11);
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return MethodName;
    }

    /**
     * 处理JSON数据:用于获取轨迹回放的数据
     */
    public static void jsonToList3(List<Map<String, Object>> content_list, JSONArray TracksJSONArray) {

        // The list is emptied first, so an empty Tracks array leaves it empty.
        content_list.clear();

        // Each element has its own try, so a bad element is skipped and the loop goes on. Example:
        // with three elements where the second is not an object, getJSONObject throws for it and
        // the list ends with two maps.
        for (int i = 0; i < TracksJSONArray.length(); i++) {
            try {
                // A new map is made per element and keys are added only when present, so an
                // element with none of them still adds an empty map.
                Map<String, Object> map = new HashMap<String, Object>();
                // 获取json(i)
                JSONObject trackJSONObject = TracksJSONArray.getJSONObject(i);
                if (trackJSONObject.has("lng")) {
                    map.put("lng", trackJSONObject.getDouble("lng"));
                }
                if (trackJSONObject.has("lat")) {
                    map.put("lat", trackJSONObject.getDouble("lat"));
                }
                // Track times go through the same parse, shift and format steps as gpsdt in
                // jsonToList, but only the shifted text is kept; this method writes nothing to
                // CarSet.
                if (trackJSONObject.has("gpsdt")) {
                    // Format
                    long gpsdtlong = TimeHelp.FormatToLong(
                            trackJSONObject.getString("gpsdt"),
                            "yyyy-MM-dd HH:mm:ss");
                    // 转换时间
                    String gpsdt = DateUtil.formatUnixTime(DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(gpsdtlong), "yyyy-MM-dd HH:mm:ss");
                    map.put("gpsdt", gpsdt);
                }
                if (trackJSONObject.has("spd")) {
                    map.put("spd", trackJSONObject.getInt("spd"));
                }
                if (trackJSONObject.has("dire")) {
                    map.put("dire", trackJSONObject.getInt("dire"));
                }
                content_list.add(map);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the reply's Code to a status text in datacode, using the same ten failure Code values
     * as the jsonToList parsers, and keeps the Question of a Code 1 reply. It reads no other field
     * and sends no message.
     */
    public static void DetailData(String result, int key, Handler handler, Context context) {

        try {
            // A null result changes nothing: datacode and question keep the values from the
            // previous reply.
            if (result != null) {
                question = null;
                datacode = context.getString(R.string.fail);
                JSONObject jsonObject = new JSONObject(result);
                // As in the other parsers, Code must be a JSON integer, or the cast throws outside
                // the JSONException catch.
                int code = (Integer) jsonObject.get("Code");
                if (code == 1) {
                    datacode = context.getString(R.string.success_state);
                    if (jsonObject.has("Question")) {
                        // Question must be a JSON string for this cast. A Code 1 reply without it
                        // leaves question null, which callWebService treats the same as an empty
                        // question.
                        question = (String) jsonObject.get("Question");
                    }
                } else if (code == -1003) {
                    datacode = context.getString(R.string.authentication_failed);
                } else if (code == 0) {
                    datacode = context.getString(R.string.timeout);
                } else if (code == -10) {
                    datacode = context.getString(R.string.device_sleep);
                } else if (code == -2) {
                    datacode = context.getString(R.string.frequent_operation);
                } else if (code == -1001) {
                    datacode = context.getString(R.string.fail_state_1001);
                } else if (code == -1002) {
                    datacode = context.getString(R.string.password_verification);
                } else if (code == -1004) {
                    datacode = context.getString(R.string.id_not_exist);
                } else if (code == -1005) {
                    datacode = context.getString(R.string.password_protect_failed);
                } else if (code == -1) {
                    datacode = context.getString(R.string.fail_state_1);
                } else if (code == -11) {
                    datacode = context.getString(R.string.fail_state_11);
                }
            }
        } catch (JSONException e) {

            // On a JSONException, such as a reply that is not JSON, datacode stays at the fail
            // text set above and question stays null.
            e.printStackTrace();
        }
    }

    /**
     * Shows a short toast from a thread that has no looper: it prepares one on the calling thread,
     * shows the toast and then runs the loop.
     */
    public static void ToastTheContent(String content, Context context) {
        // Looper.prepare throws if the calling thread already has a looper, so this cannot be
        // called from the main thread.
        Looper.prepare();
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        // Looper.loop() returns only once this thread's looper is quit, and nothing here quits it,
        // so the method does not return to its caller.
        Looper.loop();
    }
}
