/*
 * Binds MessageItem entries into item_push rows showing id, title, content and a time label. Rows
 * are recycled through a ViewHolder stored in the view tag.
 */
package com.quarilia.mit_atrade.trapattern.common.push;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.trapattern.common.config.MessageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 消息列表适配器
 */
public final class PushMessageAdapter extends BaseListAdapter {

	public PushMessageAdapter(Activity ctx, ArrayList<MessageItem> list) {
		super(ctx, list);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		MessageItem info = (MessageItem) getItem(position);
		
		// A new row is inflated and its four text views are looked up once; recycled rows take
		// them from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_push, null);
			viewHolder.msgIdView = ((TextView) convertView.findViewById(R.id.push_msg_id));
			viewHolder.contentView = ((TextView) convertView.findViewById(R.id.push_content));
			viewHolder.timeView = ((TextView) convertView.findViewById(R.id.push_time));
			viewHolder.titleView = ((TextView) convertView.findViewById(R.id.push_title)); 
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.msgIdView.setText("ID:" + info.getMsgId());
		viewHolder.titleView.setText(info.getTitle());
		viewHolder.contentView.setText(info.getContent());
		
		//解析时间，如果是今天显示时分秒，否则显示日期
		if(info.getUpdateTime() != null && info.getUpdateTime().length() > 18) {
			String date = info.getUpdateTime().substring(0,10); //"yyyy-MM-dd"
			String time = info.getUpdateTime().substring(11);
			 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			 String Today = df.format(Calendar.getInstance().getTime());
			// Today's messages show only the time part; others show only the date. Today is
			// formatted in the device's default time zone.
			if(Today.equals(date)) {
				viewHolder.timeView.setText(time);
			} else {
				viewHolder.timeView.setText(date);
			}
		} else {
			viewHolder.timeView.setText("未知");
		}

		return convertView;
	}
}
