/*
 * Opens the detail screen for a tapped message. It maps the list position to messages by
 * subtracting one, so position 1 is messages.get(0). It marks the item read with status "2" and
 * saves it through MessageStore, then launches AtyMsgInfoDetail with the message's fields as
 * extras.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.commons.util.MessageStore;
import com.quarilia.mit_atrade.trapattern.common.config.MessageItem;

/**
 * 消息列表项点击事件监听器
 */
final class MsgListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	MsgListItemClickListener(AtyMsgList activity) {
		this.list = activity;
	}

    private final AtyMsgList list;

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(this.list, AtyMsgInfoDetail.class);
		MessageItem msg = this.list.messages.get(position - 1);
		msg.setReadStatus("2");
		// 保存已读状态
		MessageStore.getInstance(this.list).save(msg);
		// The detail screen receives the individual fields as extras rather than the MessageItem
		// itself.
		intent.putExtra("msg_id", msg.getMsgId());
		intent.putExtra("title", msg.getTitle());
		intent.putExtra("content", msg.getContent());
		intent.putExtra("activity", msg.getActivity());
		intent.putExtra("notificationActionType",
				msg.getNotificationActionType());
		intent.putExtra("update_time", msg.getUpdateTime());
		this.list.startActivity(intent);
	}
}
