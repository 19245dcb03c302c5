/*
 * Routes the conditional-order panel's buttons to ConditionOrderFragment's static helpers by view
 * id: quantity steps, stop-loss and take-profit price steps, and submission. Each price step is
 * clamped to a lower and a higher bound chosen from context.side, using the fragment's
 * limitDownPrice, limitUpPrice and newPrice strings. The boolean passed to adjustQuantity and
 * adjustPrice selects a step up (true) or a step down (false). Ids not listed here are ignored.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;

final class OrderButtonClickListener implements View.OnClickListener {

    final ConditionOrderFragment context;

    OrderButtonClickListener(ConditionOrderFragment context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both quantity buttons are bounded by maxSellQty whatever the side, and they edit
            // quantityEdit.
            case R.id.xg_zszy_btn_num_reduce:
                // 数量-
                ConditionOrderFragment.adjustQuantity(context, context.maxSellQty, false, context.quantityEdit);
                break;
            case R.id.xg_zszy_btn_num_raise:
                // 数量+
                ConditionOrderFragment.adjustQuantity(context, context.maxSellQty, true, context.quantityEdit);
                break;
            case R.id.xg_zszy_btn_price_loss_reduce:
                // 止损价格-
                String lowerPrice = ""; String higherPrice = "";
                // Stop-loss bounds by side: side 0 spans limit-down to limit-up, side 1 spans
                // limit-down to the current price, and side 2 spans the current price to limit-up.
                // If side matches none of these, both bounds stay empty strings.
                switch (context.side) {
                    case 0: // 跌停-涨停
                        lowerPrice = context.limitDownPrice;
                        higherPrice = context.limitUpPrice; break;
                    case 1: // 跌停-市价
                        lowerPrice = context.limitDownPrice;
                        higherPrice = context.newPrice; break;
                    case 2: // 市价-涨停
                        lowerPrice = context.newPrice;
                        higherPrice = context.limitUpPrice; break;
                }
                ConditionOrderFragment.adjustPrice(context, lowerPrice, higherPrice, false, context.lossPriceEdit);
                break;
            case R.id.xg_zszy_btn_price_loss_raise:
                // 止损价格+
                String lowerPrice2 = ""; String higherPrice2 = "";
                // Uses the same range selection as the stop-loss decrement above, so both buttons
                // of one field clamp to one interval.
                switch (context.side) {
                    case 0: // 跌停-涨停
                        lowerPrice2 = context.limitDownPrice;
                        higherPrice2 = context.limitUpPrice; break;
                    case 1: // 跌停-市价
                        lowerPrice2 = context.limitDownPrice;
                        higherPrice2 = context.newPrice; break;
                    case 2: // 市价-涨停
                        lowerPrice2 = context.newPrice;
                        higherPrice2 = context.limitUpPrice; break;
                }
                ConditionOrderFragment.adjustPrice(context, lowerPrice2, higherPrice2, true, context.lossPriceEdit);
                break;
            case R.id.xg_zszy_btn_price_profit_reduce:
                // 止盈价格-
                String lowerPrice3 = ""; String higherPrice3 = "";
                // Take-profit swaps the ranges of sides 1 and 2 relative to stop-loss. Side 1 runs
                // from the current price up to limit-up, and side 2 from limit-down up to the
                // current price. This puts the profit target on the other side of the market price
                // from the stop.
                switch (context.side) {
                    case 0: // 跌停-涨停
                        lowerPrice3 = context.limitDownPrice;
                        higherPrice3 = context.limitUpPrice; break;
                    case 1: // 市价-涨停
                        lowerPrice3 = context.newPrice;
                        higherPrice3 = context.limitUpPrice; break;
                    case 2: // 跌停-市价
                        lowerPrice3 = context.limitDownPrice;
                        higherPrice3 = context.newPrice; break;
                }
                ConditionOrderFragment.adjustPrice(context, lowerPrice3, higherPrice3, false, context.profitPriceEdit);
                break;
            case R.id.xg_zszy_btn_price_profit_raise:
                // 止盈价格+
                String lowerPrice4 = ""; String higherPrice4 = "";
                // Matches the take-profit decrement's ranges, so raise and lower share one
                // interval for profitPriceEdit.
                switch (context.side) {
                    case 0: // 跌停-涨停
                        lowerPrice4 = context.limitDownPrice;
                        higherPrice4 = context.limitUpPrice; break;
                    case 1: // 市价-涨停
                        lowerPrice4 = context.newPrice;
                        higherPrice4 = context.limitUpPrice; break;
                    case 2: // 跌停-市价
                        lowerPrice4 = context.limitDownPrice;
                        higherPrice4 = context.newPrice; break;
                }
                ConditionOrderFragment.adjustPrice(context, lowerPrice4, higherPrice4, true, context.profitPriceEdit);
                break;
            case R.id.xg_zszy_btn_submit:
                // 提交
                ConditionOrderFragment.submitOrder(context);
                break;
        }
    }

}
