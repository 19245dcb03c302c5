// Stands in for the back office's adapters (commonAdapter, marketAdapter, fundsAdapter, nfxgAdapter, yshArticleAdapter; jq/otc/tzp in TradeCodes): one computed answer per function code the app calls.
package backend;

import backend.State.Err;
import backend.State.Rec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Codes {
	static final String[] DEVICE = {"BRAND", "MODEL", "OS", "OSVERSION", "SCREEN", "RESOLUTION", "MIDU", "UQID", "OSID", "TVERSION", "TYPE"};
	static final String[] KLINE = {"HQTIME", "OPENPRICE", "HIGHPRICE", "LOWPRICE", "NEWPRICE", "CLOSEPRICE", "TOTALNUM", "HOLDNUM"};
	static final String[] SPREAD = {"BUYMAXDIFPOINT", "BUYMINDIFPOINT", "SALEMAXDIFPOINT", "SALEMINDIFPOINT", "MAXDIFPOINT",
			"DEFAULTDIFPOINT", "BUYZHIYINGDC", "BUYZHISUNDC", "SALEZHIYINGDC", "SALEZHISUNDC"};
	static final String[] ORDER = {"SERIALNO", "WAREID", "WARENAME", "BUYORSAL", "OPENFLAT", "PRICE", "NUM", "CONTNUM", "BAILMONEY",
			"CSTATUS", "ORDERDATE", "ORDERTIME", "CANCELTIME"};
	static final String[] DEAL = {"DEALNO", "SERIALNO", "WAREID", "WARENAME", "BUYORSAL", "OPENFLAT", "CONPRICE", "CONTNUM", "CONTQTY",
			"COMM", "FLATPL", "DEALDATE", "DEALTIME"};
	static final String[] TRIGGER = {"BILLNO", "STATE", "WAREID", "WARENAME", "BUYORSAL", "NUM", "UPPRICE", "DOWNPRICE", "PRICE",
			"TOUCHPRICE", "CONDITION", "CONDITIONTYPE", "SERIALNUM", "SETTIME", "EXECTIME", "CANCELTIME", "MEMO"};

	private final State st;
	private final TradeCodes trade;

	Codes(State st) {
		this.st = st;
		this.trade = new TradeCodes(st, this);
	}

	/** adapter: "common", "market", "funds", "nfxg" or "yshArticle"; p: the request's keys (plus __HOST). */
	Map<String, Object> handle(String adapter, Map<String, String> p) {
		String code = g(p, "ADAPTER");
		try {
			Map<String, Object> r;
			synchronized (st) {
				if ("common".equals(adapter)) r = common(code, p);
				else if ("market".equals(adapter)) r = market(code, p);
				else if ("funds".equals(adapter)) r = funds(code, p);
				else if ("nfxg".equals(adapter)) r = nfxg(code, p);
				else if ("yshArticle".equals(adapter)) r = news(code, p);
				else if ("jq".equals(adapter)) r = trade.jq(code, p);
				else if ("otc".equals(adapter)) r = trade.otc(code, p);
				else if ("tzp".equals(adapter)) r = trade.tzp(code, p);
				else r = null;
			}
			return r != null ? r : err("-1", "不支持的功能号：" + adapter + "Adapter/" + code);
		} catch (Err e) {
			return err(e.state, e.getMessage());
		}
	}

	// ---------------------------------------------------------------- replies and request values
	static Map<String, Object> ok(String msg) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("STATE", "0");
		if (msg != null) m.put("MSG", msg);
		return m;
	}

	static Map<String, Object> err(String state, String msg) {
		Map<String, Object> m = ok(msg);
		m.put("STATE", state);
		return m;
	}

	/** DATAS as a JSON string of objects (RequestClient.post). */
	static Map<String, Object> rows(List<? extends Map<String, String>> l) {
		Map<String, Object> m = ok(null);
		m.put("DATAS", Json.write(l));
		return m;
	}

	/** DATAS as a JSON string of a table whose row 0 is the column names (RequestClient.postWithSync). */
	static Map<String, Object> table(List<Rec> l, String... cols) {
		List<Object> t = new ArrayList<Object>();
		t.add(cols);
		for (Rec x : l) {
			String[] v = new String[cols.length];
			for (int i = 0; i < cols.length; i++) v[i] = x.s(cols[i]);
			t.add(v);
		}
		Map<String, Object> m = ok(null);
		m.put("DATAS", Json.write(t));
		return m;
	}

	static List<Rec> one(Rec r) {
		List<Rec> l = new ArrayList<Rec>();
		l.add(r);
		return l;
	}

	static List<Rec> pick(List<Rec> l, String... keys) {
		List<Rec> r = new ArrayList<Rec>();
		for (Rec x : l) r.add(x.pick(keys));
		return r;
	}

	static String g(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	static int num(String v, String what) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			throw new Err(what + "必须为整数");
		}
	}

	/** A number as the app writes it, grouped ("3,625.00", DecimalFormat "#,##0.00") or not. */
	static double dbl(String v, String what) {
		if (v.isEmpty()) return 0;
		try {
			return Double.parseDouble(v.trim().matches("[-+]?\\d{1,3}(,\\d{3})+(\\.\\d*)?") ? v.trim().replace(",", "") : v.trim());
		} catch (NumberFormatException e) {
			throw new Err(what + "格式错误");
		}
	}

	static <T> List<T> page(List<T> l, Map<String, String> p) {
		int rows = g(p, "ROWS").isEmpty() ? 20 : num(g(p, "ROWS"), "ROWS"), pg = g(p, "PAGE").isEmpty() ? 1 : num(g(p, "PAGE"), "PAGE");
		int from = Math.max(0, (pg - 1) * rows);
		return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(l.size(), from + rows)));
	}

	static List<Rec> newestFirst(List<Rec> l) {
		List<Rec> r = new ArrayList<Rec>(l);
		Collections.reverse(r);
		return r;
	}

	// ---------------------------------------------------------------- commonAdapter
	private Map<String, Object> common(String code, Map<String, String> p) {
		Map<String, Object> r;
		if ("MT1001".equals(code)) {
			Rec dev = null;
			for (Rec d : st.devices.values()) if (!g(p, "UQID").isEmpty() && d.s("UQID").equals(g(p, "UQID"))) dev = d;
			if (dev == null) {
				dev = new Rec();
				dev.put("SIGNATURE", State.hex());
				st.devices.put(dev.s("SIGNATURE"), dev);
			}
			for (String k : DEVICE) dev.put(k, g(p, k));
			dev.put("REGTIME", State.now("yyyyMMddHHmmss"));
			r = ok("设备报备成功");
			r.put("SIGNATURE", dev.s("SIGNATURE"));
			r.put("RISKFLAG", st.config.s("RISKFLAG"));
			r.put("AGREEFLAG", st.config.s("AGREEFLAG"));
			return r;
		}
		if ("MT1002".equals(code)) {
			if (g(p, "VERSION").isEmpty()) throw new Err("版本号不能为空");
			Rec v = null;
			for (Rec x : st.versions) if (x.s("TYPE").equals(g(p, "TYPE")) || v == null && "*".equals(x.s("TYPE"))) v = x;
			if (v == null) throw new Err("未知的应用类型：" + g(p, "TYPE"));
			Rec x = new Rec();
			x.put("UPDATEFLG", cmpVer(g(p, "VERSION"), v.s("CURVER")) >= 0 ? "A" : cmpVer(g(p, "VERSION"), v.s("MINVER")) < 0 ? "C" : "B");
			x.putAll(v.pick("CURVER", "RELEASEDATE", "UPDATELOG"));
			x.put("DOWNURL", v.s("DOWNURL").startsWith("/") ? "http://" + g(p, "__HOST") + v.s("DOWNURL") : v.s("DOWNURL"));
			r = rows(one(x));
			r.putAll(x);
			return r;
		}
		if ("MT1003".equals(code)) return login(p, "TRADERID");
		if ("MT1004".equals(code)) return changePwd(p, "TRADERID", "TRADEPWD", "NEWPWD");
		if ("MT1005".equals(code)) {
			String c = String.format("%04d", st.rnd.nextInt(10000));
			st.checkCodes.add(c);
			if (st.checkCodes.size() > 500) st.checkCodes.remove(st.checkCodes.iterator().next());
			r = ok(null);
			r.put("CONTENT", c);
			return r;
		}
		if ("MT1006".equals(code)) {
			r = ok("服务正常");
			r.put("SERVERTIME", State.now("yyyyMMddHHmmss"));
			return r;
		}
		if ("MT1007".equals(code)) {
			Rec w = st.ware(g(p, "MODE"), g(p, "WAREID"));
			List<Rec> l = new ArrayList<Rec>();
			for (int[] s : State.sections(w)) {
				Rec x = new Rec();
				x.put("BEGINTIME", String.format("%02d%02d", s[0] / 60, s[0] % 60));
				x.put("ENDTIME", String.format("%02d%02d", s[1] / 60, s[1] % 60));
				l.add(x);
			}
			r = ok(null);
			r.put("WAREID", w.s("WAREID"));
			r.put("SECTIONS", Json.write(l));
			return r;
		}
		if ("MT1008".equals(code)) {
			if (st.sessions.remove(g(p, "PWDINDEX")) == null) throw new Err("会话不存在或已退出");
			return ok("已安全退出");
		}
		if ("MT1009".equals(code)) {
			r = ok(null);
			r.put("TOKEN", st.token());
			return r;
		}
		return null;
	}

	static int cmpVer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int u = i < x.length ? (int) dbl(x[i].replaceAll("\\D", "").isEmpty() ? "0" : x[i].replaceAll("\\D", ""), "版本号") : 0;
			int v = i < y.length ? (int) dbl(y[i].replaceAll("\\D", "").isEmpty() ? "0" : y[i].replaceAll("\\D", ""), "版本号") : 0;
			if (u != v) return u < v ? -1 : 1;
		}
		return 0;
	}

	Map<String, Object> login(Map<String, String> p, String idKey) {
		if (!st.devices.containsKey(g(p, "SIGNATURE"))) throw new Err("102", "设备未报备，请重新报备设备信息");
		if (!st.checkCodes.remove(g(p, "RANDOMNO"))) throw new Err("验证码错误或已失效");
		Rec a = st.account(g(p, "MODE"), g(p, idKey));
		if (a == null || !g(p, "TRADEPWD").equals(a.s("TRADEPWD"))) throw new Err("交易账号或密码错误");
		String idx = State.hex();
		st.sessions.put(idx, a);
		Map<String, Object> r = rows(one(a.pick("TRADERID", "TRADERNAME", "MEMBER", "PERCUSTID", "PERCUSTNO")));
		r.put("MSG", "登录成功");
		r.put("PWDINDEX", idx);
		return r;
	}

	Map<String, Object> changePwd(Map<String, String> p, String idKey, String oldKey, String newKey) {
		Rec a = st.account(g(p, "MODE"), g(p, idKey));
		if (a == null || !g(p, oldKey).equals(a.s("TRADEPWD"))) throw new Err("原密码错误");
		if (g(p, newKey).isEmpty()) throw new Err("新密码不能为空");
		if (g(p, newKey).equals(a.s("TRADEPWD"))) throw new Err("新密码不能与原密码相同");
		a.put("TRADEPWD", g(p, newKey));
		return ok("交易密码修改成功");
	}

	// ---------------------------------------------------------------- marketAdapter
	private Map<String, Object> market(String code, Map<String, String> p) {
		String mode = g(p, "MODE");
		if ("MT2001".equals(code))
			return table(g(p, "WAREID").isEmpty() ? st.wares(mode) : one(st.ware(mode, g(p, "WAREID"))), State.QUOTE);
		if ("MT2002".equals(code)) {
			if (!g(p, "WARES").isEmpty()) {
				List<Rec> l = new ArrayList<Rec>();
				for (String id : g(p, "WARES").split(","))
					for (Rec w : st.wares(mode)) if (w.s("WAREID").equals(id.trim())) l.add(w);
				return table(l, State.QUOTE);
			}
			if (g(p, "WAREID").isEmpty()) throw new Err("缺少WARES或WAREID");
			Rec w = st.ware(mode, g(p, "WAREID"));
			if (!g(p, "ROWS").isEmpty()) return table(st.lastTicks(w, num(g(p, "ROWS"), "ROWS")), "HQTIME", "NEWPRICE", "NOWNUM");
			return table(st.minuteLine(w), "HQTIME", "NEWPRICE", "AVGPRICE", "NOWNUM", "TOTALNUM", "HOLDNUM");
		}
		Rec w = st.ware(mode, g(p, "WAREID"));
		if ("MT2003".equals(code))
			return rows(one(w.pick("WAREID", "WARENAME", "MODE", "UNIT", "MINPRICE", "DEC", "BAILRATE", "COMMRATE", "SETPRICE",
					"LIMITUP", "LIMITDOWN", "SECTIONS")));
		if ("MT2004".equals(code) || "MT2007".equals(code)) {
			List<Rec> bars = st.kline(w, g(p, "KTYPE"));
			int rows = g(p, "ROWS").isEmpty() ? 200 : num(g(p, "ROWS"), "ROWS"), pg = g(p, "PAGE").isEmpty() ? 1 : num(g(p, "PAGE"), "PAGE");
			int end = bars.size() - (pg - 1) * rows;
			Map<String, Object> r = table(end <= 0 ? new ArrayList<Rec>() : bars.subList(Math.max(0, end - rows), end), KLINE);
			r.put("SIZE", String.valueOf(bars.size()));
			r.put("WAREID", w.s("WAREID"));
			return r;
		}
		if ("MT2005".equals(code) || "MT2006".equals(code)) {
			Map<String, Object> r = rows(one(w.pick(State.QUOTE)));
			r.put("WAREID", w.s("WAREID"));
			r.put("YSETPRICE", w.s("YSETPRICE"));
			return r;
		}
		if ("MT2008".equals(code)) {
			Rec x = w.pick(SPREAD);
			x.put("WAREID", w.s("WAREID"));
			x.put("MINCHANGEPRICE", w.s("MINPRICE"));
			return rows(one(x));
		}
		return null;
	}

	// ---------------------------------------------------------------- fundsAdapter
	private Map<String, Object> funds(String code, Map<String, String> p) {
		if (!code.startsWith("MTZJ")) return null;
		Rec a = st.account(g(p, "MODE"), g(p, "CUSTTRADEID"));
		if (a == null) throw new Err("资金账号不存在");
		if (!g(p, "BANKID").isEmpty() && !g(p, "BANKID").equals(a.s("BANKID"))) throw new Err("银行代码不符");
		if (!g(p, "CUSTBANKACCTNO").isEmpty() && !g(p, "CUSTBANKACCTNO").equals(a.s("CUSTBANKACCTNO"))) throw new Err("银行账号不符");
		Map<String, Object> r;
		if ("MTZJ90012".equals(code)) {
			String t = a.s(new String[] {"INPWDTYPE", "OUTPWDTYPE", "QUERYPWDTYPE"}[Math.max(0, Math.min(2, num(g(p, "IOTYPE"), "IOTYPE")))]);
			r = ok(null);
			r.put("NEEDFLAG", "Y");
			r.put("PASSTYPE", t.isEmpty() ? "0" : t);
			return r;
		}
		if (!g(p, "CUSTMONEYPWD").equals(a.s("FUNDPWD"))) throw new Err("资金密码错误");
		if ("MTZJ9001".equals(code)) {
			r = ok("资金账号登录成功");
			for (String k : new String[] {"BANKID", "BANKNAME", "BANKTYPE", "CUSTBANKACCTNO", "IFRATE", "MONEYTYPE", "TRADERNO", "ISQUERY",
					"VERSION", "INPWDTYPE", "OUTPWDTYPE", "QUERYPWDTYPE"}) r.put(k, a.s(k));
			return r;
		}
		if ("MTZJ90011".equals(code)) {
			Rec f = st.funds(a);
			r = ok(null);
			r.put("COMPENABLEMONEY", f.s("ENABLE"));
			r.put("COMPOUTMONEY", f.s("ENABLEOUT"));
			return r;
		}
		if ("MTZJ9002".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec t : st.of(st.transfers, a)) if (t.s("TRADETIME").startsWith(State.today())) l.add(t);
			return rows(pick(l, "COMPWATERID", "TRADETIME", "TRADETYPE", "CHANGEMONEY", "CHECKSTATE", "WATERSTATE", "MEMO"));
		}
		if ("MTZJ9003".equals(code)) {
			if (g(p, "NCUSTMONEYPWD").isEmpty()) throw new Err("新资金密码不能为空");
			if (g(p, "NCUSTMONEYPWD").equals(a.s("FUNDPWD"))) throw new Err("新密码不能与原密码相同");
			a.put("FUNDPWD", g(p, "NCUSTMONEYPWD"));
			return ok("资金密码修改成功");
		}
		if ("MTZJ9006".equals(code)) {
			bankPwd(a, p, "QUERYPWDTYPE");
			r = ok(null);
			r.put("BANKENABLEMONEY", a.s("BANKMONEY"));
			r.put("BANKEOUTMONEY", a.s("BANKMONEY"));
			return r;
		}
		if ("MTZJ9004".equals(code) || "MTZJ9005".equals(code)) {
			boolean in = "MTZJ9004".equals(code);
			st.useToken(p.get("TOKEN"));
			bankPwd(a, p, in ? "INPWDTYPE" : "OUTPWDTYPE");
			Rec t = st.transfer(a, in, dbl(g(p, "CHANGEMONEY"), "金额"), g(p, "MEMO"));
			return ok((in ? "入金" : "出金") + "成功，金额" + t.s("CHANGEMONEY") + "元，流水号" + t.s("COMPWATERID"));
		}
		return null;
	}

	private static void bankPwd(Rec a, Map<String, String> p, String typeKey) {
		if ("1".equals(a.s(typeKey)) && !g(p, "CUSTBANKPASS").equals(a.s("BANKPWD"))) throw new Err("银行密码错误");
	}

	// ---------------------------------------------------------------- nfxgAdapter
	private Map<String, Object> nfxg(String code, Map<String, String> p) {
		if ("011001".equals(code)) return login(p, "TRADERID");
		if ("011032".equals(code)) return changePwd(p, "TRADERID", "OLDPWD", "NEWPWD");
		if (!code.matches("01\\d{4}")) return null;
		Rec a = st.auth(g(p, "MODE"), g(p, "TRADERID"), g(p, "TRADEPWD"));
		String mode = g(p, "MODE"), today = State.today();
		List<Rec> orders = newestFirst(st.of(st.orders, a)), deals = newestFirst(st.of(st.deals, a));
		List<Rec> todays = new ArrayList<Rec>(), older = new ArrayList<Rec>(), todayDeals = new ArrayList<Rec>(), olderDeals = new ArrayList<Rec>();
		for (Rec o : orders) (today.equals(o.s("ORDERDATE")) ? todays : older).add(o);
		for (Rec d : deals) (today.equals(d.s("DEALDATE")) ? todayDeals : olderDeals).add(d);
		if ("011009".equals(code)) return rows(pick(st.wares(mode), State.QUOTE));
		if ("011010".equals(code)) return rows(one(st.ware(mode, g(p, "WAREID")).pick(State.QUOTE)));
		if ("011011".equals(code) || "011037".equals(code)) return rows(pick(todays, ORDER));
		if ("011012".equals(code) || "011038".equals(code)) return rows(pick(page(older, p), ORDER));
		if ("011003".equals(code)) return rows(pick(todayDeals, DEAL));
		if ("011005".equals(code)) return rows(pick(page(olderDeals, p), DEAL));
		if ("011002".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec o : orders) if (State.open(o)) l.add(o);
			return rows(pick(l, ORDER));
		}
		if ("011007".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec x : st.holdings(a)) {
				Rec w = st.wareById(x.s("WAREID"));
				Rec r = x.pick("WAREID", "WARENAME", "BUYORSAL", "NUM", "AVGPRICE", "BAILMONEY", "BUILDDATE");
				r.put("NEWPRICE", w.s("NEWPRICE"));
				r.put("FLOATPL", State.m2(st.floatPl(x)));
				l.add(r);
			}
			return rows(l);
		}
		if ("011008".equals(code)) {
			Rec f = st.funds(a), x = new Rec();
			x.put("ASSETTOTALVALUE", f.s("EQUITY"));
			x.put("ASSETNETVALUE", State.m2(f.d("EQUITY") - f.d("FROZEN")));
			x.put("ENABLEMONEY", f.s("ENABLE"));
			x.put("ENABLEOUTMONEY", f.s("ENABLEOUT"));
			x.put("SAFERATE", f.s("SAFERATE"));
			x.put("CONSULTFLAT", f.s("FLOATPL"));
			x.put("MONEY", f.s("MONEY"));
			x.put("BAILMONEY", f.s("BAIL"));
			x.put("FROZENMONEY", f.s("FROZEN"));
			return rows(one(x));
		}
		if ("011043".equals(code)) {
			Rec w = st.ware(mode, g(p, "WAREID")), pos = st.position(a, w.s("WAREID"), "B");
			if (pos == null) pos = st.position(a, w.s("WAREID"), "S");
			Rec x = w.pick("WAREID", "WARENAME", "LIMITDOWN", "NEWPRICE", "LIMITUP", "MINPRICE");
			x.put("BUYORSAL", pos == null ? "--" : pos.s("BUYORSAL"));
			x.put("NUM", pos == null ? "--" : pos.s("NUM"));
			x.put("AVGPRICE", pos == null ? "--" : pos.s("AVGPRICE"));
			double enable = st.funds(a).d("ENABLE"), u = State.unit(w);
			for (String bs : new String[] {"B", "S"}) {
				double px = w.d("B".equals(bs) ? "SALPRICE1" : "BUYPRICE1"), lot = px * u * (w.d("BAILRATE") + w.d("COMMRATE"));
				Rec opp = st.position(a, w.s("WAREID"), State.other(bs));
				x.set("MAX" + bs + "QTY", (long) Math.max(0, Math.floor(enable / lot)) + (opp == null ? 0 : opp.i("NUM")));
			}
			return rows(one(x));
		}
		if ("011042".equals(code)) return rows(pick(st.packages, "TAOCANID", "TAOCANNAME", "TIMELIMIT", "CONTMONEY", "COMM", "QUOTA"));
		if ("011040".equals(code)) return rows(newestFirst(st.of(st.owned, a)));
		if ("011041".equals(code)) {
			String day = State.now("yyyy-MM-dd"), valid = "--";
			int quota = 0, left = 0;
			for (Rec o : st.of(st.owned, a))
				if (o.s("VALID_DATE").compareTo(day) >= 0) {
					quota += o.i("QUOTA");
					left += o.i("USEABLE_QUOTA");
					if ("--".equals(valid) || o.s("VALID_DATE").compareTo(valid) > 0) valid = o.s("VALID_DATE");
				}
			Rec x = new Rec();
			x.put("VALID_DATE", valid);
			x.set("QUOTA", quota).set("USEABLE_QUOTA", left);
			return rows(one(x));
		}
		if ("011020".equals(code) || "011021".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec t : newestFirst(st.of(st.triggers, a))) if (t.s("KIND").equals("011020".equals(code) ? "Z" : "T")) l.add(t);
			return rows(pick(l, TRIGGER));
		}
		// the calls below change state and spend a token from MT1009
		if ("011013".equals(code) || "011035".equals(code)) {
			st.useToken(p.get("TOKEN"));
			Rec o = st.order(a, st.ware(mode, g(p, "WAREID")), g(p, "BUYORSAL"), dbl(g(p, "PRICE"), "价格"), num(g(p, "NUM"), "数量"), null);
			return ok("委托成功，委托号" + o.s("SERIALNO") + ("C".equals(o.s("CSTATUS")) ? "，已全部成交，成交价" + st.deals.get(st.deals.size() - 1).s("CONPRICE") : "，等待成交"));
		}
		if ("011015".equals(code) || "011036".equals(code)) {
			st.useToken(p.get("TOKEN"));
			int n = 0;
			StringBuilder fails = new StringBuilder();
			for (String s : g(p, "SERIALNO").split(","))
				if (!s.trim().isEmpty())
					try {
						st.cancel(a, s.trim());
						n++;
					} catch (Err e) {
						fails.append("；").append(e.getMessage());
					}
			if (n == 0) throw new Err(fails.length() > 0 ? fails.substring(1) : "请选择要撤销的委托");
			return ok("撤单成功" + n + "笔" + fails);
		}
		if ("011016".equals(code)) {
			st.useToken(p.get("TOKEN"));
			Rec w = st.ware(mode, g(p, "WAREID")), pos = st.position(a, w.s("WAREID"), "B");
			if (pos == null) pos = st.position(a, w.s("WAREID"), "S");
			if (pos == null) throw new Err("该商品没有持仓，不能设置止盈止损");
			int n = num(g(p, "NUM"), "数量");
			if (n <= 0 || n > pos.i("NUM")) throw new Err("数量须在1与持仓数量" + pos.s("NUM") + "之间");
			double dn = dbl(g(p, "DOWNPRICE"), "止损价"), up = dbl(g(p, "UPPRICE"), "止盈价"), now = w.d("NEWPRICE");
			boolean lng = "B".equals(pos.s("BUYORSAL"));
			if (dn <= 0 && up <= 0) throw new Err("请设置止损价或止盈价");
			if (dn > 0 && (lng ? dn >= now : dn <= now)) throw new Err("止损价须" + (lng ? "低于" : "高于") + "市价" + w.s("NEWPRICE"));
			if (up > 0 && (lng ? up <= now : up >= now)) throw new Err("止盈价须" + (lng ? "高于" : "低于") + "市价" + w.s("NEWPRICE"));
			Rec t = new Rec();
			t.put("KIND", "Z");
			t.put("BUYORSAL", pos.s("BUYORSAL"));
			t.set("NUM", n);
			t.put("DOWNPRICE", dn > 0 ? State.fmt(w, dn) : "0");
			t.put("UPPRICE", up > 0 ? State.fmt(w, up) : "0");
			return ok("下单成功，委托号" + st.addTrigger(a, w, t).s("BILLNO"));
		}
		if ("011018".equals(code)) {
			st.useToken(p.get("TOKEN"));
			Rec w = st.ware(mode, g(p, "WAREID"));
			String bs = g(p, "BUYORSAL"), cond = g(p, "CONDITION");
			double touch = dbl(g(p, "TOUCHPRICE"), "触发价"), price = dbl(g(p, "PRICE"), "委托价");
			int n = num(g(p, "NUM"), "数量");
			if (!"B".equals(bs) && !"S".equals(bs)) throw new Err("买卖方向错误");
			if (!"A".equals(cond) && !"B".equals(cond)) throw new Err("触发条件错误");
			if (touch <= 0) throw new Err("请输入触发价");
			if (n <= 0) throw new Err("委托数量必须大于0");
			if (price < 0 || price > 0 && (price > w.d("LIMITUP") || price < w.d("LIMITDOWN"))) throw new Err("委托价须在跌停价与涨停价之间");
			Rec t = new Rec();
			t.put("KIND", "T");
			t.put("BUYORSAL", bs);
			t.set("NUM", n);
			t.put("PRICE", State.fmt(w, price));
			t.put("TOUCHPRICE", State.fmt(w, touch));
			t.put("CONDITIONTYPE", cond);
			t.put("CONDITION", ("A".equals(cond) ? "最新价≥" : "最新价≤") + State.fmt(w, touch));
			return ok("下单成功，委托号" + st.addTrigger(a, w, t).s("BILLNO"));
		}
		if ("011017".equals(code) || "011019".equals(code)) {
			st.useToken(p.get("TOKEN"));
			st.cancelTrigger(a, g(p, "SERIALNO"));
			return ok("撤单成功");
		}
		if ("011039".equals(code)) {
			st.useToken(p.get("TOKEN"));
			Rec o = st.applyPackage(a, g(p, "PACKAGEID"));
			return ok("套餐“" + o.s("TAOCANNAME") + "”申请成功，有效期至" + o.s("VALID_DATE"));
		}
		return null;
	}

	// ---------------------------------------------------------------- yshArticleAdapter (news)
	private Map<String, Object> news(String code, Map<String, String> p) {
		String base = "http://" + g(p, "__HOST") + "/news/img/";
		if ("YSH4110".equals(code)) return rows(pick(st.categories, "ID", "NAME"));
		if ("YSH4111".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec b : st.banners)
				if (g(p, "TYPE").isEmpty() || b.s("TYPE").equals(g(p, "TYPE"))) {
					Rec x = b.pick("ID", "TITLE", "TYPE");
					x.put("SRC", base + b.s("COLOR") + ".png");
					l.add(x);
				}
			return rows(l);
		}
		if ("YSH4105".equals(code)) {
			List<Rec> all = new ArrayList<Rec>();
			for (Rec a : st.articles) if (g(p, "CATALOGUE").isEmpty() || a.s("CATALOGUE").equals(g(p, "CATALOGUE"))) all.add(a);
			Collections.sort(all, new java.util.Comparator<Rec>() {
				public int compare(Rec x, Rec y) { return y.s("CREATE_TIME").compareTo(x.s("CREATE_TIME")); }
			});
			boolean next = "NEXT".equals(g(p, "QUERY_TYPE"));
			int from = next || g(p, "START_POS").isEmpty() ? 0 : num(g(p, "START_POS"), "START_POS");
			int count = g(p, "COUNT").isEmpty() ? 20 : num(g(p, "COUNT"), "COUNT");
			List<Rec> l = new ArrayList<Rec>();
			for (Rec a : all) {
				if (next && a.s("CREATE_TIME").compareTo(g(p, "LAST_TIME")) >= 0) continue;
				if (from-- > 0) continue;
				if (l.size() >= count) break;
				Rec x = a.pick("ID", "TITLE", "SUB_TITLE", "TYPE", "CREATE_TIME", "FOCUS");
				String t = a.s("CREATE_TIME");
				x.put("TIME", t.length() >= 12 ? t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":" + t.substring(10, 12) : t);
				x.put("IMAGE_URL", base + a.s("COLOR") + ".png");
				x.put("FAVORITE_STATUS", "0");
				x.put("HAS_COMMENTS", "0");
				x.put("SUPPORT_STATUS", "0");
				l.add(x);
			}
			return rows(l);
		}
		return null;
	}

	/** The article page the news detail screen opens in a WebView. */
	String articleHtml(String id) {
		synchronized (st) {
			for (Rec a : st.articles)
				if (a.s("ID").equals(id))
					return "<html><head><meta charset=\"utf-8\"><title>" + a.s("TITLE") + "</title></head><body><h3>" + a.s("TITLE")
							+ "</h3><p>" + a.s("CREATE_TIME") + "</p><p>" + a.s("CONTENT") + "</p></body></html>";
		}
		return null;
	}
}
