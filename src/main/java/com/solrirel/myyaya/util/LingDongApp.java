/*
 * Android application class that exposes itself and its application context through static
 * getters, and owns one background HandlerThread plus one MessageManager that all callers share.
 * The thread and the manager are created in the static initializer when the class is loaded, which
 * happens before onCreate, while the static getters return null until onCreate has run. The
 * messaging methods only pass their arguments on to that single MessageManager.
 */
package com.solrirel.myyaya.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.solrirel.myyaya.listener.IMessageHandler;

public class LingDongApp extends Application {

	private static LingDongApp sApp = null;
	private static Context sContext = null;

	private static final String HANDLER_THREAD_NAME = "com.jiubang.gogame.handlerthread";
	private static final HandlerThread HANDLER_THREAD;

	private static final Handler WORK_HANDLER;

	private static final MessageManager MESSAGE_MANAGER;

	static {
		HANDLER_THREAD = new HandlerThread(HANDLER_THREAD_NAME);
		// The thread must be started before getLooper, because getLooper returns null for a thread
		// that was never started.
		HANDLER_THREAD.start();
		WORK_HANDLER = new Handler(HANDLER_THREAD.getLooper());
		MESSAGE_MANAGER = new MessageManager();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initStaticApp(this);
		initStaticContext(getApplicationContext());
	}

	private static void initStaticApp(LingDongApp app) {
		sApp = app;
	}

	private static void initStaticContext(Context context) {
		sContext = context;
	}

	public static LingDongApp getApp() {
		return sApp;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * Runnables run one at a time, in the order they were posted, on the single background thread
	 * rather than the caller's thread.
	 */
	public static void postAsynRunable(Runnable runnable) {
		WORK_HANDLER.post(runnable);
	}

	public static void registerMessageHandler(IMessageHandler handler) {
		MESSAGE_MANAGER.registerHandler(handler);
	}

	public static void unregisterMessageHandler(int handlerId) {
		MESSAGE_MANAGER.unregisterHandler(handlerId);
	}

	public static void unregisterMessageHandler(IMessageHandler handler) {
		MESSAGE_MANAGER.unregisterHandler(handler);
	}

	public static boolean sendMessage(int handlerId, Object sender, int msgId,
			int param, Object... objects) {
		return MESSAGE_MANAGER.sendMessage(handlerId, sender, msgId, param,
				objects);
	}

	public static boolean postAsysnMessage(int handlerId, Object sender,
			int msgId, int param, Object... objects) {
		return MESSAGE_MANAGER.postAsysnMessage(handlerId, sender, msgId,
				param, objects);
	}

	public static void clearAllMessageHandler() {
		MESSAGE_MANAGER.clearAllMessageHandler();
	}
}
