/*
 * Routes messages to handlers by numeric id, keyed by each handler's getMessageHandlerId and held
 * through weak references, so registration does not keep a handler alive. sendMessage calls the
 * handler on the caller's thread and returns its result. postAsysnMessage queues the call on
 * LingDongApp's background thread and returns true as soon as a handler is found, whatever that
 * handler later returns.
 */
package com.solrirel.myyaya.util;

import com.solrirel.myyaya.listener.IMessageHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MessageManager {

	private HashMap<Long, WeakReference<IMessageHandler>> mMessageHandler;

	public MessageManager() {
		mMessageHandler = new HashMap<Long, WeakReference<IMessageHandler>>();
	}

	public void registerHandler(IMessageHandler handler) {
		WeakReference<IMessageHandler> handReference = new WeakReference<IMessageHandler>(
				handler);
		long id = handler.getMessageHandlerId();
		// Registering a second handler with the same id replaces the first one.
		mMessageHandler.put(id, handReference);
	}

	public void unregisterHandler(int handlerId) {
		// The cast to long makes the lookup match the Long keys; an Integer key would never equal
		// them.
		mMessageHandler.remove((long) handlerId);
	}

	public void unregisterHandler(IMessageHandler handler) {
		mMessageHandler.remove(handler.getMessageHandlerId());
	}

	private IMessageHandler getMessageHandler(int handleId) {
		WeakReference<IMessageHandler> handleReference = mMessageHandler
				.get((long) handleId);
		// Null both when no handler is registered under the id and when its handler has already
		// been garbage collected.
		return handleReference == null ? null : handleReference.get();
	}

	public boolean sendMessage(int handlerId, Object sender, int msgId,
			int param, Object... objects) {
		final IMessageHandler handle = getMessageHandler(handlerId);
		boolean result = (handle == null) ? false : handle.handleMessage(
				sender, msgId, param, objects);
		return result;
	}

	public boolean postAsysnMessage(final int handlerId, final Object sender,
			final int msgId, final int param, final Object... objects) {
		final IMessageHandler handle = getMessageHandler(handlerId);
		boolean result;
		if (handle == null) {
			result = false;
		} else {
			LingDongApp.postAsynRunable(new Runnable() {
				public void run() {
					if (handle != null) {
						handle.handleMessage(sender, msgId, param, objects);
					}
				}
			});
			result = true;
		}
		return result;
	}

	public void clearAllMessageHandler() {
		if (mMessageHandler != null) {
			mMessageHandler.clear();
		}
	}
}
