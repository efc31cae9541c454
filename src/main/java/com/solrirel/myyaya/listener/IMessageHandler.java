/*
 * Handler contract: take a message ID, an int param and varargs objects, return boolean, and
 * expose a long ID.
 */
package com.solrirel.myyaya.listener;

public interface IMessageHandler {

	boolean handleMessage(Object sender, int messageID, int param, Object... objects);

	long getMessageHandlerId();
}
