/*
 * Handles incoming SMS broadcasts. It joins all PDUs of one broadcast into a single text. If the
 * sender ends with the terminal number saved under zd_sim, the text is posted to the order
 * container handler as a new-order message and stored with the current time.
 */
package com.solrirel.myyaya.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.solrirel.myyaya.data.SMSMethod;
import com.solrirel.myyaya.listener.IMessageHandlerId;
import com.solrirel.myyaya.listener.IMessageId;

/**
 * 收到终端（zd_sim）发来的短信时交给主界面，并存入短信库
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Broadcasts without a pdus extra are ignored.
		if (bundle == null || bundle.get("pdus") == null) {
			return;
		}
		String zd_sim = CarSet.get(context, "zd_sim", "");
		StringBuilder text = new StringBuilder();
		String sender = null;
		for (Object pdu : (Object[]) bundle.get("pdus")) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			// Each PDU overwrites sender, so the address of the last part is the one checked.
			sender = message.getOriginatingAddress();
			text.append(message.getMessageBody());
		}
		// endsWith lets a sender with a country prefix, such as +8613800020002, match a stored
		// 13800020002. An unset zd_sim drops every message.
		if (sender == null || zd_sim.equals("") || !sender.endsWith(zd_sim)) {
			return;
		}
		LingDongApp.sendMessage(IMessageHandlerId.HANDLER_ORDER_CONTAINER_ID,
				this, IMessageId.MESSAGE_ID_NEW_ORDER, 0, text.toString());
		new SMSMethod(context).insertText(text.toString(), TimeHelp.geTime2());
	}
}
