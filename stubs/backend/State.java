// Stands in for the trading back office's store and matching engine: wares with moving prices, accounts, funds, banks, orders, positions, deals, news, messages.
package backend;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

final class State {
	/** One record: a ware, account, order, position, deal, article ... as the string map the replies carry. */
	static final class Rec extends LinkedHashMap<String, String> {
		String s(String k) { String v = get(k); return v == null ? "" : v; }
		double d(String k) { try { return Double.parseDouble(s(k).trim()); } catch (NumberFormatException e) { return 0; } }
		int i(String k) { return (int) Math.round(d(k)); }
		Rec set(String k, Object v) { put(k, String.valueOf(v)); return this; }
		Rec pick(String... keys) { Rec r = new Rec(); for (String k : keys) if (containsKey(k)) r.put(k, get(k)); return r; }
	}

	/** A refused request: STATE and MSG of the reply. */
	static final class Err extends RuntimeException {
		final String state;
		Err(String state, String msg) { super(msg); this.state = state; }
		Err(String msg) { this("1", msg); }
	}

	static final String[] QUOTE;
	static {
		List<String> q = new ArrayList<String>(java.util.Arrays.asList("WAREID", "WARENAME", "NEWPRICE", "SETPRICE", "YSETPRICE",
				"OPENPRICE", "HIGHPRICE", "LOWPRICE", "RAISELOSE", "ZDF", "AVGPRICE", "TOTALNUM", "TOTALMONEY", "HOLDNUM", "NOWNUM",
				"HQTIME", "LIMITUP", "LIMITDOWN", "MINPRICE"));
		for (String side : new String[] {"BUYPRICE", "BUYQTY", "SALPRICE", "SALQTY"}) for (int i = 1; i <= 5; i++) q.add(side + i);
		QUOTE = q.toArray(new String[0]);
	}
	static final String KTYPES = "EFHABCDG";
	static final int[] PERIOD = {1, 5, 15, 30, 60, 1440, 10080, 43200};

	final Rec config = new Rec();
	final Map<String, List<Rec>> lists = new HashMap<String, List<Rec>>();
	final List<Rec> wares = list("ware"), accounts = list("account"), orders = list("order"), positions = list("position"),
			deals = list("deal"), triggers = list("trigger"), transfers = list("transfer"), packages = list("package"),
			owned = list("owned"), versions = list("version"), categories = list("category"), articles = list("article"),
			banners = list("banner"), messages = list("message"), closed = list("closed");
	final Map<String, Rec> sessions = new HashMap<String, Rec>(), devices = new HashMap<String, Rec>();
	final Set<String> checkCodes = new LinkedHashSet<String>(), tokens = new LinkedHashSet<String>();
	final Map<String, LinkedList<Rec>> ticks = new HashMap<String, LinkedList<Rec>>();
	final Map<String, TreeMap<String, Rec>> minutes = new HashMap<String, TreeMap<String, Rec>>();
	final Random rnd = new Random();
	private long serial = 100000;

	private List<Rec> list(String kind) {
		List<Rec> l = new ArrayList<Rec>();
		lists.put(kind, l);
		return l;
	}

	// ---------------------------------------------------------------- seed
	static State load() {
		InputStream in = State.class.getClassLoader().getResourceAsStream("backend/seed.txt");
		try {
			if (in == null) in = new FileInputStream("stubs/backend/seed.txt");
			State st = new State();
			BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line; (line = r.readLine()) != null; ) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				String[] parts = line.split("\\|");
				Rec rec = "config".equals(parts[0]) ? st.config : new Rec();
				for (int i = 1; i < parts.length; i++) {
					int eq = parts[i].indexOf('=');
					if (eq > 0) rec.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
				}
				if (rec != st.config) {
					if (!st.lists.containsKey(parts[0])) throw new IllegalArgumentException("unknown seed kind: " + parts[0]);
					st.lists.get(parts[0]).add(rec);
				}
			}
			r.close();
			st.init();
			return st;
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	private void init() {
		for (Rec w : wares) initQuote(w);
		for (Rec a : accounts) for (String k : new String[] {"MONEY", "BANKMONEY", "INMONEY", "OUTMONEY", "COMM"}) a.set(k, m2(a.d(k)));
		for (Rec p : positions) {
			Rec w = wareById(p.s("WAREID"));
			p.put("WARENAME", w.s("WARENAME"));
			p.set("BAILMONEY", m2(p.d("AVGPRICE") * p.i("NUM") * unit(w) * w.d("BAILRATE")));
			p.put("BUILDNO", next());
			p.put("AVGPRICE", fmt(w, p.d("AVGPRICE")));
			if (!p.containsKey("BUILDDATE")) p.put("BUILDDATE", today());
		}
		for (Rec o : orders) {
			Rec w = wareById(o.s("WAREID"));
			o.put("WARENAME", w.s("WARENAME"));
			o.put("SERIALNO", next());
			o.set("BAILMONEY", m2(o.d("PRICE") * o.i("NUM") * unit(w) * w.d("BAILRATE")));
			o.put("FROZEN", "0");
			if (!o.containsKey("CONTNUM")) o.put("CONTNUM", "0");
		}
		for (Rec d : deals) {
			Rec w = wareById(d.s("WAREID"));
			d.put("WARENAME", w.s("WARENAME"));
			d.put("DEALNO", next());
			d.set("CONTQTY", m2(d.d("CONPRICE") * d.i("CONTNUM") * unit(w)));
		}
		for (Rec t : transfers) {
			t.put("COMPWATERID", next());
			if (!t.containsKey("TRADETIME")) t.put("TRADETIME", today() + "090000");
		}
	}

