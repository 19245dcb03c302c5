package com.quarilia.mit_atrade.trapattern.common.activity;

import static org.junit.Assert.assertEquals;
import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.trapattern.TradeType;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); ATradeApp.tradePattern = TradeType.JQ; }
	@Test public void tzp() throws Exception { System.out.println("TZP->" + TestHost.login(TradeType.TZP, "200001", "222222")); }
	@Test public void otc() throws Exception { System.out.println("OTC->" + TestHost.login(TradeType.OTC, "300001", "333333")); }
	@Test public void nfxg() throws Exception { System.out.println("NFXG->" + TestHost.login(TradeType.NFXG, "400001", "444444")); }
}
