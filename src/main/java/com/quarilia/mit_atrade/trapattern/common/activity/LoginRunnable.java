/*
 * Performs the login request on a background thread and posts the result map to the login handler
 * as message 1. It reads the trimmed password and account from the activity's inputs and adds the
 * stored checkCode as RANDOMNO. ATradeApp.tradePattern chooses the API: CommonAdapter.queryMt1003
 * for JQ and TZP, OtcTradeApi.query for OTC, and NfxgApi.a1001 for NFXG. The response is logged as
 * formatted JSON before it is sent.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Message;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.nfxg.NfxgApi;
import com.quarilia.mit_atrade.trapattern.otc.OtcTradeApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录线程
 */
final class LoginRunnable implements Runnable {
	LoginRunnable(AtyLogin activity) {
		this.login = activity;
	}
	private final AtyLogin login;

	@Override
	public final void run() {
		Message msg = this.login.handler.obtainMessage(1);
		// Stays empty when no mode matches or the request throws, and that empty map is still
		// posted.
		Map<String, Object> result = new HashMap<>();

		Map<String, String> params = new HashMap<>();
		params.put("TRADEPWD", this.login.passwordInput
				.getText().toString().trim());
		params.put("RANDOMNO", this.login.checkCode);

		try {
			if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
				CommonAdapter adapter = new CommonAdapter();
				params.put("TRADERID", this.login.accountInput
						.getText().toString().trim());
				result = adapter.queryMt1003(params);
			} else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
				CommonAdapter adapter = new CommonAdapter();
				params.put("TRADERID", this.login.accountInput
						.getText().toString().trim());
				result = adapter.queryMt1003(params);
			} else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
				// 场外用户登录
				OtcTradeApi adapter = new OtcTradeApi();
				// OTC sends the account as TRADERNO; the other modes send it as TRADERID.
				params.put("TRADERNO", this.login.accountInput
						.getText().toString().trim());
				result = adapter.query(params);
			} else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
				NfxgApi adapter = new NfxgApi();
                params.put("TRADERID", this.login.accountInput
                        .getText().toString().trim());
				result = adapter.a1001(params);
			}
            // If the request returned null, this toString throws, the catch absorbs it, and
            // msg.obj is set to null.
            Logger.debug(AtyLogin.TAG, JsonFormatter.format(result.toString(), "  "));
        } catch (Exception e) {
            e.printStackTrace();
        }
		msg.obj = result;
		msg.sendToTarget();
	}
}
