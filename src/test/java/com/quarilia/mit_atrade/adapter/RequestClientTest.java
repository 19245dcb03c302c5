/*
 * Checks RequestClient.post and postWithSync against a local HTTP server on a free loopback port.
 * Each test stores the body to answer in reply. The handler records the URL-decoded request body
 * in request, so a test can check the parameters the client added. @Before points the app at that
 * port and resets the pattern to JQ, undoing the NFXG switch that one test makes.
 */
package com.quarilia.mit_atrade.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.commons.exception.AppException;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** How RequestClient turns a reply into a map; a tiny HTTP server answers with the body each test sets. */
@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {
	static HttpServer server;
	/**
	 * volatile because the server's handler thread and the test thread each write one of these and
	 * read the other.
	 */
	static volatile String reply, request;

	@BeforeClass public static void up() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The \A delimiter makes next() return the whole body as one token.
			request = URLDecoder.decode(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8");
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream o = ex.getResponseBody()) { o.write(b); }
		});
		server.start();
	}

	@AfterClass public static void down() { server.stop(0); }

	@Before public void pointAtServer() {
		ATradeApp.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		ATradeApp.tradePattern = TradeType.JQ;
	}

	/**
	 * Only ADAPTER, the function code, is put in; the client adds the rest, such as MODE.
	 */
	static Map<String, Object> params(String adapter) {
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("ADAPTER", adapter);
		return p;
	}

	@Test
	public void replyWithoutStateIsDataFormatErrorAndAdaptersGiveEmptyMap() throws Exception {
		// With no STATE field, post throws a data format error rather than returning a map.
		reply = "{\"MSG\":\"ok\",\"DATAS\":\"[]\"}";
		try {
			RequestClient.post("commonAdapter.action?", params("MT1006"));
			fail();
		} catch (AppException e) {
			assertEquals(AppException.CODE_DATA_FORMAT, e.code);
		}
		reply = "{\"STATE\":\"0\",\"DATAS\":\"[{oops\"}";
		try {
			RequestClient.post("commonAdapter.action?", params("MT1006"));
			fail();
		} catch (AppException e) {
			assertEquals(AppException.CODE_DATA_FORMAT, e.code);
		}
		reply = "{\"MSG\":\"ok\"}";
		// Through the adapter, the same kind of reply yields an empty, invalid map instead of an
		// exception.
		Map m = new CommonAdapter().queryMt1006();
		assertTrue(m.isEmpty());
		assertFalse(ResponseUtil.isValid(m));
	}

	@Test
	public void postParsesDatasAsObjectsAndAbsentDatasAsEmptyList() throws Exception {
		// DATAS is a JSON string holding an array of objects, and post decodes it into a list of
		// string maps.
		reply = "{\"STATE\":\"0\",\"DATAS\":\"[{\\\"WAREID\\\":\\\"AG100\\\",\\\"NEWPRICE\\\":\\\"3650\\\"},{\\\"WAREID\\\":\\\"CU100\\\"}]\"}";
		List<Map<String, String>> rows = (List) RequestClient.post("marketAdapter.action?", params("MT2003")).get("DATAS");
		assertEquals(2, rows.size());
		assertEquals("3650", rows.get(0).get("NEWPRICE"));
		assertEquals("CU100", rows.get(1).get("WAREID"));
		assertTrue(request.contains("MODE=JQ"));

		// A failing STATE keeps MSG and still supplies DATAS, as an empty list.
		reply = "{\"STATE\":\"-1\",\"MSG\":\"失败\"}";
		Map m = RequestClient.post("marketAdapter.action?", params("MT2003"));
		assertEquals("失败", m.get("MSG"));
		assertTrue(((List) m.get("DATAS")).isEmpty());
		assertTrue(((List) RequestClient.postWithSync("marketAdapter.action?", params("MT2001"), true).get("DATAS")).isEmpty());

		// Under NFXG, market requests still carry MODE=JQ, while common ones carry MODE=NFXG.
		TestHost.usePattern(TradeType.NFXG); // NFXG asks the JQ market for quotes
		RequestClient.post("marketAdapter.action?", params("MT2003"));
		assertTrue(request.contains("MODE=JQ"));
		RequestClient.post("commonAdapter.action?", params("MT1006"));
		assertTrue(request.contains("MODE=NFXG"));
	}

	@Test
	public void postWithSyncReadsHeaderRowAndFiltersEmptyPrices() throws Exception {
		// Here DATAS is a real array of arrays whose first row names the columns.
		reply = "{\"STATE\":\"0\",\"DATAS\":[[\"WAREID\",\"NEWPRICE\"],[\"AG100\",\"3650\"],[\"CU100\",\"--\"],[\"PT100\",\"0\"]]}";
		// With filtering on, rows priced "--" or "0" are dropped, leaving 1 of the 3 data rows.
		List<Map<String, String>> rows = (List) RequestClient.postWithSync("marketAdapter.action?", params("MT2001"), true).get("DATAS");
		assertEquals(1, rows.size());
		assertEquals("3650", rows.get(0).get("NEWPRICE"));
		assertEquals("AG100", rows.get(0).get("WAREID"));
		rows = (List) RequestClient.postWithSync("marketAdapter.action?", params("MT2001"), false).get("DATAS");
		assertEquals(3, rows.size());
		assertEquals("--", rows.get(1).get("NEWPRICE"));
	}
}
