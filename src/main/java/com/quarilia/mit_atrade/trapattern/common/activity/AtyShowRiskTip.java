/*
 * Risk-disclosure screen that loads a risk page from the server's base URL. Agreeing opens the
 * trade page. Disagreeing or pressing back clears the current mode's login info and returns to
 * quotations. The account and the remember flag come from the launching intent.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;

/**
 * 风险提示：同意后进入交易页面；isRemeber时记住该账号已确认(B类风险只提示一次)
 */
public class AtyShowRiskTip extends AtyBase implements View.OnClickListener {

	private String account;

	private boolean remember;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.risk_tip);
		account = getIntent().getStringExtra("account");
		remember = getIntent().getBooleanExtra("isRemeber", false);
		((WebView) findViewById(R.id.risk_tip_view)).loadUrl(ATradeApp.baseUrl + "/xieyi/risk.html");
		findViewById(R.id.risk_btn_agree).setOnClickListener(this);
		findViewById(R.id.risk_btn_disagree).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.risk_btn_agree) {
			if (remember) {
				// The key is the account followed by FIRSTRISKFLAG, and it is stored only when the
				// intent asked to remember.
				PreferenceUtil.putString(this, account + "FIRSTRISKFLAG", "true");
			}
			ATradeApp.openTradePage(this);
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// 不同意风险提示：清除登录，回到行情
		ATradeApp.appConfig.getPatternInfo().resetAll();
		// Reached both from the back key and from the disagree button.
		ATradeApp.openQuotationPage(this);
	}
}
