/*
 * SQLite store for message center entries, kept as a single process-wide instance. save writes a
 * MessageItem into the message table keyed by msg_id; queryMessages reads rows back, optionally
 * filtered by id and read status, newest update_time first.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quarilia.mit_atrade.trapattern.common.config.MessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的本地存储(SQLite 表 message)
 */
public final class MessageStore extends SQLiteOpenHelper {

    private static MessageStore instance;

    private MessageStore(Context context) {
        super(context, "messages.db", null, 1);
    }

    /**
     * Synchronized, so concurrent first calls build only one helper; it keeps the application
     * context so the singleton holds no activity.
     */
    public static synchronized MessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessageStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // msg_id is the primary key, which is what lets save replace rows by id.
        db.execSQL("CREATE TABLE message (msg_id TEXT PRIMARY KEY, title TEXT, content TEXT, activity TEXT,"
                + " action_type INTEGER, update_time TEXT, read_status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** 新增或更新一条消息(按消息ID) */
    public void save(MessageItem item) {
        ContentValues v = new ContentValues();
        v.put("msg_id", item.getMsgId());
        v.put("title", item.getTitle());
        v.put("content", item.getContent());
        v.put("activity", item.getActivity());
        v.put("action_type", item.getNotificationActionType());
        v.put("update_time", item.getUpdateTime());
        v.put("read_status", item.getReadStatus());
        // CONFLICT_REPLACE removes any row with the same msg_id before inserting, so saving an
        // item twice leaves one row holding the latest values.
        getWritableDatabase().insertWithOnConflict("message", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 查询消息，新的在前
     *
     * @param msgId  消息ID，空为全部
     * @param status "1"未读 "2"已读，空为全部
     */
    public List<MessageItem> queryMessages(String msgId, String status) {
        // Starting with 1=1 lets each optional filter be appended with AND; when both filters are
        // empty, every row is returned.
        StringBuilder where = new StringBuilder("1=1");
        List<String> args = new ArrayList<String>();
        // Null or empty arguments are skipped, and the args are added in the same order as their ?
        // placeholders.
        if (msgId != null && msgId.length() > 0) {
            where.append(" AND msg_id=?");
            args.add(msgId);
        }
        if (status != null && status.length() > 0) {
            where.append(" AND read_status=?");
            args.add(status);
        }
        List<MessageItem> result = new ArrayList<MessageItem>();
        Cursor c = getReadableDatabase().query("message", null, where.toString(),
                args.toArray(new String[0]), null, null, "update_time DESC");
        try {
            while (c.moveToNext()) {
                MessageItem item = new MessageItem();
                item.setMsgId(c.getString(c.getColumnIndexOrThrow("msg_id")));
                item.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
                item.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                item.setActivity(c.getString(c.getColumnIndexOrThrow("activity")));
                item.setNotificationActionType(c.getInt(c.getColumnIndexOrThrow("action_type")));
                item.setUpdateTime(c.getString(c.getColumnIndexOrThrow("update_time")));
                item.setReadStatus(c.getString(c.getColumnIndexOrThrow("read_status")));
                result.add(item);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            c.close();
        }
        return result;
    }
}
