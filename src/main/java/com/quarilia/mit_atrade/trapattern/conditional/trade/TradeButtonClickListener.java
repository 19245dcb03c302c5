/*
 * Routes clicks on the order form of ConditionOrderFragment2 by view id. The submit button calls
 * confirmSubmit. The two price button pairs call adjustPrice on priceEdit or condPriceEdit. The
 * quantity pair calls adjustQuantity with the limit for the current side.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;

final class TradeButtonClickListener implements View.OnClickListener {

	final ConditionOrderFragment2 owner;

	TradeButtonClickListener(ConditionOrderFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.xg_cond_btn_submit:
			owner.confirmSubmit();
			break;
		case R.id.xg_cond_btn_price_reduce:
			// Both price fields use the same limitDownPrice and limitUpPrice bounds. The boolean
			// selects raise (true) or reduce (false).
			owner.adjustPrice(owner.limitDownPrice, owner.limitUpPrice, false, owner.priceEdit);
			break;
		case R.id.xg_cond_btn_price_raise:
			owner.adjustPrice(owner.limitDownPrice, owner.limitUpPrice, true, owner.priceEdit);
			break;
		case R.id.xg_cond_btn_wprice_reduce:
			owner.adjustPrice(owner.limitDownPrice, owner.limitUpPrice, false, owner.condPriceEdit);
			break;
		case R.id.xg_cond_btn_wprice_raise:
			owner.adjustPrice(owner.limitDownPrice, owner.limitUpPrice, true, owner.condPriceEdit);
			break;
		case R.id.xg_cond_btn_trade_reduce:
			// The limit follows buyOrSell, with maxBuyQty for "B" and maxSellQty for "S". Any
			// other value leaves the field untouched, and a null buyOrSell throws here.
			if (owner.buyOrSell.equals("B")) {
				owner.adjustQuantity(owner.maxBuyQty, false, owner.tradeEdit);
			} else if (owner.buyOrSell.equals("S")) {
				owner.adjustQuantity(owner.maxSellQty, false, owner.tradeEdit);
			}
			break;
		case R.id.xg_cond_btn_trade_raise:
			if (owner.buyOrSell.equals("B")) {
				owner.adjustQuantity(owner.maxBuyQty, true, owner.tradeEdit);
			} else if (owner.buyOrSell.equals("S")) {
				owner.adjustQuantity(owner.maxSellQty, true, owner.tradeEdit);
			}
			break;
		default:
			break;
		}
	}
}