	// ---------------------------------------------------------------- helpers
	static String now(String fmt) { return new SimpleDateFormat(fmt, Locale.US).format(new Date()); }
	static String today() { return now("yyyyMMdd"); }
	static String m2(double v) { return String.format(Locale.US, "%.2f", v); }
	static String fmt(Rec w, double v) { return String.format(Locale.US, "%." + w.i("DEC") + "f", v); }
	static double unit(Rec w) { return w.d("UNIT") > 0 ? w.d("UNIT") : 1; }
	static String market(String mode) { return mode == null || mode.isEmpty() || "NFXG".equals(mode) || "GXTW".equals(mode) ? "JQ" : mode; }
	static String other(String bs) { return "B".equals(bs) ? "S" : "B"; }
	static boolean otc(Rec w) { return "OTC".equals(w.s("MODE")); }
	/** The price a buyer pays / a seller gets now (OTC quotes BUYPRICE1 as the dealer's ask, above SALPRICE1). */
	static double ask(Rec w) { return w.d(otc(w) ? "BUYPRICE1" : "SALPRICE1"); }
	static double bid(Rec w) { return w.d(otc(w) ? "SALPRICE1" : "BUYPRICE1"); }
	static String avg(Rec w, double v) { return String.format(Locale.US, "%." + Math.max(2, w.i("DEC")) + "f", v); }
	static boolean onTick(Rec w, double v) { double t = v / w.d("MINPRICE"); return Math.abs(t - Math.round(t)) < 1e-6; }
	synchronized String next() { return String.valueOf(++serial); }
	static String hex() { return Long.toHexString(new Random().nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime()); }

	Rec wareById(String id) {
		for (Rec w : wares) if (w.s("WAREID").equals(id)) return w;
		throw new Err("商品不存在：" + id);
	}

	Rec ware(String mode, String id) {
		Rec w = wareById(id);
		if (!w.s("MODE").equals(market(mode))) throw new Err("商品不属于本市场：" + id);
		return w;
	}

