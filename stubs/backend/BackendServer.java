// Stands in for the trading backend: the MIS/CSP adapter HTTP server and the quote-push socket server, on 127.0.0.1.
package backend;

import backend.State.Rec;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class BackendServer {
	private final State state = State.load();
	private final Codes codes = new Codes(state);
	private final List<Client> clients = new CopyOnWriteArrayList<Client>();
	private final ThreadFactory daemons = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}
	};
	private final ExecutorService pool = Executors.newCachedThreadPool(daemons);
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(daemons);
	private HttpServer http;
	private ServerSocket quotes;
	private volatile boolean autoTick = true;
	private int clientNo;

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080, args.length > 1 ? Integer.parseInt(args[1]) : 18081);
		System.out.println("backend: http://127.0.0.1:" + s.httpPort() + "/MIS-Adapter/  quotes 127.0.0.1:" + s.quotePort());
	}

	/** Starts both servers (port 0 = any free port) and the price timer. */
	public static BackendServer start(int httpPort, int quotePort) {
		BackendServer s = new BackendServer();
		try {
			InetAddress lo = InetAddress.getByName("127.0.0.1");
			s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
			s.http.createContext("/", s.new Web());
			s.http.setExecutor(s.pool);
			s.http.start();
			s.quotes = new ServerSocket(quotePort, 50, lo);
		} catch (IOException e) {
			s.stop();
			throw new UncheckedIOException(e);
		}
		s.pool.execute(s.new Acceptor());
		long ms = s.state.config.d("TICKMS") > 0 ? (long) s.state.config.d("TICKMS") : 2000;
		s.timer.scheduleAtFixedRate(new Runnable() {
			public void run() {
				if (s.autoTick) s.push(s.state.randomTick());
			}
		}, ms, ms, TimeUnit.MILLISECONDS);
		return s;
	}

	public void stop() {
		timer.shutdownNow();
		if (http != null) http.stop(0);
		try {
			if (quotes != null) quotes.close();
		} catch (IOException ignored) {
		}
		for (Client c : clients) c.close();
		pool.shutdownNow();
	}

	// ---------------------------------------------------------------- accessors for tests
	public int httpPort() { return http.getAddress().getPort(); }
	public int quotePort() { return quotes.getLocalPort(); }
	public int quoteClients() { return clients.size(); }
	/** Turns the price timer's moves on or off (moves on demand still work). */
	public void setAutoTick(boolean on) { autoTick = on; }

	/** A copy of a ware's quote (WAREID, NEWPRICE, ... depth). */
	public Map<String, String> ware(String wareId) {
		synchronized (state) { return new HashMap<String, String>(state.wareById(wareId)); }
	}

	/** Moves a ware to price (rounded to its tick, kept within its limits), runs orders/triggers, pushes it; returns the new NEWPRICE. */
	public String movePrice(String wareId, double price) {
		Rec r;
		synchronized (state) { r = state.move(state.wareById(wareId), price, 1); }
		List<Rec> l = new ArrayList<Rec>();
		l.add(r);
		push(l);
		return r.s("NEWPRICE");
	}

	/** A copy of an account with its computed funds (MONEY, FROZEN, BAIL, FLOATPL, EQUITY, ENABLE, ENABLEOUT, SAFERATE); null if none. */
	public Map<String, String> account(String mode, String traderId) {
		synchronized (state) {
			Rec a = state.account(mode, traderId);
			if (a == null) return null;
			Map<String, String> m = new HashMap<String, String>(a);
			m.putAll(state.funds(a));
			return m;
		}
	}

	/** Copies of the records of one kind ("order", "position", "deal", "trigger", "transfer", "owned", "message" ...) of an account (null = all). */
	public List<Map<String, String>> records(String kind, String mode, String traderId) {
		synchronized (state) {
			List<Map<String, String>> l = new ArrayList<Map<String, String>>();
			for (Rec r : state.lists.get(kind))
				if (traderId == null || r.s("MODE").equals(mode) && r.s("TRADERID").equals(traderId)) l.add(new HashMap<String, String>(r));
			return l;
		}
	}

	/** Adds a record of one kind ("article", "banner" ...) as a seed line would; with null fields, removes all of that kind. */
	public void put(String kind, Map<String, String> fields) {
		synchronized (state) {
			if (fields == null) state.lists.get(kind).clear();
			else { Rec r = new Rec(); r.putAll(fields); state.lists.get(kind).add(r); }
		}
	}

	// ---------------------------------------------------------------- HTTP
	private final class Web implements HttpHandler {
		public void handle(HttpExchange ex) throws IOException {
			try {
				String path = ex.getRequestURI().getPath();
				Map<String, String> p = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), p);
				String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
				if (body.startsWith("{")) {
					for (Map.Entry<?, ?> e : ((Map<?, ?>) Json.read(body)).entrySet())
						p.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : e.getValue() instanceof Double
								&& (Double) e.getValue() % 1 == 0 ? String.valueOf(((Double) e.getValue()).longValue()) : String.valueOf(e.getValue()));
				} else form(body, p);
				String host = ex.getRequestHeaders().getFirst("Host");
				p.put("__HOST", host != null ? host : "127.0.0.1:" + httpPort());
				int mis = path.indexOf("/MIS-Adapter/"), csp = path.indexOf("/app/CSP-Adapter/");
				if (mis >= 0 && path.endsWith("Adapter.action")) {
					send(ex, 200, "application/json;charset=UTF-8", Json.write(codes.handle(path.substring(mis + 13, path.length() - 14), p)).getBytes(StandardCharsets.UTF_8));
				} else if (csp >= 0 && path.endsWith("Adapter")) {
					send(ex, 200, "application/json;charset=UTF-8", Json.write(codes.handle(path.substring(csp + 17, path.length() - 7), p)).getBytes(StandardCharsets.UTF_8));
				} else if (path.endsWith("/xieyi/agree.html") || path.endsWith("/xieyi/risk.html")) {
					String t = path.endsWith("agree.html") ? "风险揭示书" : "风险提示";
					send(ex, 200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body>"
							+ "<h3>" + t + "</h3><p>" + state.config.s(path.endsWith("agree.html") ? "AGREEMENT" : "RISKTIP") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
				} else if (path.endsWith("/article_view") && codes.articleHtml(p.containsKey("id") ? p.get("id") : "") != null) {
					send(ex, 200, "text/html;charset=UTF-8", codes.articleHtml(p.get("id")).getBytes(StandardCharsets.UTF_8));
				} else if (path.matches("/news/img/[0-9A-Fa-f]{6}\\.png")) {
					send(ex, 200, "image/png", png(Integer.parseInt(path.substring(10, 16), 16)));
				} else if (path.startsWith("/download/") && path.endsWith(".apk")) {
					send(ex, 200, "application/vnd.android.package-archive", ("apk " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
				}
			} catch (RuntimeException e) {
				send(ex, 400, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static void form(String s, Map<String, String> p) throws IOException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (kv.isEmpty()) continue;
			p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream o = ex.getResponseBody();
		o.write(body);
		o.close();
	}

	/** A small solid-colour picture for the news banners and list images. */
	private static byte[] png(int rgb) throws IOException {
		BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	// ---------------------------------------------------------------- quote push socket
	private final class Acceptor implements Runnable {
		public void run() {
			while (!quotes.isClosed()) {
				try {
					final Client c = new Client(quotes.accept(), ++clientNo);
					clients.add(c);
					pool.execute(c);
				} catch (IOException e) {
					return;
				} catch (java.util.concurrent.RejectedExecutionException e) {
					return;
				}
			}
		}
	}

	/** One app connection: reads "\r\n"-ended lines ("" = heartbeat and subscribe to all, WAREID = that ware only). */
	private final class Client implements Runnable {
		final Socket socket;
		final int no;
		volatile String sub = "";

		Client(Socket socket, int no) {
			this.socket = socket;
			this.no = no;
		}

		public void run() {
			try {
				String ack = String.format("CONNECT_OK %s %05d", State.now("yyyyMMddHHmmss"), no % 100000);
				frame(ack.getBytes(StandardCharsets.UTF_8));
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream line = new ByteArrayOutputStream();
				for (int b; (b = in.read()) >= 0; ) {
					if (b != '\n') {
						line.write(b);
						continue;
					}
					String s = new String(line.toByteArray(), StandardCharsets.UTF_8).replace("\r", "").trim();
					line.reset();
					sub = s;
					if (s.isEmpty()) frame(new byte[0]);
				}
			} catch (IOException ignored) {
			} finally {
				close();
			}
		}

		/**
		 * ReadThread's frame: '0' + 4-digit body length, the body, one trailing byte. An empty body is sent as the
		 * bare 5-byte header: ReadThread reads no body and no trailing byte when the length is 0.
		 */
		synchronized void frame(byte[] body) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(String.format("0%04d", body.length).getBytes(StandardCharsets.US_ASCII));
			b.write(body);
			if (body.length > 0) b.write('\n');
			OutputStream o = socket.getOutputStream();
			o.write(b.toByteArray());
			o.flush();
		}

		void close() {
			clients.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Sends changed quotes to each subscribed client as JSON-array frames of at most 9999 bytes. */
	private void push(List<Rec> changed) {
		if (changed.isEmpty()) return;
		for (Client c : clients) {
			List<String> objs = new ArrayList<String>();
			for (Rec r : changed) if (c.sub.isEmpty() || c.sub.equals(r.s("WAREID"))) objs.add(Json.write(r));
			StringBuilder body = new StringBuilder();
			try {
				for (String o : objs) {
					if (body.length() > 0 && (body + "," + o + "]").getBytes(StandardCharsets.UTF_8).length > 9999) {
						c.frame((body + "]").getBytes(StandardCharsets.UTF_8));
						body.setLength(0);
					}
					body.append(body.length() == 0 ? "[" : ",").append(o);
				}
				if (body.length() > 0) c.frame((body + "]").getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				c.close();
			}
		}
	}
}
