/*
 * Drives FundsAdapter's deposit call against the backend replacement, which is started once per
 * class. A first request with a fresh token adds 1000.50 to the MONEY of account 100001. A second
 * request reusing that token fails with a message mentioning 令牌, and the balance stays put.
 */
package com.quarilia.mit_atrade.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The app's adapters against the backend replacement: a computed answer, and an error STATE with MSG (a spent token). */
@RunWith(RobolectricTestRunner.class)
public class AdapterBackendTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }

	@Test
	public void tokenIsSpentOnceAndDepositChangesFunds() throws Exception {
		// Set by hand from the first R.array.server entry, since this test never runs the app's
		// start-up.
		ATradeApp.baseUrl = "http://" + ATradeApp.getInstance().getResources().getStringArray(R.array.server)[0];
		ATradeApp.tradePattern = TradeType.JQ;
		double before = Double.parseDouble(TestHost.backend.account("JQ", "100001").get("MONEY"));
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("CUSTTRADEID", "100001");
		p.put("CUSTMONEYPWD", "123456");
		p.put("CUSTBANKPASS", "654321");
		p.put("CHANGEMONEY", "1000.50");
		p.put("TOKEN", new CommonAdapter().queryMt1009().get("TOKEN"));
		// A copy of p goes in, so p still holds the same token for the repeat call.
		assertTrue(ResponseUtil.isSuccess(new FundsAdapter().queryMtzj9004(new HashMap<String, Object>(p))));
		// Compared within 0.001; e.g. a balance of 5000 must read 6000.5 afterwards.
		assertEquals(before + 1000.50, Double.parseDouble(TestHost.backend.account("JQ", "100001").get("MONEY")), 0.001);

		Map again = new FundsAdapter().queryMtzj9004(p);
		assertFalse(ResponseUtil.isSuccess(again));
		assertTrue(ResponseUtil.hasMsg(again) && again.get("MSG").toString().contains("令牌"));
		assertEquals(before + 1000.50, Double.parseDouble(TestHost.backend.account("JQ", "100001").get("MONEY")), 0.001);
	}
}
