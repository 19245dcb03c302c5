package com.quarilia.mit_atrade.trapattern.otc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.socket.service.BackService;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.otc.trade.OtcAtyFragmentTransaction;

import com.quarilia.mit_atrade.trapattern.common.config.PatternConfig;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class OtcTradeTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }

	/** The app's res config is single-pattern JQ: give OTC its PatternInfo as a combined-pattern config would. */
	@SuppressWarnings("unchecked")
	static void otcInfo() throws Exception {
		java.lang.reflect.Field f = PatternConfig.class.getDeclaredField("infoByType");
		f.setAccessible(true);
		Map<String, Object> m = (Map<String, Object>) f.get(PatternConfig.getInstance());
		if (m.get("OTC") == null) m.put("OTC", new PatternInfo());
	}

	static OtcAtyFragmentTransaction open() throws Exception {
		otcInfo();
		Intent next = TestHost.login(TradeType.OTC, "300001", "333333");
		assertEquals(OtcAtyFragmentTransaction.class.getName(), next.getComponent().getClassName());
		ServiceController<BackService> service = Robolectric.buildService(BackService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), BackService.class), service.get().onBind(next));
		return Robolectric.buildActivity(OtcAtyFragmentTransaction.class, next).setup().get();
	}

	@Test
	public void tradePageShowsFiveTabs() throws Exception {
		OtcAtyFragmentTransaction page = open();
		assertEquals("300001", ATradeApp.appConfig.getPatternInfo(TradeType.OTC).getName());
		ViewPager pager = (ViewPager) page.findViewById(R.id.market_fragment_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
	}
}
