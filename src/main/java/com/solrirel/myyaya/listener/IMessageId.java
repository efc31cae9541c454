/*
 * Message IDs are grouped in blocks of ten thousand (10000, 20000, 30000, 40000, 50000). Related
 * messages are numbered upward inside a block, for example 10001 and 10002 after 10000. Any new ID
 * must stay unique across all blocks.
 */
package com.solrirel.myyaya.listener;

public interface IMessageId {

	/**
	 * 指令消息
	 */
	public final static int MESSAGE_ID_ORDER = 10000;
	/**
	 * 新指令消息
	 */
	public final static int MESSAGE_ID_NEW_ORDER = 10001;
	/**
	 * 检查指令消息
	 */
	public final static int MESSAGE_ID_CHECK_ORDER = 10002;
	/**
	 * 定位消息
	 */
	public final static int MESSAGE_ID_LOCATION = 20000;
	/**
	 * 刷新位置消息
	 */
	public final static int MESSAGE_ID_LOCATION_REFRESH = 20001;
	/**
	 * 库存消息
	 */
	public final static int MESSAGE_ID_STOCK = 30000;
	/**
	 * 收支消息
	 */
	public final static int MESSAGE_ID_INCOME = 40000;
	/**
	 * 收支解析消息
	 */
	public final static int MESSAGE_ID_INCOME_JIES = 40001;
	
	/**
	 * 通讯消息
	 */
	public final static int MESSAGE_ID_COMMUNION = 50000;
}
