/*
 * A Robolectric test of the push message list. A message delivered through XGPushManager is
 * stored, shown under the all and unread filters, and moves to read once its detail page is
 * opened. The list is reached from the settings screen, as a user reaches it. rows taps a filter
 * radio and counts rows as the adapter count minus the pull-to-refresh list's header and footer
 * views. After each test, LoginTest's helpers close all screens and clear logins.
 */
package com.quarilia.mit_atrade.trapattern.common.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyMsgInfoDetail;
import com.quarilia.mit_atrade.trapattern.common.activity.AtyMsgList;
import com.quarilia.mit_atrade.trapattern.common.activity.AtySet;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.activity.LoginTest;
import com.tencent.android.tpush.XGPushManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }
	@After public void close() { LoginTest.closeScreens(); LoginTest.resetLogins(); }

	/** Rows of the message list under a filter (the pull-to-refresh header and footer not counted). */
	static int rows(AtyMsgList list, int filter) {
		list.findViewById(filter).performClick();
		ListView view = ((PullToRefreshListView) list.findViewById(R.id.listview_msg_list)).getListView();
		// For example, an adapter count of 3 with one header and one footer gives 1 row.
		return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	@Test
	public void pushedMessageIsListedUnreadAndOpensItsDetail() throws Exception {
		XGPushManager.deliverMessage(RuntimeEnvironment.getApplication(), "开盘提醒", "今日9:00开盘", "AtyQuotation");
		// Running the main looper lets delivery work posted there finish before the app starts.
		shadowOf(Looper.getMainLooper()).idle();

		TestHost.startApp();
		AtySet set = Robolectric.buildActivity(AtySet.class).setup().get();
		set.findViewById(R.id.set_layout_msg).performClick();
		AtyMsgList list = Robolectric.buildActivity(AtyMsgList.class, shadowOf(set).getNextStartedActivity()).setup().get();
		assertEquals(0, rows(list, R.id.radioRead));
		assertEquals(1, rows(list, R.id.radioAll));
		assertEquals(1, rows(list, R.id.radioUnRead));
		ListView view = ((PullToRefreshListView) list.findViewById(R.id.listview_msg_list)).getListView();
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 is the first message, because position 0 is the list header.
		assertEquals("开盘提醒", ((TextView) view.getAdapter().getView(1, null, view).findViewById(R.id.push_title)).getText().toString());

		shadowOf(view).performItemClick(1);
		Intent open = shadowOf(list).getNextStartedActivity();
		AtyMsgInfoDetail detail = Robolectric.buildActivity(AtyMsgInfoDetail.class, open).setup().get();
		assertEquals("开盘提醒", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals("今日9:00开盘", ((TextView) detail.findViewById(R.id.content)).getText().toString());
		assertEquals("AtyQuotation", ((TextView) detail.findViewById(R.id.activityContent)).getText().toString());
		// Tapping the filter again after the detail page was opened shows the message under read
		// and no longer under unread.
		assertEquals(0, rows(list, R.id.radioUnRead));
		assertEquals(1, rows(list, R.id.radioRead));
	}
}
