/*
 * Shows one side-menu page: it sets the title from the intent and puts the fragment chosen by the
 * intent's menu item id into its container. showPage runs when the data is first loaded, and again
 * from onNewIntent after the intent is replaced, so one instance can switch pages. Funds pages are
 * replaced by the funds login fragment while the pattern info has no max value. The back button
 * finishes the activity.
 */
package com.quarilia.mit_atrade.trapattern;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.funds.ChangePwdFragment;
import com.quarilia.mit_atrade.funds.FundsChangePwdFragment;
import com.quarilia.mit_atrade.funds.FundsDetailFragment;
import com.quarilia.mit_atrade.funds.FundsLoginFragment;
import com.quarilia.mit_atrade.funds.FundsPayFragment;
import com.quarilia.mit_atrade.funds.TradeFundsGainFragment;
import com.quarilia.mit_atrade.funds.TradeFundsRemainFragment;
import com.quarilia.mit_atrade.funds.TradeFundsTodayDetailFragment;
import com.quarilia.mit_atrade.trapattern.conditional.trade.ComboTradeFragment;
import com.quarilia.mit_atrade.trapattern.conditional.trade.ConditionOrderFragment;
import com.quarilia.mit_atrade.trapattern.conditional.trade.ConditionOrderFragment2;
import com.quarilia.mit_atrade.trapattern.conditional.trade.FundsFragment;
import com.quarilia.mit_atrade.trapattern.conditional.trade.QueryResultsFragment;
import com.quarilia.mit_atrade.trapattern.futures.trade.QueryResultFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.DealDetailFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisDealFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisOrderFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.HisOrderFragment2;
import com.quarilia.mit_atrade.trapattern.tzp.trade.SubscribeFragment;
import com.quarilia.mit_atrade.trapattern.tzp.trade.TradeStoreFragment;

/**
 * 侧滑菜单各项的页面：intent_key_which为菜单项id，intent_key_title为标题
 */
public class AtyFragmentTransactionMore extends AtyFragmentBaseMenu implements View.OnClickListener {

	/**
	 * Set in initViews, which must run before showPage uses it.
	 */
	private TextView titleView;

	@Override
	public int getLayoutId() {
		return R.layout.trade_more;
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.more_tv_title);
		// The back button is the only view wired to this activity, so onClick needs no id check.
		findViewById(R.id.more_ibtn_back).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		showPage();
	}

	@Override
	public int getMenuIndex() {
		// Reports index 2 to the base menu class.
		return 2;
	}

	@Override
	public void onClick(View view) {
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 资金登录后带intent_key_refresh重新打开：显示所选页面
		setIntent(intent);
		showPage();
	}

	private void showPage() {
		// A missing title extra passes null, and the title shows empty.
		titleView.setText(getIntent().getStringExtra("intent_key_title"));
		// A missing id defaults to 0, which matches no case, so no fragment is created.
		Fragment fragment = createFragment(getIntent().getIntExtra("intent_key_which", 0));
		// A null fragment leaves the previous page in the container.
		if (fragment != null) {
			// commitNow runs the replacement synchronously, so the fragment is attached before its
			// visibility hint is set.
			getSupportFragmentManager().beginTransaction().replace(R.id.more_fragment_container, fragment).commitNow();
			fragment.setUserVisibleHint(true);
		}
	}

	/**
	 * 菜单项对应的页面；资金页面在未做资金登录时先显示资金登录
	 */
	protected Fragment createFragment(int which) {
		// Funds login is judged by whether getMaxValue is set; the check runs on every call, so a
		// login is seen the next time showPage runs.
		boolean fundsLogged = ATradeApp.appConfig.getPatternInfo().getMaxValue() != null;
		switch (which) {
		case R.id.sd_menu_item_change_pwd:
			return new ChangePwdFragment();
		case R.id.sd_menu_item_change_funds_pwd:
			// Each funds case picks the real page when logged in and FundsLoginFragment otherwise;
			// pay, gain, today detail and remain use the same check.
			return fundsLogged ? new FundsChangePwdFragment() : new FundsLoginFragment();
		case R.id.sd_menu_item_revoke_query:
			// These three items share QueryResultFragment with int arguments 0 to 2;
			// QueryResultsFragment below takes 0 to 3.
			return new QueryResultFragment(0);
		case R.id.sd_menu_item_agent_query:
			return new QueryResultFragment(1);
		case R.id.sd_menu_item_transfer_query:
			return new QueryResultFragment(2);
		case R.id.sd_menu_item_funds_detail_query:
			return new FundsDetailFragment();
		case R.id.sd_menu_item_pay:
			return fundsLogged ? new FundsPayFragment() : new FundsLoginFragment();
		case R.id.sd_menu_item_gain:
			return fundsLogged ? new TradeFundsGainFragment() : new FundsLoginFragment();
		case R.id.sd_menu_item_today_detail:
			return fundsLogged ? new TradeFundsTodayDetailFragment() : new FundsLoginFragment();
		case R.id.sd_menu_item_remian:
			return fundsLogged ? new TradeFundsRemainFragment() : new FundsLoginFragment();
		case R.id.sd_menu_item_tzp_store_query:
			return new TradeStoreFragment();
		case R.id.sd_menu_item_tzp_subscribe_query:
			return new SubscribeFragment();
		case R.id.sd_menu_item_tzp_distribution:
			return new HisOrderFragment();
		case R.id.sd_menu_item_tzp_passed_query:
			// Built through the class's newInstance factory rather than a constructor.
			return DealDetailFragment.newInstance();
		case R.id.sd_menu_item_tzp_his_deal:
			return new HisDealFragment();
		case R.id.sd_menu_item_tzp_his_order:
			return new HisOrderFragment2();
		case R.id.sd_menu_item_xg_zyzs:
			return new ConditionOrderFragment();
		case R.id.sd_menu_item_xg_condition:
			return new ConditionOrderFragment2();
		case R.id.sd_menu_item_xg_combo:
			return new ComboTradeFragment();
		case R.id.layout_today_entrust:
			return new QueryResultsFragment(0);
		case R.id.layout_history_entrust:
			return new QueryResultsFragment(1);
		case R.id.layout_today_deal:
			return new QueryResultsFragment(2);
		case R.id.layout_history_deal:
			return new QueryResultsFragment(3);
		case R.id.layout_nfxg_financial_services:
			return new FundsFragment();
		// Ids not listed return null, which showPage skips.
		default:
			return null;
		}
	}
}
