package com.selbenix.g18.utils;

import android.telephony.SmsManager;

/**
 * 以短信方式向主机发送指令
 */
public class SendMess {

	/**
	 * @param mess 指令内容（密码 + 指令码 + "#"）
	 * @param number 主机号码
	 */
	public static void send(String mess, String number) {
		SmsManager.getDefault().sendTextMessage(number, null, mess, null, null);
	}
}
