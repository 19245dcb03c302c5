package com.quarilia.mit_atrade.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.commons.widget.priceListview.PriceListView;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.EntyMarket;
import com.quarilia.mit_atrade.commons.widget.priceListview.entity.market.PriceMarketData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helpers of the market tests: the quote service as the app binds it, what a price list shows, taps. */
public final class MarketPages {
	/** Binds BackService as the app does (its real binder, so its socket threads run). */
	public static void bindBackService() {
		com.quarilia.mit_atrade.trapattern.common.activity.LoginTest.bindQuoteService();
	}

	/** The rows a price list draws, "WAREID NEWPRICE" each, in drawn order (empty before its first data). */
	public static List<String> rows(View priceList) throws Exception {
		// Reads the private field "items" by reflection. Renaming that field breaks every market
		// test.
		Field f = PriceListView.class.getDeclaredField("items");
		f.setAccessible(true);
		PriceMarketData data = (PriceMarketData) f.get(priceList);
		List<String> l = new ArrayList<String>();
		// The field stays null until the first data arrives, and then the result is empty.
		if (data != null)
			for (Object o : data.getList()) l.add(((EntyMarket) o).getWareId() + " " + ((EntyMarket) o).getValue("NEWPRICE"));
		return l;
	}

	public static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, and a tap sends down and up with no gap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	public static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** Taps a bottom-menu tab of a page. */
	public static void tab(android.app.Activity page, int index) {
		((ViewGroup) page.findViewById(R.id.bottom_menu_button_group_id)).getChildAt(index).performClick();
	}

	/** The update dialog when it shows, else null. */
	public static Dialog updateDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing dialog that has the new-version field counts. Any other dialog gives
		// null.
		return d != null && d.isShowing() && d.findViewById(R.id.txtNewVersionVal) != null ? d : null;
	}
}
