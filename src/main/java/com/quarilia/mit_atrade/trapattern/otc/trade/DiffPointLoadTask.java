/*
 * Loads spread and price-step settings for the selected ware off the UI thread and applies them to
 * the owning fragment. doInBackground queries by the ware's WARENO. onPostExecute runs on the UI
 * thread: it copies numeric fields from the first DATAS row into the owner, then derives four
 * tick-aligned limit prices from the owner's current sale and buy quotes. Last, it fills the quote
 * labels and the default order price according to isLimitPrice and the buy radio. All results land
 * in owner fields, so later reads see the values of the most recent completed run.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalCalculator;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.market.MarketAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class DiffPointLoadTask extends AsyncTask {
    final OtcOpenClosePositionFragment owner;

    DiffPointLoadTask(OtcOpenClosePositionFragment owner, byte b) {
        this.owner = owner;
    }

    /**
     * Runs on the worker thread. The WARENO lookup sits outside the try, so selectedWare must hold
     * that key before the task runs. Any exception from queryMinute instead yields an empty map,
     * and a null from queryMinute passes through as null.
     */
    private Map loadDiffPoints() {
        HashMap emptyResult = new HashMap();
        MarketAction action = new MarketAction();
        HashMap params = new HashMap();
        params.put("WAREID", owner.selectedWare.get("WARENO").toString());
        Map result;
        try {
            result = action.queryMinute(params);
        } catch (Exception e) {
            e.printStackTrace();
            result = emptyResult;
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadDiffPoints();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Map map = (Map) result;
        // A null result skips all updates, while super.onPostExecute still runs.
        if (map != null) {
            // A failed response is handed to the data helper with the whole map, and nothing on
            // screen changes.
            if (!ResponseUtil.isSuccess(map)) {
                // 请求失败，检查错误信息
                owner.dataHelper.handleError(null, owner.getActivity(), map, true);
            } else {
                // Any exception in this block, such as a missing DATAS list or a non-String value,
                // is printed and ends processing. Fields already assigned keep their new values.
                try {
                    // 根据返回值设置左右价格以及买入与卖出的止损与止盈
                    Map data = (Map) ((ArrayList) map.get("DATAS")).get(0);
                    // These four keys are read without a presence check, so each must exist as a
                    // String. An empty or non-numeric value just leaves the matching owner field
                    // unchanged.
                    String buyMax = ((String) data.get("BUYMAXDIFPOINT")).toString().trim();
                    String buyMin = ((String) data.get("BUYMINDIFPOINT")).toString().trim();
                    String saleMax = ((String) data.get("SALEMAXDIFPOINT")).toString().trim();
                    String saleMin = ((String) data.get("SALEMINDIFPOINT")).toString().trim();
                    // BUYMAXDIFPOINT feeds zeroPrice, BUYMINDIFPOINT feeds sellPriceValue,
                    // SALEMAXDIFPOINT feeds sellOpenPriceValue and SALEMINDIFPOINT feeds
                    // buyPriceValue. The price formulas below pair them in that way.
                    if(!"".equals(buyMax) && NumberUtil.isNumber(buyMax)){
                        owner.zeroPrice = NumberUtil.toDouble(buyMax);
                    }
                    if(!"".equals(buyMin) && NumberUtil.isNumber(buyMin)){
                        owner.sellPriceValue = NumberUtil.toDouble(buyMin);
                    }
                    if(!"".equals(saleMax) && NumberUtil.isNumber(saleMax)){
                        owner.sellOpenPriceValue = NumberUtil.toDouble(saleMax);
                    }
                    if(!"".equals(saleMin) && NumberUtil.isNumber(saleMin)){
                        owner.buyPriceValue = NumberUtil.toDouble(saleMin);
                    }
                    // 最大点差
                    if (data.containsKey("MAXDIFPOINT")) {
                        // When MAXDIFPOINT is numeric, DEFAULTDIFPOINT must also be present, since
                        // it is read and shown without a check.
                        if (data.get("MAXDIFPOINT") != null && NumberUtil.isNumber(((String) data.get("MAXDIFPOINT")).toString().trim())) {
                            owner.maxDiffLimit = NumberUtil.toDouble(((String) data.get("MAXDIFPOINT")).toString().trim());
                            owner.maxDiffInput.setText(((String) data.get("DEFAULTDIFPOINT")).toString().trim());
                            // For example, a maxDiffLimit of 5.0 becomes the string "5.0", and
                            // dropping its last two characters shows 0-5 in the tip.
                            String maxDiff = owner.maxDiffLimit + "";
                            owner.maxDiffTip.setText("有效成交点差范围：" + "0-" + maxDiff.substring(0, maxDiff.length() - 2));
                        }
                    }
                    
                    // 最小跳价
                    if (data.containsKey("MINCHANGEPRICE")) {
                        if (data.get("MINCHANGEPRICE") != null && NumberUtil.isNumber(((String) data.get("MINCHANGEPRICE")).toString().trim())) {
                            // tickSize is the step every derived price below is divided by and
                            // multiplied back with. It keeps its previous value when the key is
                            // absent or non-numeric.
                            owner.tickSize = NumberUtil.toDouble(((String) data.get("MINCHANGEPRICE")).toString().trim());
                        }
                    }
                    
                    // 买入止盈
                    if (data.containsKey("BUYZHIYINGDC")) {
                        // Each of the four stop spreads is updated only when its key is present
                        // and its value numeric; otherwise the old value stays.
                        if (data.get("BUYZHIYINGDC") != null && NumberUtil.isNumber(((String) data.get("BUYZHIYINGDC")).toString().trim())) {
                            owner.diffHighBase = NumberUtil.toDouble(((String) data.get("BUYZHIYINGDC")).toString().trim());
                        }
                    }
                    
                    // 买入止损
                    if (data.containsKey("BUYZHISUNDC")) {
                        if (data.get("BUYZHISUNDC") != null && NumberUtil.isNumber(((String) data.get("BUYZHISUNDC")).toString().trim())) {
                            owner.diffLowBase = NumberUtil.toDouble(((String) data.get("BUYZHISUNDC")).toString().trim());
                        }
                    }
                    
                    // 卖出止盈
                    if (data.containsKey("SALEZHIYINGDC")) {
                        if (data.get("SALEZHIYINGDC") != null && NumberUtil.isNumber(((String) data.get("SALEZHIYINGDC")).toString().trim())) {
                            owner.diffHighOffset = NumberUtil.toDouble(((String) data.get("SALEZHIYINGDC")).toString().trim());
                        }
                    }
                    
                    // 卖出止损 
                    if (data.containsKey("SALEZHISUNDC")) {
                        if (data.get("SALEZHISUNDC") != null && NumberUtil.isNumber(((String) data.get("SALEZHISUNDC")).toString().trim())) {
                            owner.diffLowOffset = NumberUtil.toDouble(((String) data.get("SALEZHISUNDC")).toString().trim());
                        }
                    }
                    
                    // 左右价格
                    if (!"".equals(owner.salePrice) && NumberUtil.isNumber(owner.salePrice)) {
                        Double priceValue = Double.valueOf(owner.salePrice);
                        Double pricePre = DecimalCalculator.div(DecimalCalculator.add(priceValue,
                                owner.sellOpenPriceValue), owner.tickSize);
                        Double pricePreBuy = DecimalCalculator.div(DecimalCalculator.sub(priceValue,
                                owner.buyPriceValue), owner.tickSize);

                        // A null decimalFormat falls back to NumberUtil.format with argument 2,
                        // applied to the product's string form.
                        if (owner.decimalFormat != null) {
                            owner.sellOpenPriceText = owner.decimalFormat
                                    .format(Math.floor(pricePre.doubleValue()) * owner.tickSize.doubleValue());
                            owner.buyPriceText = owner.decimalFormat
                                    .format(Math.floor(pricePreBuy.doubleValue()) * owner.tickSize.doubleValue());
                        } else {
                            owner.sellOpenPriceText = NumberUtil
                                    .format((Math.floor(pricePre.doubleValue()) * owner.tickSize.doubleValue()) + "", 2);
                            owner.buyPriceText = NumberUtil
                                    .format((Math.floor(pricePreBuy.doubleValue()) * owner.tickSize.doubleValue()) + "", 2);
                        }
                    }

                    // The same rounding is applied to the buy quote: lastSalePriceText is buyPrice
                    // plus zeroPrice, and buyOpenPriceText is buyPrice minus sellPriceValue. If
                    // either quote is empty or non-numeric, its two texts keep whatever the owner
                    // held before.
                    if (!"".equals(owner.buyPrice) && NumberUtil.isNumber(owner.buyPrice)) {
                        Double priceValue = Double.valueOf(owner.buyPrice);
                        Double pricePre = DecimalCalculator.div(DecimalCalculator.add(priceValue,
                                owner.zeroPrice), owner.tickSize);
                        Double pricePreBuy = DecimalCalculator.div(DecimalCalculator.sub(priceValue,
                                owner.sellPriceValue), owner.tickSize);
                        if (owner.decimalFormat != null) {
                            owner.lastSalePriceText = owner.decimalFormat
                                    .format(Math.floor(pricePre.doubleValue()) * owner.tickSize.doubleValue());
                            owner.buyOpenPriceText = owner.decimalFormat
                                    .format(Math.floor(pricePreBuy.doubleValue()) * owner.tickSize.doubleValue());
                        } else {
                            owner.lastSalePriceText = NumberUtil.format(
                                    (Math.floor(pricePre.doubleValue()) * owner.tickSize.doubleValue()) + "", 2);
                            owner.buyOpenPriceText = NumberUtil.format(
                                    (Math.floor(pricePreBuy.doubleValue()) * owner.tickSize.doubleValue()) + "", 2);
                        }

                    }
                    
                    // 设置买卖信息
                    if (owner.isLimitPrice) {
                    	// In limit-price mode the labels show derived prices chosen by the radio.
                    	// Buying shows buyOpenPriceText and lastSalePriceText; selling shows
                    	// buyPriceText and sellOpenPriceText. NumberUtil splits each into big and
                    	// point parts using isPhone.
                    	if (owner.buyRadio.isChecked()) { // 已选择买入
                    		owner.salePriceBigText.setText(NumberUtil.integerPart(owner.buyOpenPriceText, owner.isPhone));
                            owner.salePricePointText.setText(NumberUtil.pointPart(owner.buyOpenPriceText, owner.isPhone));
                            owner.buyPriceBigText.setText(NumberUtil.integerPart(owner.lastSalePriceText, owner.isPhone));
                            owner.buyPricePointText.setText(NumberUtil.pointPart(owner.lastSalePriceText, owner.isPhone));
                            
                    	} else { // 已选择卖出
                    		owner.salePriceBigText.setText(NumberUtil.integerPart(owner.buyPriceText, owner.isPhone));
                            owner.salePricePointText.setText(NumberUtil.pointPart(owner.buyPriceText, owner.isPhone));
                            owner.buyPriceBigText.setText(NumberUtil.integerPart(owner.sellOpenPriceText, owner.isPhone));
                            owner.buyPricePointText.setText(NumberUtil.pointPart(owner.sellOpenPriceText, owner.isPhone));
                    	} 
                    	
                    	// The default order price is filled only when both open-price texts are
                    	// non-empty; otherwise the input is left untouched.
                    	if (owner.buyOpenPriceText != null && !"".equals(owner.buyOpenPriceText) 
                    	 && owner.sellOpenPriceText != null && !"".equals(owner.sellOpenPriceText)) {
	                    	if (owner.buyRadio.isChecked()) { // 设置默认价格
	                        	owner.priceInput.setText(owner.buyOpenPriceText);
	                        } else { // 已选择卖出
	                        	owner.priceInput.setText(owner.sellOpenPriceText);
	                        }
                    	}
                    } else {
                    	// Market mode shows the raw quotes without any tick rounding.
                    	owner.salePriceBigText.setText(NumberUtil.integerPart(owner.salePrice, owner.isPhone));
                        owner.salePricePointText.setText(NumberUtil.pointPart(owner.salePrice, owner.isPhone));
                        owner.buyPriceBigText.setText(NumberUtil.integerPart(owner.buyPrice, owner.isPhone));
                        owner.buyPricePointText.setText(NumberUtil.pointPart(owner.buyPrice, owner.isPhone));
                    }
                    
                    // In market mode the input takes the raw quote: buyPrice when buying and
                    // salePrice when selling.
                    if (!owner.isLimitPrice) {
                    	if (owner.buyRadio.isChecked()) { // 设置默认价格
                        	owner.priceInput.setText(owner.buyPrice);
                        } else { // 已选择卖出
                        	owner.priceInput.setText(owner.salePrice);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        // Runs for every outcome, including a null result and a failure.
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
    }

}
