/*
 * Declares two distinct int constants, 22222 and 11111, used as handler IDs.
 */
package com.solrirel.myyaya.listener;

public interface IMessageHandlerId {

	
	public final static int HANDLER_MESS_CONTAINER_ID = 22222;
	
	public final static int HANDLER_ORDER_CONTAINER_ID = 11111;
	
}
