package com.solrirel.myyaya.listener;

public interface IMessageHandler {

	boolean handleMessage(Object sender, int messageID, int dataLength, Object... objects);

	long getMessageHandlerId();
}
