/*
 * Turns each incoming push broadcast into an unread message-center item and saves it through
 * MessageStore. The title, content and custom_content come from intent extras and are null when
 * the extra is absent.
 */
package com.quarilia.mit_atrade.trapattern.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarilia.mit_atrade.commons.util.MessageStore;
import com.quarilia.mit_atrade.trapattern.common.config.MessageItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 信鸽推送消息接收：存入消息中心(未读)
 */
public final class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageItem item = new MessageItem();
		// nanoTime is monotonic within one process but is not a wall-clock time, so the id is only
		// unique within a run.
		item.setMsgId(String.valueOf(System.nanoTime()));
		item.setTitle(intent.getStringExtra("title"));
		item.setContent(intent.getStringExtra("content"));
		item.setActivity(intent.getStringExtra("custom_content"));
		item.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		item.setReadStatus("1");
		MessageStore.getInstance(context).save(item);
	}
}
