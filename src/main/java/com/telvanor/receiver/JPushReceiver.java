/*
 * Receives JPush broadcasts and reacts only to custom messages. It copies the message text and,
 * from the JSON extras, a url into a JPushMessage, then sends that as a local "msg" broadcast
 * under the "push_msg" extra. Delivery stays inside this app's process.
 */
package com.telvanor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.telvanor.bean.JPushExtraMessage;
import com.telvanor.bean.JPushMessage;
import com.yeku.android.parse.ParserFactory;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送自定义消息：转成应用内的 "msg" 广播（extra "push_msg"），由 BaseActivity 弹框显示
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Registration, notification and other JPush actions are ignored.
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		JPushMessage msg = new JPushMessage();
		String content = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		// A null message text leaves content at its default.
		if (content != null) {
			msg.content = content;
		}
		// 附加字段中的 url
		JPushExtraMessage extra = (JPushExtraMessage) new ParserFactory().createParser(102)
				.parse(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), new JPushExtraMessage());
		// The url is copied only when the extras parsed and held one.
		if (extra != null && extra.url != null) {
			msg.url = extra.url;
		}

		Intent msgIntent = new Intent("msg");
		msgIntent.putExtra("push_msg", msg);
		// The local broadcast manager reaches only receivers registered with it in this process.
		LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
	}

}
