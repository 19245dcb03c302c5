// Stands in for the back office's trade adapters jqAdapter, otcAdapter and tzpAdapter: answers from the shared state (State).
package backend;

import static backend.Codes.dbl;
import static backend.Codes.g;
import static backend.Codes.newestFirst;
import static backend.Codes.num;
import static backend.Codes.ok;
import static backend.Codes.one;
import static backend.Codes.page;
import static backend.Codes.rows;

import backend.State.Err;
import backend.State.Rec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class TradeCodes {
	private final State st;
	private final Codes codes;

	TradeCodes(State st, Codes codes) {
		this.st = st;
		this.codes = codes;
	}

	private static List<Rec> slice(List<Rec> l, Map<String, String> p) {
		return g(p, "ROWS").isEmpty() ? l : page(l, p);
	}

	private Rec match(Rec w, String bs, double price, int num) {
		if (!"B".equals(bs) && !"S".equals(bs)) throw new Err("买卖方向错误");
		if (price > 0 && !State.onTick(w, price)) throw new Err("价格必须为最小变动价位" + w.s("MINPRICE") + "的整数倍");
		if (num <= 0) throw new Err("委托数量必须大于0");
		return w;
	}

	private List<Rec> todays(List<Rec> l, Rec a, String dateKey) {
		List<Rec> r = new ArrayList<Rec>();
		for (Rec x : newestFirst(st.of(l, a))) if (State.today().equals(x.s(dateKey))) r.add(x);
		return r;
	}

	private Rec dealOf(Rec o) {
		for (Rec d : st.deals) if (d.s("SERIALNO").equals(o.s("SERIALNO"))) return d;
		return null;
	}

	// ---------------------------------------------------------------- jqAdapter
	private static Rec jqOrder(Rec o) {
		Rec r = o.pick("WAREID", "WARENAME", "BUYORSAL", "CANCELTIME", "ORDERDATE", "ORDERTIME");
		r.put("ORDERNO", o.s("SERIALNO"));
		r.put("OPENFLAT", "O".equals(o.s("OPENFLAT")) ? "B" : "C");
		r.put("TRUSTPRICE", o.s("PRICE"));
		r.put("TRUSTNUM", o.s("NUM"));
		r.put("TRUSTSTATE", String.valueOf("ABCD".indexOf(o.s("CSTATUS").isEmpty() ? "A" : o.s("CSTATUS"))));
		r.put("YKBAIL", State.open(o) ? o.s("BAILMONEY") : "0.00");
		return r;
	}

	private static List<Rec> jqOrders(List<Rec> l) {
		List<Rec> r = new ArrayList<Rec>();
		for (Rec o : l) r.add(jqOrder(o));
		return r;
	}

	Map<String, Object> jq(String code, Map<String, String> p) {
		if (!code.matches("JQ10\\d\\d")) return null;
		String mode = g(p, "MODE");
		Rec a = st.auth(mode, g(p, "TRADERID"), g(p, "TRADEPWD"));
		List<Rec> orders = newestFirst(st.of(st.orders, a));
		if ("JQ1001".equals(code)) return rows(Codes.pick(st.wares(mode), "WAREID", "WARENAME"));
		if ("JQ1002".equals(code)) return rows(one(st.ware(mode, g(p, "WAREID")).pick("WAREID", "WARENAME", "NEWPRICE", "YSETPRICE", "LIMITUP", "LIMITDOWN", "MINPRICE")));
		if ("JQ1003".equals(code)) {
			st.useToken(p.get("TOKEN"));
			String of = g(p, "OPENFLAT");
			if (!"B".equals(of) && !"C".equals(of)) throw new Err("开平标志错误");
			Rec o = st.order(a, st.ware(mode, g(p, "WAREID")), g(p, "BUYORSAL"), dbl(g(p, "PRICE"), "价格"), num(g(p, "NUM"), "数量"), "B".equals(of) ? "O" : "C");
			Map<String, Object> r = rows(one(jqOrder(o)));
			r.put("MSG", "委托成功，委托号" + o.s("SERIALNO") + ("C".equals(o.s("CSTATUS")) ? "，已成交" : "，等待成交"));
			return r;
		}
		if ("JQ1004".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec w : st.wares(mode)) {
				Rec b = st.position(a, w.s("WAREID"), "B"), s = st.position(a, w.s("WAREID"), "S");
				if (b == null && s == null) continue;
				Rec x = w.pick("WAREID", "WARENAME");
				x.put("BHOLDNUM", b == null ? "0" : b.s("NUM"));
				x.put("SHOLDNUM", s == null ? "0" : s.s("NUM"));
				x.put("DHYK", State.m2((b == null ? 0 : st.floatPl(b)) + (s == null ? 0 : st.floatPl(s))));
				l.add(x);
			}
			return rows(l);
		}
		if ("JQ1006".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec o : orders) if (State.open(o)) l.add(o);
			if (l.isEmpty()) return ok(null);
			Map<String, Object> r = rows(jqOrders(page(l, p)));
			r.put("MSG", String.valueOf(l.size()));
			return r;
		}
		if ("JQ1008".equals(code)) {
			String[] nos = g(p, "ORDERNO").split(",");
			List<Rec> l = new ArrayList<Rec>();
			for (String no : nos) {
				Rec found = null;
				for (Rec o : orders) if (o.s("SERIALNO").equals(no.trim())) found = o;
				if (found == null) throw new Err("委托" + no + "不存在");
				if (!State.open(found)) throw new Err("委托" + no + ("C".equals(found.s("CSTATUS")) ? "已成交" : "已撤单") + "，不能撤单");
			}
			for (String no : nos) l.add(jqOrder(st.cancel(a, no.trim())));
			Map<String, Object> r = rows(l);
			r.put("MSG", "撤单成功" + l.size() + "笔");
			return r;
		}
		if ("JQ1009".equals(code) || "JQ1013".equals(code)) return rows(jqOrders(page(todays(st.orders, a, "ORDERDATE"), p)));
		if ("JQ1012".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec o : orders) if ("D".equals(o.s("CSTATUS"))) l.add(o);
			return rows(jqOrders(slice(l, p)));
		}
		if ("JQ1010".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec x : st.of(st.positions, a)) {
				Rec w = st.wareById(x.s("WAREID")), c = x.pick("WAREID", "WARENAME", "BUYORSAL", "NUM");
				c.put("CONTNO", x.s("BUILDNO"));
				c.put("CONTDATE", x.s("BUILDDATE"));
				c.put("HOLDPRICE", x.s("AVGPRICE"));
				c.put("PRICE", State.fmt(w, "B".equals(x.s("BUYORSAL")) ? State.bid(w) : State.ask(w)));
				l.add(c);
			}
			return rows(page(l, p));
		}
		if ("JQ1014".equals(code)) return rows(Codes.pick(slice(newestFirst(st.of(st.closed, a)), p), "TRANSNO", "WAREID", "WARENAME", "BUYORSAL", "B_PRICE", "S_PRICE", "NUM", "FLATLOSE", "TRANSDATE", "TRANSTIME"));
		if ("JQ1011".equals(code)) {
			Rec f = st.funds(a), x = new Rec();
			double in = 0, out = 0, comm = 0, pl = 0;
			for (Rec t : st.of(st.transfers, a)) if (t.s("TRADETIME").startsWith(State.today())) if ("1".equals(t.s("TRADETYPE"))) in += t.d("CHANGEMONEY"); else out += t.d("CHANGEMONEY");
			for (Rec d : todays(st.deals, a, "DEALDATE")) { comm += d.d("COMM"); pl += d.d("FLATPL"); }
			x.put("FISTMONEY", State.m2(f.d("MONEY") - in + out + comm - pl));
			x.put("DAYINMONEY", State.m2(in));
			x.put("DAYOUTMONEY", State.m2(out));
			x.put("TRADECOMM", State.m2(comm));
			x.put("ZRSR", State.m2(pl));
			x.put("LASTMONEY", f.s("MONEY"));
			x.put("DBAIL", f.s("BAIL"));
			x.put("KBAIL", f.s("KBAIL"));
			x.put("YKCOMM", f.s("KCOMM"));
			x.put("DHYK", f.s("FLOATPL"));
			x.put("AKY", f.s("ENABLE"));
			x.put("ABLEOUTMONEY", f.s("ENABLEOUT"));
			return rows(one(x));
		}
		if ("JQ1015".equals(code)) {
			Rec w = st.ware(mode, g(p, "WAREID")), lot = st.lot(a, g(p, "CONTNO"));
			if (lot == null || !lot.s("WAREID").equals(w.s("WAREID")) || !lot.s("BUYORSAL").equals(g(p, "BUYORSAL")))
				throw new Err("合同" + g(p, "CONTNO") + "不存在或已转让");
			Rec ex = new Rec();
			ex.put("CONTNO", lot.s("BUILDNO"));
			Rec o = st.order(a, w, State.other(lot.s("BUYORSAL")), dbl(g(p, "PRICE"), "价格"), num(g(p, "NUM"), "数量"), "C", ex);
			List<Rec> l = new ArrayList<Rec>();
			for (Rec c : st.closed) if (c.s("SERIALNO").equals(o.s("SERIALNO"))) l.add(c.pick("TRANSNO", "CONTNO", "NUM", "FLATLOSE"));
			if (l.isEmpty()) l.add(jqOrder(o));
			Map<String, Object> r = rows(l);
			r.put("MSG", "C".equals(o.s("CSTATUS")) ? "转让成功" : "转让委托已提交，委托号" + o.s("SERIALNO") + "，等待成交");
			return r;
		}
		return null;
	}

	// ---------------------------------------------------------------- otcAdapter
	private Rec otcAuth(Map<String, String> p) {
		String id = g(p, "TRADERNO").isEmpty() ? g(p, "TRADERID") : g(p, "TRADERNO");
		return st.auth(g(p, "MODE"), id, g(p, "TRADEPWD"));
	}

	private Rec otcPos(Rec x) {
		Rec w = st.wareById(x.s("WAREID")), r = new Rec();
		double cp = State.mark(w, x.s("BUYORSAL"));
		r.put("WARE_ID", x.s("WAREID"));
		r.put("WARE_NAME", x.s("WARENAME"));
		r.put("BUY_SALE", "B".equals(x.s("BUYORSAL")) ? "1" : "2");
		r.put("HOLD_NUM", x.s("NUM"));
		r.put("HOLD_PRICE", x.s("AVGPRICE"));
		r.put("COUNT_PRICE", State.fmt(w, cp));
		r.put("HOLD_DIFF", State.m2(st.floatPl(x)));
		r.put("BUILD_NO", x.s("BUILDNO"));
		r.put("BUILD_DATE", x.s("BUILDDATE"));
		return r;
	}

	/** The most a new order may open on a side: the funds at the price, down to the quantity step. */
	private int maxOpen(Rec a, Rec w, String bs, double price) {
		double px = price > 0 ? price : "B".equals(bs) ? State.ask(w) : State.bid(w), lot = px * State.unit(w) * (w.d("BAILRATE") + w.d("COMMRATE"));
		int step = Math.max(1, w.i("MINTRADE")), n = lot > 0 ? (int) Math.floor(st.funds(a).d("ENABLE") / lot + 1e-9) : 0;
		return Math.max(0, n / step * step);
	}

	private void otcLimits(Rec a, Rec w, String bs, double price, int n, boolean open) {
		match(w, bs, price, n);
		if ("2".equals(w.s("WARESTATUS"))) throw new Err("商品" + w.s("WARENAME") + "暂停交易");
		if (n % Math.max(1, w.i("MINTRADE")) != 0) throw new Err("数量必须为最小交易量" + w.s("MINTRADE") + "的整数倍");
		if (w.i("ONCENUM") > 0 && n > w.i("ONCENUM")) throw new Err("超过单笔最大交易量" + w.s("ONCENUM"));
		if (open && n > maxOpen(a, w, bs, price)) throw new Err("超过最大可" + ("B".equals(bs) ? "买" : "卖") + "数量" + maxOpen(a, w, bs, price));
	}

	Map<String, Object> otc(String code, Map<String, String> p) {
		if ("OT1001".equals(code)) return codes.login(p, "TRADERNO");
		if ("OT1002".equals(code)) return codes.changePwd(p, g(p, "TRADERNO").isEmpty() ? "TRADERID" : "TRADERNO", "TRADEPWD", "NEWPASSWD");
		if (!code.matches("OT\\d{4}")) return null;
		Rec a = otcAuth(p);
		String mode = g(p, "MODE");
		if ("OT1003".equals(code)) {
			Rec f = st.funds(a), x = new Rec();
			double in = 0, out = 0, comm = 0, pl = 0;
			for (Rec t : st.of(st.transfers, a)) if (t.s("TRADETIME").startsWith(State.today())) if ("1".equals(t.s("TRADETYPE"))) in += t.d("CHANGEMONEY"); else out += t.d("CHANGEMONEY");
			for (Rec d : todays(st.deals, a, "DEALDATE")) { comm += d.d("COMM"); pl += d.d("FLATPL"); }
			x.put("ACCOUNT_ID", a.s("TRADERNO"));
			x.put("START_RIGHT", State.m2(f.d("MONEY") - in + out + comm - pl));
			x.put("IN_MONEY", State.m2(in));
			x.put("OUT_MONEY", State.m2(out));
			x.put("TRADE_COMM", State.m2(comm));
			x.put("FLAT_DIFF", State.m2(pl));
			x.put("COUNT_DIFF", f.s("FLOATPL"));
			x.put("TRADE_BAIL", f.s("BAIL"));
			x.put("FREEZE_BAIL", f.s("KBAIL"));
			x.put("FREEZE_COMM", f.s("KCOMM"));
			x.put("FREEZE_MONEY", f.s("FROZEN"));
			x.put("END_RIGHT", f.s("EQUITY"));
			x.put("FUND_RISK", f.s("SAFERATE") + "%");
			x.put("POST_COMM", "0.00");
			x.put("ENABLE_MONEY", f.s("ENABLE"));
			x.put("CANOUT_MONEY", f.s("ENABLEOUT"));
			return rows(one(x));
		}
		if ("OT2001".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec w : st.wares(mode)) {
				Rec x = w.pick("WARENAME", "WARESTATUS", "ISPRICEOPEN", "ISMKOPEN", "ISMKFLAT", "ISPRICEFLAT");
				x.put("WARENO", w.s("WAREID"));
				x.set("POINT", (long) State.unit(w));
				l.add(x);
			}
			return rows(l);
		}
		if ("OT2002".equals(code)) {
			Rec w = st.ware(mode, g(p, "WAREID")), x = w.pick("MINTRADE", "MINPRICE", "ONCENUM"), b = st.position(a, w.s("WAREID"), "B"), s = st.position(a, w.s("WAREID"), "S");
			x.set("MAXBQTY", maxOpen(a, w, "B", 0)).set("MAXSQTY", maxOpen(a, w, "S", 0));
			x.put("BTRANSNUM", s == null ? "0" : s.s("NUM"));
			x.put("STRANSNUM", b == null ? "0" : b.s("NUM"));
			return rows(one(x));
		}
		if ("OT3001".equals(code) || "OT3002".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec x : st.of(st.positions, a)) l.add(otcPos(x));
			Map<String, Object> r = rows(page(l, p));
			if ("OT3001".equals(code)) r.put("MSG", String.valueOf(l.size()));
			return r;
		}
		if ("OT3003".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec x : st.holdings(a)) {
				Rec r = otcPos(x);
				r.remove("BUILD_NO");
				r.remove("BUILD_DATE");
				l.add(r);
			}
			return rows(l);
		}
		if ("OT3004".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec o : newestFirst(st.of(st.orders, a)))
				if (State.open(o)) {
					Rec x = o.pick("BUYORSAL", "WAREID", "WARENAME", "SERIALNO", "CONTNO");
					x.put("ORDER_PRICE", o.s("PRICE"));
					x.put("ORDER_NUM", o.s("NUM"));
					x.put("FDATE", o.s("ORDERDATE"));
					x.put("OPENFLAT", "O".equals(o.s("OPENFLAT")) ? "B" : "C");
					x.put("DOWNPRICE", o.d("DOWNPRICE") > 0 ? o.s("DOWNPRICE") : "0");
					x.put("UPPRICE", o.d("UPPRICE") > 0 ? o.s("UPPRICE") : "0");
					l.add(x);
				}
			return rows(page(l, p));
		}
		if ("OT3005".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec d : newestFirst(st.of(st.deals, a))) {
				Rec x = new Rec();
				x.put("WARE_NAME", d.s("WARENAME"));
				x.put("BUY_SALE", "B".equals(d.s("BUYORSAL")) ? "1" : "2");
				x.put("TRANS_PRICE", d.s("CONPRICE"));
				x.put("TRANS_NUM", d.s("CONTNUM"));
				x.put("FLAT_DIFF", "O".equals(d.s("OPENFLAT")) ? "0" : d.s("FLATPL"));
				x.put("TRANS_TIME", d.s("DEALDATE") + " " + d.s("DEALTIME"));
				l.add(x);
			}
			return rows(page(l, p));
		}
		if ("OT4005".equals(code)) return otcRevoke(a, p);
		if (!code.matches("OT400[1-4]")) return null;
		st.useToken(p.get("TOKEN"));
		Rec w = st.ware(mode, g(p, "WAREID"));
		String bs = g(p, "BUYORSAL");
		double price = dbl(g(p, "PRICE"), "价格");
		int n = num(g(p, "NUM"), "数量");
		Rec o;
		if ("OT4001".equals(code)) {
			otcLimits(a, w, bs, price, n, true);
			Rec ex = new Rec();
			double dn = dbl(g(p, "DOWNPRICE"), "止损价"), up = dbl(g(p, "UPPRICE"), "止盈价");
			if (dn > 0) ex.put("DOWNPRICE", State.fmt(w, dn));
			if (up > 0) ex.put("UPPRICE", State.fmt(w, up));
			o = st.order(a, w, bs, price, n, "O", ex);
			return ok("指价建仓委托成功，委托号" + o.s("SERIALNO") + ("C".equals(o.s("CSTATUS")) ? "，已成交" : "，等待成交"));
		}
		double quote = "B".equals(bs) ? State.ask(w) : State.bid(w), dif = dbl(g(p, "DIFPOINT"), "点差");
		if ("OT4004".equals(code)) {
			Rec lot = st.lot(a, g(p, "CONTNO"));
			if (lot == null || !lot.s("WAREID").equals(w.s("WAREID")) || lot.s("BUYORSAL").equals(bs)) throw new Err("持仓合约" + g(p, "CONTNO") + "不存在");
			match(w, bs, 0, n);
			if (n > lot.i("NUM")) throw new Err("平仓数量超过持仓数量" + lot.s("NUM"));
			double dn = dbl(g(p, "DOWNPRICE"), "止损价"), up = dbl(g(p, "UPPRICE"), "止盈价");
			if (dn <= 0 && up <= 0) throw new Err("请设置止损价或止盈价");
			Rec ex = new Rec();
			ex.put("STOP", "Y");
			ex.put("CONTNO", lot.s("BUILDNO"));
			ex.put("DOWNPRICE", dn > 0 ? State.fmt(w, dn) : "0");
			ex.put("UPPRICE", up > 0 ? State.fmt(w, up) : "0");
			o = st.order(a, w, bs, quote, n, "C", ex);
			return ok("C".equals(o.s("CSTATUS")) ? "已触发止损止盈，平仓成交价" + dealOf(o).s("CONPRICE") : "止损止盈委托成功，委托号" + o.s("SERIALNO"));
		}
		if (dif > 0 && price > 0 && Math.abs(quote - price) > dif * w.d("MINPRICE") + 1e-9)
			throw new Err("行情已变动，当前价" + State.fmt(w, quote) + "超出允许点差" + g(p, "DIFPOINT"));
		if ("OT4002".equals(code)) {
			otcLimits(a, w, bs, 0, n, true);
			o = st.order(a, w, bs, 0, n, "O");
			return ok("市价建仓成功，成交价" + dealOf(o).s("CONPRICE") + "，数量" + n);
		}
		match(w, bs, 0, n);
		Rec ex = new Rec();
		if ("C".equals(g(p, "OPENFLAT"))) {
			Rec lot = st.lot(a, g(p, "CONTNO"));
			if (lot == null || !lot.s("WAREID").equals(w.s("WAREID")) || lot.s("BUYORSAL").equals(bs)) throw new Err("持仓合约" + g(p, "CONTNO") + "不存在");
			if (n > lot.i("NUM")) throw new Err("平仓数量超过持仓数量" + lot.s("NUM"));
			ex.put("CONTNO", lot.s("BUILDNO"));
		} else {
			Rec pos = st.position(a, w.s("WAREID"), State.other(bs));
			if (pos == null || n > pos.i("NUM")) throw new Err("平仓数量超过持仓数量" + (pos == null ? "0" : pos.s("NUM")));
		}
		o = st.order(a, w, bs, 0, n, "C", ex);
		Rec d = dealOf(o);
		return ok("市价平仓成功，成交价" + d.s("CONPRICE") + "，数量" + d.s("CONTNUM") + "，平仓盈亏" + d.s("FLATPL"));
	}

	private Map<String, Object> otcRevoke(Rec a, Map<String, String> p) {
		String[] nos = g(p, "SERIALNO").split(",");
		for (String no : nos) {
			Rec found = null;
			for (Rec o : st.of(st.orders, a)) if (o.s("SERIALNO").equals(no.trim())) found = o;
			if (found == null) throw new Err("委托" + no + "不存在");
			if (!State.open(found)) throw new Err("委托" + no + ("C".equals(found.s("CSTATUS")) ? "已成交" : "已撤单") + "，不能撤单");
		}
		for (String no : nos) st.cancel(a, no.trim());
		return ok("撤单成功");
	}

	// ---------------------------------------------------------------- tzpAdapter
	private static Rec tzpOrder(Rec o) {
		Rec r = o.pick("ORDERDATE", "WAREID", "WARENAME", "BUYORSAL", "PRICE", "NUM", "ORDERTIME");
		r.put("ORDERNO", o.s("SERIALNO"));
		String cs = o.s("CSTATUS");
		r.put("STATUS", "APPLY".equals(o.s("KIND")) ? "已申购" : "C".equals(cs) ? "已成交" : "D".equals(cs) ? "已撤单" : "未成交");
		return r;
	}

	private static Rec tzpDeal(Rec d) {
		Rec r = d.pick("DEALDATE", "WAREID", "WARENAME", "BUYORSAL", "DEALTIME");
		r.put("DEALNO", d.s("DEALNO"));
		r.put("PRICE", d.s("CONPRICE"));
		r.put("NUM", d.s("CONTNUM"));
		r.put("COMMMONEY", d.s("CONTQTY"));
		return r;
	}

	private List<Rec> tzpHoldings(Rec a) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec x : st.holdings(a)) {
			if (!"B".equals(x.s("BUYORSAL"))) continue;
			Rec w = st.wareById(x.s("WAREID")), r = x.pick("WAREID", "WARENAME");
			int n = x.i("NUM");
			for (Rec o : st.of(st.orders, a)) if (State.open(o) && "S".equals(o.s("BUYORSAL")) && o.s("WAREID").equals(x.s("WAREID"))) n -= o.i("CLOSEQTY");
			r.set("CANSNUM", Math.max(0, n));
			r.put("COSTPRICE", x.s("AVGPRICE"));
			r.put("NEWPRICE", w.s("NEWPRICE"));
			r.put("BSFLOAT", State.m2((w.d("NEWPRICE") - x.d("AVGPRICE")) * Math.max(0, n) * State.unit(w)));
			l.add(r);
		}
		return l;
	}

	private List<Rec> phase(String mode, String ph) {
		List<Rec> l = new ArrayList<Rec>();
		for (Rec w : st.wares(mode)) if (w.s("PHASE").equals(ph)) l.add(w.pick("WAREID", "WARENAME"));
		return l;
	}

	private static List<Rec> inRange(List<Rec> l, String dateKey, Map<String, String> p) {
		String b = g(p, "BDATE"), e = g(p, "EDATE");
		if (!b.isEmpty() && !e.isEmpty() && b.compareTo(e) > 0) throw new Err("结束日期早于开始日期");
		List<Rec> r = new ArrayList<Rec>();
		for (Rec x : newestFirst(l)) if ((b.isEmpty() || x.s(dateKey).compareTo(b) >= 0) && (e.isEmpty() || x.s(dateKey).compareTo(e) <= 0)) r.add(x);
		return r;
	}

	Map<String, Object> tzp(String code, Map<String, String> p) {
		if (!code.matches("TZ30\\d\\d")) return null;
		String mode = g(p, "MODE");
		Rec a;
		if ("TZ3015".equals(code) || "TZ3016".equals(code)) {
			a = st.account(mode, g(p, "TRADERID"));
			if (a == null) throw new Err("交易账号不存在");
			List<Rec> l = new ArrayList<Rec>();
			if ("TZ3015".equals(code)) for (Rec o : inRange(st.of(st.orders, a), "ORDERDATE", p)) l.add(tzpOrder(o));
			else for (Rec d : inRange(st.of(st.deals, a), "DEALDATE", p)) l.add(tzpDeal(d));
			return rows(slice(l, p));
		}
		a = st.auth(mode, g(p, "TRADERID"), g(p, "TRADEPWD"));
		double enable = st.funds(a).d("ENABLE");
		if ("TZ3001".equals(code)) return rows(phase(mode, "apply"));
		if ("TZ3002".equals(code)) return rows(phase(mode, "trade"));
		if ("TZ3010".equals(code) || "TZ3003".equals(code)) {
			Rec w = st.ware(mode, g(p, "WAREID"));
			boolean apply = "TZ3010".equals(code);
			if (!w.s("PHASE").equals(apply ? "apply" : "trade")) throw new Err(w.s("WARENAME") + (apply ? "不在申购期" : "不在交易期"));
			Rec x = w.pick("WAREID", "WARENAME", "LIMITUP", "LIMITDOWN", "MINPRICE", "MINREQNUM", "HANDFORNUM", "ONCEMAXNUM", "ONENUMLIMITUP", "PUBLISHMODE", "REQPRICE");
			x.put("ENABLEMONEY", State.m2(enable));
			double px = apply ? ("D".equals(w.s("PUBLISHMODE")) ? w.d("REQPRICE") : w.d("LIMITUP")) : State.ask(w) > 0 ? State.ask(w) : w.d("NEWPRICE");
			long max = px > 0 ? (long) Math.floor(enable / (px * State.unit(w) * (1 + w.d("COMMRATE"))) + 1e-9) : 0;
			if (apply) max = max / Math.max(1, w.i("HANDFORNUM")) * Math.max(1, w.i("HANDFORNUM"));
			x.set("BMAXNUM", Math.max(0, max));
			if (!apply) {
				String smax = "0";
				for (Rec h : tzpHoldings(a)) if (h.s("WAREID").equals(w.s("WAREID"))) smax = h.s("CANSNUM");
				x.put("SMAXNUM", smax);
			}
			return rows(one(x));
		}
		if ("TZ3004".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec o : newestFirst(st.of(st.orders, a))) if ("APPLY".equals(o.s("KIND"))) l.add(tzpOrder(o));
			return rows(l);
		}
		if ("TZ3009".equals(code)) {
			Rec f = st.funds(a), x = new Rec();
			double mv = 0, in = 0, out = 0, day = 0;
			for (Rec h : st.holdings(a)) mv += st.wareById(h.s("WAREID")).d("NEWPRICE") * h.i("NUM") * State.unit(st.wareById(h.s("WAREID")));
			for (Rec t : st.of(st.transfers, a)) if (t.s("TRADETIME").startsWith(State.today())) if ("1".equals(t.s("TRADETYPE"))) in += t.d("CHANGEMONEY"); else out += t.d("CHANGEMONEY");
			for (Rec d : todays(st.deals, a, "DEALDATE")) day += d.d("FLATPL") - d.d("COMM");
			x.put("ENABLEMONEY", f.s("ENABLE"));
			x.put("FREEZEDMONEY", f.s("FROZEN"));
			x.put("MONEYREMAIN", State.m2(f.d("ENABLE") + f.d("FROZEN")));
			x.put("NEWMARKETVAL", State.m2(mv));
			x.put("ASSETSSUM", State.m2(f.d("ENABLE") + f.d("FROZEN") + mv));
			x.put("YMONEY", State.m2(f.d("MONEY") - in + out - day));
			x.put("INMONEY", State.m2(in));
			x.put("OUTMONEY", State.m2(out));
			x.put("ENABLEOUTMONEY", f.s("ENABLEOUT"));
			return rows(one(x));
		}
		if ("TZ3014".equals(code) || "TZ3006".equals(code)) return rows(tzpHoldings(a));
		if ("TZ3012".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (Rec d : todays(st.deals, a, "DEALDATE")) l.add(tzpDeal(d));
			Map<String, Object> r = rows(page(l, p));
			r.put("MSG", String.valueOf(l.size()));
			return r;
		}
		if ("TZ3008".equals(code)) {
			List<Rec> l = new ArrayList<Rec>();
			for (String no : g(p, "ORDERNO").split(","))
				for (Rec o : newestFirst(st.of(st.orders, a))) if (o.s("SERIALNO").equals(no.trim())) l.add(tzpOrder(o));
			return rows(l);
		}
		if ("TZ3013".equals(code) || "TZ3011".equals(code)) {
			st.useToken(p.get("TOKEN"));
			Rec w = st.ware(mode, g(p, "WAREID"));
			String bs = g(p, "BUYORSAL");
			double price = dbl(g(p, "PRICE"), "价格");
			int n = num(g(p, "NUM"), "数量");
			if ("TZ3013".equals(code)) {
				if (!"apply".equals(w.s("PHASE"))) throw new Err(w.s("WARENAME") + "不在申购期");
				if ("D".equals(w.s("PUBLISHMODE")) ? Math.abs(price - w.d("REQPRICE")) > 1e-6 : price < w.d("LIMITDOWN") - 1e-9 || price > w.d("LIMITUP") + 1e-9 || !State.onTick(w, price))
					throw new Err("D".equals(w.s("PUBLISHMODE")) ? "申购价格必须为发行价" + w.s("REQPRICE") : "申购价格须在跌停价与涨停价之间且为最小变动价位的整数倍");
				if (n <= 0 || n % Math.max(1, w.i("MINREQNUM")) != 0) throw new Err("申购数量必须为" + w.s("MINREQNUM") + "的整数倍");
				if (w.i("ONENUMLIMITUP") > 0 && n > w.i("ONENUMLIMITUP")) throw new Err("超过单笔申购上限" + w.s("ONENUMLIMITUP"));
				Rec o = st.apply(a, w, price, n);
				Map<String, Object> r = rows(one(tzpOrder(o)));
				r.put("MSG", "申购委托成功");
				return r;
			}
			if (!"trade".equals(w.s("PHASE"))) throw new Err(w.s("WARENAME") + "不在交易期");
			match(w, bs, price, n);
			if (w.i("ONCEMAXNUM") > 0 && n > w.i("ONCEMAXNUM")) throw new Err("超过单笔最大委托量" + w.s("ONCEMAXNUM"));
			if ("B".equals(bs) && (price > 0 ? price : State.ask(w)) * n * State.unit(w) > enable + 1e-9) throw new Err("资金不足");
			if ("S".equals(bs)) {
				int can = 0;
				for (Rec h : tzpHoldings(a)) if (h.s("WAREID").equals(w.s("WAREID"))) can = h.i("CANSNUM");
				if (n > can) throw new Err("可卖数量不足，可卖" + can);
			}
			Rec o = st.order(a, w, bs, price, n, "B".equals(bs) ? "O" : "C");
			Map<String, Object> r = rows(one(tzpOrder(o)));
			r.put("MSG", "委托成功，委托号" + o.s("SERIALNO") + ("C".equals(o.s("CSTATUS")) ? "，已成交" : "，等待成交"));
			return r;
		}
		return null;
	}
}
