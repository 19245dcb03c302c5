/*
 * Exercises BackService over its binder, with a service created and bound fresh for each test. The
 * receiver collects the record list of every local broadcast on com.quarilia.message_ACTION. The
 * tests push a price through the replacement, feed a frame to a ReadThread over a socket pair of
 * their own, and call dispatchMessage directly to see which records pass the pattern and ware
 * filters.
 */
package com.quarilia.mit_atrade.commons.socket.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.TestHost;
import com.quarilia.mit_atrade.trapattern.TradeType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** BackService as the quotation pages bind it: push frames from the replacement, parsed, filtered and broadcast. */
@RunWith(RobolectricTestRunner.class)
public class BackServiceTest {
	@BeforeClass public static void up() { TestHost.startBackend(); }
	@AfterClass public static void down() { TestHost.stopBackend(); }

	final List<List<Map<String, String>>> got = new CopyOnWriteArrayList<List<Map<String, String>>>();
	final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override public void onReceive(Context c, Intent i) { got.add((List) i.getSerializableExtra("message")); }
	};
	ServiceController<BackService> service;
	IBackService client;

	@Before public void bind() throws Exception {
		ATradeApp.tradePattern = TradeType.JQ;
		ATradeApp.appName = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.ts_server)[0];
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, new IntentFilter("com.quarilia.message_ACTION"));
		service = Robolectric.buildService(BackService.class).create();
		IBinder binder = service.get().onBind(service.getIntent());
		client = BackServiceStub.asInterface(binder);
		// Waits up to ten seconds, pumping the main looper, for the service to hold a socket.
		TestHost.idleUntil(() -> service.get().socketRef != null, 10000);
		// An empty message must be accepted; the filter test shows it leaves no ware filter, so
		// records pass on pattern alone.
		assertTrue(client.sendMessage(""));
	}

	@After public void unbind() {
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
		// Unbinding and destroying here gives every test a new service and connection.
		service.unbind().destroy();
	}

	@Test
	public void pushedPriceIsParsedAndBroadcast() throws Exception {
		// moved until the replacement has taken the connection in
		TestHost.idleUntil(() -> !got.isEmpty() || TestHost.backend.movePrice("AG100", 3700) == null, 10000);
		Map<String, String> record = got.get(0).get(0);
		assertEquals("AG100", record.get("WAREID"));
		assertEquals("白银100", record.get("WARENAME"));
		assertEquals("3700", record.get("NEWPRICE"));
	}

	/** TCP may hand over a frame's 5-byte header in two reads: the header is read whole and its frame parsed. */
	@Test
	public void headerSplitOverTwoReadsIsReadWhole() throws Exception {
		// Backlog 1 on an ephemeral loopback port; peer is the server side that writes the frame.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket socket = new Socket(server.getInetAddress(), server.getLocalPort());
				Socket peer = server.accept()) {
			new ReadThread(service.get(), socket).start();
			byte[] body = "[{\"MODE\":\"JQ\",\"WAREID\":\"AG100\",\"NEWPRICE\":\"3701\"}]".getBytes("utf-8");
			// A 0, then the body's byte length in four digits; e.g. a 52-byte body gives "00052".
			String header = String.format("0%04d", body.length);
			OutputStream out = peer.getOutputStream();
			out.write(header.substring(0, 2).getBytes("utf-8"));
			out.flush();
			// The pause lets the first two header bytes arrive before the rest.
			Thread.sleep(200);
			out.write(header.substring(2).getBytes("utf-8"));
			out.write(body);
			out.write('\n');
			out.flush();
			TestHost.idleUntil(() -> !got.isEmpty(), 5000);
			assertEquals("3701", got.get(0).get(0).get("NEWPRICE"));
		}
	}

	@Test
	public void filtersByPatternWithoutWareAndByWareIdOtherwise() throws Exception {
		BackService s = service.get();
		// A status line, not a record array; it must add no broadcast, since exactly two are
		// expected.
		s.dispatchMessage("CONNECT_OK 20150601093000 00001");
		// With no ware set, only the JQ record passes; the OTC record and the one without MODE are
		// dropped.
		s.dispatchMessage("[{\"MODE\":\"OTC\",\"WAREID\":\"XAG01\"},{\"MODE\":\"JQ\",\"WAREID\":\"AG100\"},{\"WAREID\":\"CU100\"}]");
		// Sets PT100 as the ware, so the next frame keeps PT100 and drops AG100, even though both
		// are JQ.
		client.sendMessage("PT100");
		s.dispatchMessage("[{\"MODE\":\"JQ\",\"WAREID\":\"AG100\"},{\"MODE\":\"JQ\",\"WAREID\":\"PT100\"}]");
		TestHost.idleUntil(() -> got.size() >= 2, 5000);
		assertEquals(2, got.size());
		assertEquals(1, got.get(0).size());
		assertEquals("AG100", got.get(0).get(0).get("WAREID"));
		assertEquals(1, got.get(1).size());
		assertEquals("PT100", got.get(1).get(0).get("WAREID"));
	}
}
