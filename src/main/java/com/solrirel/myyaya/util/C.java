/*
 * Central constants for the SOAP web service: a namespace, an endpoint URL and a WSDL base URL,
 * plus operation-name strings. Both URLs are built from one private host string, so editing the
 * host moves both. All values are compile-time constants, so classes using them copy the values in
 * at build time and must be rebuilt after a change.
 */
package com.solrirel.myyaya.util;

public class C {
	
	// 命名空间参数
	public final static String NAMESPACE = "urn:MyYayaIntf-IMyYaya";
	
	// 请求地址参数
	private final static String WEB_SERVER_HOST = "service.example:8080";
	
	//webservice
	public final static String WEB_SERVER_URL = "http://"+WEB_SERVER_HOST+"/soap/IMyYaya/";
	//wsdl
	public final static String INTERFACE_PRE = "http://"+WEB_SERVER_HOST+"/wsdl/IMyYaya/";
	//action
	public final static String SETTELNOOFOWNERS = "SetTelNoOfOwners";
	public final static String SETTELNOOFHELP = "SetTelNoOfHelp";
	public final static String SETPASSWORDSAFETYQA = "SetPasswordSafetyQA";
	public final static String SETSECURITYOFF = "SetSecurityOff";
	public final static String SETSECURITYON = "SetSecurityOn";
	public final static String SEEKVEHICLE = "SeekVehicle";
	public final static String SETENGINESTALL = "SetEngineStall";
	public final static String SETENGINESTART = "SetEngineStart";
	public final static String MODIFYPASSWORD = "ModifyPassword";
	public final static String SETNICKNAME = "SetNickname";
	public final static String SETVIBVALUE = "SetVibValue";
	public final static String SETSTARTTIMEOUT = "SetStartTimeout";
	public final static String SAVETELOFDEVICE = "SaveTelOfDevice";
	
	/**
	 * As in the group above, each value is an operation name sent to the service, so its spelling
	 * and case must match the service's definition.
	 */
	public final static String LOGIN = "Login";
	public final static String GETTELNOOFOWNERS = "GetTelNoOfOwners";
	public final static String GETTELNOOFHELP = "GetTelNoOfHelp";
	public final static String GETPASSWORDSAFETYQUESTION = "GetPasswordSafetyQuestion";
	public final static String HEARTBEAT = "Heartbeat";
	public final static String LOADSIMPLETRACKS = "LoadSimpleTracks";
	public final static String LOADFULLTRACKS = "LoadFullTracks";
	public final static String RESTOREPASSWORD = "RestorePassword";

}
