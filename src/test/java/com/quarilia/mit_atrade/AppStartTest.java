package com.quarilia.mit_atrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quarilia.mit_atrade.market.activity.quotation.AtyQuotation;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }

	@Test
	public void startOpensQuotationPage() throws Exception {
		Intent next = TestHost.startApp();
		assertEquals(AtyQuotation.class.getName(), next.getComponent().getClassName());
		assertTrue(ATradeApp.baseUrl.endsWith("127.0.0.1:18080"));
	}
}