	List<Rec> wares(String mode) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec w : wares) if (w.s("MODE").equals(market(mode))) l.add(w);
		return l;
	}

	Rec account(String mode, String id) {
		for (Rec a : accounts) if (a.s("MODE").equals(mode) && (a.s("TRADERID").equals(id) || a.s("TRADERNO").equals(id)) && !id.isEmpty()) return a;
		return null;
	}

	/** The trade password, or a live session index (PWDINDEX) of that account, proves the trader. */
	synchronized Rec auth(String mode, String id, String pwd) {
		Rec a = account(mode, id);
		if (a == null || pwd == null || pwd.isEmpty() || !(pwd.equals(a.s("TRADEPWD")) || a == sessions.get(pwd)))
			throw new Err("交易账号或密码错误");
		return a;
	}

	List<Rec> of(List<Rec> l, Rec a) {
		List<Rec> r = new ArrayList<Rec>();
		for (Rec x : l) if (x.s("MODE").equals(a.s("MODE")) && x.s("TRADERID").equals(a.s("TRADERID"))) r.add(x);
		return r;
	}

	synchronized String token() {
		String t = hex();
		tokens.add(t);
		return t;
	}

	synchronized void useToken(String t) {
		if (t == null || !tokens.remove(t)) throw new Err("令牌无效或已使用，请重新提交");
	}

	// ---------------------------------------------------------------- quotes
	static int[][] sections(Rec w) {
		String[] s = w.s("SECTIONS").isEmpty() ? new String[] {"0900-1500"} : w.s("SECTIONS").split(",");
		int[][] r = new int[s.length][2];
		for (int i = 0; i < s.length; i++) {
			String[] be = s[i].trim().split("-");
			for (int j = 0; j < 2; j++) r[i][j] = Integer.parseInt(be[j].substring(0, 2)) * 60 + Integer.parseInt(be[j].substring(2, 4));
		}
		return r;
	}

	private void initQuote(Rec w) {
		double set = w.d("SETPRICE"), tick = w.d("MINPRICE"), lim = w.d("LIMITRATE") > 0 ? w.d("LIMITRATE") : 0.1;
		w.put("YSETPRICE", fmt(w, set));
		w.put("SETPRICE", fmt(w, set));
		w.put("LIMITUP", fmt(w, Math.floor(set * (1 + lim) / tick) * tick));
		w.put("LIMITDOWN", fmt(w, Math.ceil(set * (1 - lim) / tick) * tick));
		for (String k : new String[] {"NEWPRICE", "OPENPRICE", "HIGHPRICE", "LOWPRICE", "AVGPRICE"}) w.put(k, fmt(w, set));
		w.put("TOTALNUM", "0");
		w.put("TOTALMONEY", "0");
		w.put("RAISELOSE", fmt(w, 0));
		w.put("ZDF", "0.00");
		if (!w.containsKey("HOLDNUM")) w.put("HOLDNUM", "1000");
		ticks.put(w.s("WAREID"), new LinkedList<Rec>());
		minutes.put(w.s("WAREID"), new TreeMap<String, Rec>());
		// the day so far: one synthetic minute per trading minute before now
		Random r = new Random(w.s("WAREID").hashCode());
		Calendar c = Calendar.getInstance();
		int nowMin = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		double p = set;
		boolean first = true;
		for (int[] sec : sections(w))
			for (int m = sec[0]; m < Math.min(sec[1], nowMin); m++) {
				p = clamp(w, p + tick * (r.nextInt(5) - 2));
				if (first) w.put("OPENPRICE", fmt(w, p));
				first = false;
				record(w, p, 1 + r.nextInt(20), String.format("%02d%02d", m / 60, m % 60));
			}
		depth(w);
		w.put("NOWNUM", "0");
		w.put("HQTIME", now("HH:mm:ss"));
	}

	private double clamp(Rec w, double p) {
		double tick = w.d("MINPRICE");
		p = Math.round(p / tick) * tick;
		return Math.max(w.d("LIMITDOWN"), Math.min(w.d("LIMITUP"), p));
	}

	private void record(Rec w, double p, int qty, String hhmm) {
		double tn = w.d("TOTALNUM") + qty, tm = w.d("TOTALMONEY") + p * qty * unit(w);
		w.put("NEWPRICE", fmt(w, p));
		w.put("HIGHPRICE", fmt(w, Math.max(p, w.d("HIGHPRICE"))));
		w.put("LOWPRICE", fmt(w, Math.min(p, w.d("LOWPRICE"))));
		w.set("NOWNUM", qty).set("TOTALNUM", (long) tn).put("TOTALMONEY", m2(tm));
		w.put("AVGPRICE", fmt(w, tm / tn / unit(w)));
		w.put("RAISELOSE", fmt(w, p - w.d("SETPRICE")));
		w.put("ZDF", m2((p - w.d("SETPRICE")) / w.d("SETPRICE") * 100));
		String key = today() + hhmm;
		Rec m = minutes.get(w.s("WAREID")).get(key);
		if (m == null) minutes.get(w.s("WAREID")).put(key, m = new Rec());
		m.put("HQTIME", key);
		m.put("NEWPRICE", w.s("NEWPRICE"));
		m.put("AVGPRICE", w.s("AVGPRICE"));
		m.set("NOWNUM", m.i("NOWNUM") + qty);
		m.put("TOTALNUM", w.s("TOTALNUM"));
		m.put("HOLDNUM", w.s("HOLDNUM"));
	}

	private void depth(Rec w) {
		double p = w.d("NEWPRICE"), tick = w.d("MINPRICE"), sp = otc(w) ? w.d("SPREAD") : 0;
		for (int i = 1; i <= 5; i++) {
			w.put("BUYPRICE" + i, fmt(w, otc(w) ? p + (sp + i - 1) * tick : p - (i - 1) * tick));
			w.put("SALPRICE" + i, fmt(w, otc(w) ? p - (i - 1) * tick : p + i * tick));
			w.set("BUYQTY" + i, 1 + rnd.nextInt(50));
			w.set("SALQTY" + i, 1 + rnd.nextInt(50));
		}
	}

	/** Moves a ware to a new price with a trade of qty; runs the resting orders and triggers; returns the push record. */
	synchronized Rec move(Rec w, double price, int qty) {
		double p = clamp(w, price);
		w.set("HOLDNUM", Math.max(0, w.i("HOLDNUM") + rnd.nextInt(2 * qty + 1) - qty));
		record(w, p, qty, now("HHmm"));
		w.put("HQTIME", now("HH:mm:ss"));
		depth(w);
		LinkedList<Rec> t = ticks.get(w.s("WAREID"));
		Rec tk = w.pick("HQTIME", "NEWPRICE", "NOWNUM");
		t.add(tk);
		if (t.size() > 200) t.removeFirst();
		for (Rec o : new ArrayList<Rec>(orders)) if (open(o) && o.s("WAREID").equals(w.s("WAREID")) && marketable(o, w)) fill(o, w);
		for (Rec tr : new ArrayList<Rec>(triggers)) if ("N".equals(tr.s("STATE")) && tr.s("WAREID").equals(w.s("WAREID"))) fire(tr, w);
		return pushRec(w);
	}

	static Rec pushRec(Rec w) {
		Rec r = new Rec();
		r.put("MODE", w.s("MODE"));
		r.putAll(w.pick(QUOTE));
		return r;
	}

	/** One timer step: most wares move a few ticks. */
	synchronized List<Rec> randomTick() {
		List<Rec> out = new ArrayList<Rec>();
		for (Rec w : wares) {
			int step = rnd.nextInt(5) - 2;
			if (step != 0) out.add(move(w, w.d("NEWPRICE") + step * w.d("MINPRICE"), 1 + rnd.nextInt(30)));
		}
		return out;
	}

	synchronized List<Rec> lastTicks(Rec w, int n) {
		LinkedList<Rec> t = ticks.get(w.s("WAREID"));
		return new ArrayList<Rec>(t.subList(Math.max(0, t.size() - n), t.size()));
	}

	synchronized List<Rec> minuteLine(Rec w) { return new ArrayList<Rec>(minutes.get(w.s("WAREID")).values()); }

	/** K-line bars of a type (E,F,H,A,B = 1/5/15/30/60 min, C day, D week, G month), oldest first; the last bar is today's live one. */
	synchronized List<Rec> kline(Rec w, String kt) {
		int k = kt == null || KTYPES.indexOf(kt) < 0 || kt.isEmpty() ? 5 : KTYPES.indexOf(kt), per = PERIOD[k], n = 300;
		Random r = new Random((w.s("WAREID") + k).hashCode());
		double set = w.d("SETPRICE"), tick = w.d("MINPRICE"), vol = set * 0.0008 * Math.pow(per, 0.4);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		if (per >= 1440) { c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); }
		else c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / per * per);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
		Rec[] bars = new Rec[n];
		double close = set;
		for (int i = n - 1; i >= 0; i--) {
			Rec b = new Rec();
			Calendar t = (Calendar) c.clone();
			t.add(Calendar.MINUTE, -per * (n - 1 - i));
			b.put("HQTIME", f.format(t.getTime()));
			if (i == n - 1) {
				for (String key : new String[] {"OPENPRICE", "HIGHPRICE", "LOWPRICE", "NEWPRICE", "TOTALNUM", "HOLDNUM"}) b.put(key, w.s(key));
			} else {
				double open = Math.max(set * 0.3, Math.min(set * 3, Math.round((close - r.nextGaussian() * vol) / tick) * tick));
				b.put("OPENPRICE", fmt(w, open));
				b.put("HIGHPRICE", fmt(w, Math.max(open, close) + Math.round(Math.abs(r.nextGaussian()) * vol / 2 / tick) * tick));
				b.put("LOWPRICE", fmt(w, Math.min(open, close) - Math.round(Math.abs(r.nextGaussian()) * vol / 2 / tick) * tick));
				b.put("NEWPRICE", fmt(w, close));
				b.set("TOTALNUM", (long) (100 + r.nextInt(900) * Math.sqrt(per)));
				b.set("HOLDNUM", w.i("HOLDNUM") + r.nextInt(200) - 100);
				close = open;
			}
			b.put("CLOSEPRICE", b.s("NEWPRICE"));
			bars[i] = b;
		}
		return java.util.Arrays.asList(bars);
	}

	// ---------------------------------------------------------------- trading
	static boolean open(Rec o) { return "A".equals(o.s("CSTATUS")) || "B".equals(o.s("CSTATUS")); }

	/** A limit order the quote has reached; a stop order (STOP=Y) whose stop-loss or take-profit price was touched. */
	static boolean marketable(Rec o, Rec w) {
		if ("APPLY".equals(o.s("KIND"))) return false;
		boolean b = "B".equals(o.s("BUYORSAL"));
		if ("Y".equals(o.s("STOP"))) {
			double q = b ? ask(w) : bid(w), dn = o.d("DOWNPRICE"), up = o.d("UPPRICE");
			return b ? dn > 0 && q >= dn - 1e-9 || up > 0 && q <= up + 1e-9 : dn > 0 && q <= dn + 1e-9 || up > 0 && q >= up - 1e-9;
		}
		return b ? o.d("PRICE") >= ask(w) - 1e-9 : o.d("PRICE") <= bid(w) + 1e-9;
	}

	/** The open contracts (one per fill of an opening order) of a ware and side, oldest first. */
	List<Rec> lots(Rec a, String wareId, String bs) {
		List<Rec> r = new ArrayList<Rec>();
		for (Rec p : of(positions, a)) if (p.s("WAREID").equals(wareId) && p.s("BUYORSAL").equals(bs)) r.add(p);
		return r;
	}

	Rec lot(Rec a, String buildNo) {
		for (Rec p : of(positions, a)) if (p.s("BUILDNO").equals(buildNo)) return p;
		return null;
	}

	/** The held quantity of a ware and side summed over its contracts (average price, margin); null if none. */
	Rec position(Rec a, String wareId, String bs) {
		List<Rec> l = lots(a, wareId, bs);
		if (l.isEmpty()) return null;
		Rec w = wareById(wareId), r = l.get(0).pick("MODE", "TRADERID", "WAREID", "WARENAME", "BUYORSAL", "BUILDNO", "BUILDDATE");
		double cost = 0, bail = 0;
		int n = 0;
		for (Rec p : l) { n += p.i("NUM"); cost += p.d("AVGPRICE") * p.i("NUM"); bail += p.d("BAILMONEY"); }
		r.set("NUM", n).put("AVGPRICE", avg(w, cost / n));
		r.put("BAILMONEY", m2(bail));
		return r;
	}

	/** All holdings of an account, one per ware and side. */
	List<Rec> holdings(Rec a) {
		List<Rec> r = new ArrayList<Rec>();
		Set<String> seen = new LinkedHashSet<String>();
		for (Rec p : of(positions, a)) if (seen.add(p.s("WAREID") + p.s("BUYORSAL"))) r.add(position(a, p.s("WAREID"), p.s("BUYORSAL")));
		return r;
	}

	/** The price a holding is valued at: the latest price, or for OTC what closing it would get. */
	static double mark(Rec w, String bs) { return otc(w) ? ("B".equals(bs) ? bid(w) : ask(w)) : w.d("NEWPRICE"); }

	double floatPl(Rec p) {
		Rec w = wareById(p.s("WAREID"));
		return (mark(w, p.s("BUYORSAL")) - p.d("AVGPRICE")) * p.i("NUM") * unit(w) * ("B".equals(p.s("BUYORSAL")) ? 1 : -1);
	}

	/** Money view of an account: balance, frozen (margin KBAIL + fee KCOMM of open orders), margin, floating P/L, equity, available, withdrawable, risk rate. */
	synchronized Rec funds(Rec a) {
		double money = a.d("MONEY"), kbail = 0, kcomm = 0, bail = 0, fl = 0;
		for (Rec o : of(orders, a)) if (open(o)) { kbail += o.d("BAILMONEY"); kcomm += o.d("FROZEN") - o.d("BAILMONEY"); }
		for (Rec p : of(positions, a)) { bail += p.d("BAILMONEY"); fl += floatPl(p); }
		double frozen = kbail + kcomm, equity = money + fl, enable = money - bail - frozen;
		Rec f = new Rec();
		f.put("MONEY", m2(money));
		f.put("FROZEN", m2(frozen));
		f.put("KBAIL", m2(kbail));
		f.put("KCOMM", m2(kcomm));
		f.put("BAIL", m2(bail));
		f.put("FLOATPL", m2(fl));
		f.put("EQUITY", m2(equity));
		f.put("ENABLE", m2(enable));
		f.put("ENABLEOUT", m2(Math.max(0, enable + Math.min(0, fl))));
		f.put("SAFERATE", bail > 0 ? m2(equity / bail * 100) : "0.00");
		return f;
	}

	/** Commission of a trade: a package's per-lot fee while its quota lasts, else the ware's rate. */
	private double commission(Rec a, Rec w, double px, int num, boolean consume) {
		String day = now("yyyy-MM-dd");
		for (Rec pk : of(owned, a))
			if (pk.i("USEABLE_QUOTA") >= num && pk.s("VALID_DATE").compareTo(day) >= 0) {
				if (consume) pk.set("USEABLE_QUOTA", pk.i("USEABLE_QUOTA") - num);
				return pk.d("COMM") * num;
			}
		return px * num * unit(w) * w.d("COMMRATE");
	}

	synchronized Rec order(Rec a, Rec w, String bs, double price, int num, String flat) { return order(a, w, bs, price, num, flat, null); }

	/**
	 * Places an order. price 0 = at market. flat: "O" open only, "C" close only, anything else: close the opposite
	 * position first and open the rest. extra: CONTNO closes that contract only; STOP=Y with DOWNPRICE/UPPRICE waits
	 * for a stop price; DOWNPRICE/UPPRICE on an opening order set such a stop on the new contract. Fills at once when
	 * marketable, else rests until the price reaches it.
	 */
	synchronized Rec order(Rec a, Rec w, String bs, double price, int num, String flat, Rec extra) {
		if (!"B".equals(bs) && !"S".equals(bs)) throw new Err("买卖方向错误");
		if (num <= 0) throw new Err("委托数量必须大于0");
		if (price < 0 || price > 0 && (price > w.d("LIMITUP") + 1e-9 || price < w.d("LIMITDOWN") - 1e-9))
			throw new Err("委托价格须在跌停价" + w.s("LIMITDOWN") + "与涨停价" + w.s("LIMITUP") + "之间");
		boolean stop = extra != null && "Y".equals(extra.s("STOP"));
		String cont = extra == null ? "" : extra.s("CONTNO");
		double px = price > 0 ? price : "B".equals(bs) ? ask(w) : bid(w);
		int closable = 0;
		for (Rec l : lots(a, w.s("WAREID"), other(bs))) if (cont.isEmpty() || l.s("BUILDNO").equals(cont)) closable += l.i("NUM");
		if (!cont.isEmpty() && closable == 0) throw new Err("合同" + cont + "不存在或已平仓");
		if (!stop)
			for (Rec o : of(orders, a))
				if (open(o) && !"Y".equals(o.s("STOP")) && o.s("WAREID").equals(w.s("WAREID")) && o.s("BUYORSAL").equals(bs)
						&& (cont.isEmpty() || cont.equals(o.s("CONTNO")))) closable -= o.i("CLOSEQTY");
		int closeQty = "O".equals(flat) ? 0 : Math.max(0, Math.min(num, closable));
		if ("C".equals(flat) && closeQty < num) throw new Err("可平仓数量不足，最多可平" + Math.max(0, closable));
		double bail = px * (num - closeQty) * unit(w) * w.d("BAILRATE"), comm = commission(a, w, px, num, false);
		if (bail + comm > funds(a).d("ENABLE") + 1e-9) throw new Err("可用资金不足");
		Rec o = new Rec();
		o.put("SERIALNO", next());
		for (String k : new String[] {"MODE", "TRADERID"}) o.put(k, a.s(k));
		o.put("WAREID", w.s("WAREID"));
		o.put("WARENAME", w.s("WARENAME"));
		o.put("BUYORSAL", bs);
		o.put("FLAT", flat == null ? "" : flat);
		o.put("OPENFLAT", closeQty == 0 ? "O" : closeQty == num ? "C" : "OC");
		o.put("PRICE", fmt(w, px));
		o.set("NUM", num).set("CONTNUM", 0).set("CLOSEQTY", stop ? 0 : closeQty);
		o.put("BAILMONEY", m2(bail));
		o.put("FROZEN", m2(bail + comm));
		o.put("CSTATUS", "A");
		o.put("ORDERDATE", today());
		o.put("ORDERTIME", now("HH:mm:ss"));
		if (extra != null) o.putAll(extra);
		orders.add(o);
		if (!stop && price == 0 || marketable(o, w)) fill(o, w);
		return o;
	}

	/** A subscription of a ware in its issue phase (TZP): the money stays frozen on the order. */
	synchronized Rec apply(Rec a, Rec w, double price, int num) {
		if (price * num > funds(a).d("ENABLE") + 1e-9) throw new Err("资金不足");
		Rec o = new Rec();
		o.put("SERIALNO", next());
		for (String k : new String[] {"MODE", "TRADERID"}) o.put(k, a.s(k));
		o.putAll(w.pick("WAREID", "WARENAME"));
		o.put("KIND", "APPLY");
		o.put("BUYORSAL", "B");
		o.put("OPENFLAT", "O");
		o.put("PRICE", fmt(w, price));
		o.set("NUM", num).set("CONTNUM", 0).set("CLOSEQTY", 0);
		o.put("BAILMONEY", m2(price * num));
		o.put("FROZEN", m2(price * num));
		o.put("CSTATUS", "A");
		o.put("ORDERDATE", today());
		o.put("ORDERTIME", now("HH:mm:ss"));
		orders.add(o);
		return o;
	}

	private void fill(Rec o, Rec w) {
		Rec a = account(o.s("MODE"), o.s("TRADERID"));
		String bs = o.s("BUYORSAL"), cont = o.s("CONTNO");
		double px = "B".equals(bs) ? ask(w) : bid(w), u = unit(w), pl = 0;
		if (!"Y".equals(o.s("STOP")) && o.d("PRICE") > 0 && ("B".equals(bs) ? o.d("PRICE") < px : o.d("PRICE") > px)) px = o.d("PRICE");
		int num = o.i("NUM") - o.i("CONTNUM"), left = "Y".equals(o.s("STOP")) ? num : Math.min(num, o.i("CLOSEQTY"));
		for (Rec l : lots(a, w.s("WAREID"), other(bs))) {
			if (left == 0) break;
			if (!cont.isEmpty() && !l.s("BUILDNO").equals(cont)) continue;
			int q = Math.min(left, l.i("NUM"));
			double lp = (px - l.d("AVGPRICE")) * q * u * ("B".equals(l.s("BUYORSAL")) ? 1 : -1);
			pl += lp;
			left -= q;
			l.put("BAILMONEY", m2(l.d("BAILMONEY") * (l.i("NUM") - q) / l.i("NUM")));
			l.set("NUM", l.i("NUM") - q);
			if (l.i("NUM") == 0) positions.remove(l);
			Rec c = new Rec();
			c.put("TRANSNO", next());
			for (String k : new String[] {"MODE", "TRADERID", "SERIALNO", "WAREID", "WARENAME"}) c.put(k, o.s(k));
			c.put("BUYORSAL", l.s("BUYORSAL"));
			c.put("CONTNO", l.s("BUILDNO"));
			c.put("B_PRICE", "B".equals(l.s("BUYORSAL")) ? l.s("AVGPRICE") : fmt(w, px));
			c.put("S_PRICE", "B".equals(l.s("BUYORSAL")) ? fmt(w, px) : l.s("AVGPRICE"));
			c.set("NUM", q).put("FLATLOSE", m2(lp));
			c.put("TRANSDATE", today());
			c.put("TRANSTIME", now("HH:mm:ss"));
			closed.add(c);
		}
		int closeQty = ("Y".equals(o.s("STOP")) ? num : Math.min(num, o.i("CLOSEQTY"))) - left;
		int openQty = "C".equals(o.s("FLAT")) || "Y".equals(o.s("STOP")) ? 0 : num - closeQty;
		num = closeQty + openQty;
		Rec p = null;
		if (openQty > 0) {
			p = new Rec();
			for (String k : new String[] {"MODE", "TRADERID", "WAREID", "WARENAME", "BUYORSAL"}) p.put(k, o.s(k));
			p.set("NUM", openQty).put("AVGPRICE", fmt(w, px));
			p.put("BAILMONEY", m2(px * openQty * u * w.d("BAILRATE")));
			p.put("BUILDNO", next());
			p.put("BUILDDATE", today());
			positions.add(p);
		}
		double comm = commission(a, w, px, num, true);
		a.put("MONEY", m2(a.d("MONEY") + pl - comm));
		a.put("COMM", m2(a.d("COMM") + comm));
		o.set("CONTNUM", num).put("CSTATUS", num == 0 ? "D" : "C");
		o.put("FROZEN", "0");
		for (Rec x : of(orders, a))
			if (open(x) && !x.s("CONTNO").isEmpty() && lot(a, x.s("CONTNO")) == null) {
				x.put("CSTATUS", "D");
				x.put("FROZEN", "0");
				x.put("CANCELTIME", now("HH:mm:ss"));
			}
		if (num == 0) return;
		Rec d = new Rec();
		d.put("DEALNO", next());
		for (String k : new String[] {"SERIALNO", "MODE", "TRADERID", "WAREID", "WARENAME", "BUYORSAL"}) d.put(k, o.s(k));
		d.put("OPENFLAT", closeQty == 0 ? "O" : openQty == 0 ? "C" : "OC");
		d.put("CONPRICE", fmt(w, px));
		d.set("CONTNUM", num);
		d.put("CONTQTY", m2(px * num * u));
		d.put("COMM", m2(comm));
		d.put("FLATPL", m2(pl));
		d.put("DEALDATE", today());
		d.put("DEALTIME", now("HH:mm:ss"));
		deals.add(d);
		if (p != null && !"Y".equals(o.s("STOP")) && (o.d("DOWNPRICE") > 0 || o.d("UPPRICE") > 0)) {
			Rec ex = o.pick("DOWNPRICE", "UPPRICE");
			ex.put("STOP", "Y");
			ex.put("CONTNO", p.s("BUILDNO"));
			try {
				order(a, w, other(bs), px, openQty, "C", ex);
			} catch (Err e) {
				d.put("MEMO", "止损止盈未设置：" + e.getMessage());
			}
		}
	}

	synchronized Rec cancel(Rec a, String serialNo) {
		for (Rec o : of(orders, a))
			if (o.s("SERIALNO").equals(serialNo)) {
				if (!open(o) || "APPLY".equals(o.s("KIND"))) throw new Err("委托" + serialNo + ("C".equals(o.s("CSTATUS")) ? "已成交" : "D".equals(o.s("CSTATUS")) ? "已撤单" : "不可撤") + "，不能撤单");
				o.put("CSTATUS", "D");
				o.put("FROZEN", "0");
				o.put("CANCELTIME", now("HH:mm:ss"));
				return o;
			}
		throw new Err("委托" + serialNo + "不存在");
	}

	/** A stop-loss/take-profit ("Z") or conditional ("T") order whose price was reached. */
	private void fire(Rec t, Rec w) {
		Rec a = account(t.s("MODE"), t.s("TRADERID"));
		double p = w.d("NEWPRICE");
		try {
			if ("Z".equals(t.s("KIND"))) {
				Rec pos = position(a, w.s("WAREID"), t.s("BUYORSAL"));
				if (pos == null) throw new Err("持仓已平");
				boolean lng = "B".equals(t.s("BUYORSAL")), dn = t.d("DOWNPRICE") > 0, up = t.d("UPPRICE") > 0;
				boolean hit = lng ? dn && p <= t.d("DOWNPRICE") || up && p >= t.d("UPPRICE") : dn && p >= t.d("DOWNPRICE") || up && p <= t.d("UPPRICE");
				if (!hit) return;
				t.put("SERIALNUM", order(a, w, other(t.s("BUYORSAL")), 0, Math.min(t.i("NUM"), pos.i("NUM")), "C").s("SERIALNO"));
			} else {
				boolean hit = "A".equals(t.s("CONDITIONTYPE")) ? p >= t.d("TOUCHPRICE") : p <= t.d("TOUCHPRICE");
				if (!hit) return;
				t.put("SERIALNUM", order(a, w, t.s("BUYORSAL"), t.d("PRICE"), t.i("NUM"), null).s("SERIALNO"));
			}
			t.put("STATE", "Y");
			t.put("EXECTIME", now("yyyyMMddHHmmss"));
		} catch (Err e) {
			t.put("STATE", "C");
			t.put("MEMO", e.getMessage());
			t.put("CANCELTIME", now("yyyyMMddHHmmss"));
		}
	}

	synchronized Rec addTrigger(Rec a, Rec w, Rec t) {
		for (String k : new String[] {"MODE", "TRADERID"}) t.put(k, a.s(k));
		t.put("BILLNO", next());
		t.put("WAREID", w.s("WAREID"));
		t.put("WARENAME", w.s("WARENAME"));
		t.put("STATE", "N");
		t.put("SETTIME", now("yyyyMMddHHmmss"));
		triggers.add(t);
		fire(t, w);
		return t;
	}

	synchronized void cancelTrigger(Rec a, String billNo) {
		for (Rec t : of(triggers, a))
			if (t.s("BILLNO").equals(billNo)) {
				if (!"N".equals(t.s("STATE"))) throw new Err("该委托已执行或已撤销");
				t.put("STATE", "C");
				t.put("CANCELTIME", now("yyyyMMddHHmmss"));
				return;
			}
		throw new Err("委托" + billNo + "不存在");
	}

	/** Bank transfer: in = bank to market account, else market to bank. */
	synchronized Rec transfer(Rec a, boolean in, double x, String memo) {
		if (!(x > 0)) throw new Err("转账金额必须大于0");
		if (in && x > a.d("BANKMONEY") + 1e-9) throw new Err("银行余额不足");
		if (!in && x > funds(a).d("ENABLEOUT") + 1e-9) throw new Err("可出资金不足，最多可出" + funds(a).s("ENABLEOUT"));
		a.put("MONEY", m2(a.d("MONEY") + (in ? x : -x)));
		a.put("BANKMONEY", m2(a.d("BANKMONEY") - (in ? x : -x)));
		a.put(in ? "INMONEY" : "OUTMONEY", m2(a.d(in ? "INMONEY" : "OUTMONEY") + x));
		Rec t = new Rec();
		for (String k : new String[] {"MODE", "TRADERID"}) t.put(k, a.s(k));
		t.put("COMPWATERID", next());
		t.put("TRADETIME", now("yyyyMMddHHmmss"));
		t.put("TRADETYPE", in ? "1" : "0");
		t.put("CHANGEMONEY", m2(x));
		t.put("CHECKSTATE", "1");
		t.put("WATERSTATE", "0");
		t.put("MEMO", memo);
		transfers.add(t);
		return t;
	}

	synchronized Rec applyPackage(Rec a, String id) {
		for (Rec pk : packages)
			if (pk.s("TAOCANID").equals(id)) {
				if (pk.d("CONTMONEY") > funds(a).d("ENABLE") + 1e-9) throw new Err("可用资金不足，无法申请套餐");
				a.put("MONEY", m2(a.d("MONEY") - pk.d("CONTMONEY")));
				Rec o = new Rec();
				for (String k : new String[] {"MODE", "TRADERID"}) o.put(k, a.s(k));
				o.putAll(pk.pick("TAOCANID", "TAOCANNAME", "COMM", "CONTMONEY", "QUOTA", "TIMELIMIT"));
				o.put("USEABLE_QUOTA", pk.s("QUOTA"));
				o.put("APPLYDATE", now("yyyy-MM-dd"));
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, pk.i("TIMELIMIT"));
				o.put("VALID_DATE", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
				owned.add(o);
				return o;
			}
		throw new Err("套餐不存在");
	}
}
