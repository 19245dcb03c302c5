/*
 * Runs a screen that closes an existing OTC position with stop-loss and take-profit prices.
 * onResume reads the position record from the intent, picks the closing direction, locks the
 * quantity to the held amount and starts a WareLimitsTask. processResponse then handles handler
 * messages by their what code: a quote (10005) fills and locks the price and starts a
 * PriceConfigTask, and a 10009 result dismisses the loading dialog and shows its MSG.
 * refreshLimitPrices turns the quote strings, the offsets and the static priceTick into
 * tick-aligned boundary prices. onClick checks the user's stop prices against those boundaries
 * before it opens an order confirmation dialog.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.util.number.DecimalCalculator;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.trapattern.common.config.MessageRecord;
import com.quarilia.mit_atrade.trapattern.otc.adapter.PositionAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交易模式--设置止盈止损价格并平仓的界面
 */

public class OtcAtyTransSpecialCP extends AtyBase implements View.OnClickListener {

    /**
     * onResume sets its text and background from the position direction, and its clicks run the
     * validation chain in onClick.
     */
    Button orderBtn;
    private ImageButton backBtn;
    private TextView titleView;

    /**
     * Dismissed in processResponse on every 10009 message, before that message's content is looked
     * at.
     */
    CustomProgressDialog loadingDialog;

    private TextView maxAvailableView;

    /**
     * onResume fills it with the held quantity and disables it, and onClick still rejects any
     * value above HOLD_NUM.
     */
    EditText numInput;
    private Button numReduceBtn;
    private Button numRaiseBtn;

    /**
     * processResponse fills it from the quote (buy price when holdDirection is 1, sale price
     * otherwise) and then disables it. The confirmation dialog shows its text when autoPrice is
     * true.
     */
    EditText priceInput;
    private Button priceReduceBtn;
    private Button priceRaiseBtn;

    private TextView salePriceBig;
    private TextView salePricePoint;
    private TextView buyPriceBig;
    private TextView buyPricePoint;
    private TextView tipSalePrice;
    private TextView tipBuyPrice;

    private LinearLayout downUpPriceLayout;

    /**
     * onResume checks both boxes, and at least one must stay checked for onClick to reach the
     * confirmation dialog.
     */
    CheckBox lossCheck;
    private TextView lossLabel;
    EditText lossPriceInput;
    /**
     * Shows the comparison symbol that the stop-loss price must satisfy against the boundary in
     * lossTipInput: " > " for holdDirection 1, " < " otherwise.
     */
    TextView lossTipView;
    /**
     * Displays the computed stop-loss boundary. refreshLimitPrices and setLossTipText write it,
     * and it is cleared when the loss box is unchecked.
     */
    EditText lossTipInput;

    CheckBox gainCheck;
    private TextView gainLabel;
    EditText gainPriceInput;
    TextView gainTipView;
    EditText gainTipInput;

    private ListView positionList;
    private PositionAdapter positionAdapter;

    int quantityStep;
    int decimalPlaces;
    double tickValue;

    private Handler handler;

    /**
     * Built in onCreate on the same handler that processResponse's messages are dispatched
     * through.
     */
    OtcTradeRequester tradeRights;
    /**
     * startPriceTask reuses this instance while it is still pending and replaces it once finished,
     * because an AsyncTask instance can execute only once.
     */
    SubmitTokenTask priceTask;

    /**
     * Created lazily in processResponse after a valid quote, under the same one-shot reuse rule as
     * priceTask.
     */
    PriceConfigTask limitPriceTask = null;
    String wareId = null;

    /**
     * The position record from the intent extra OtcEntyProduct. This screen reads its WARE_ID,
     * HOLD_NUM, BUY_SALE and WARE_NAME keys.
     */
    Map product;

    // 持仓方向(设置为空或为2卖，设置为1买)
    int holdDirection = 0;

    private WareLimitsTask wareInfoTask;
    int holdSide;
    int pricePrecision;

    /**
     * Starts as true. When it is false, refreshLimitPrices does nothing and the confirmation
     * dialog shows the market-price label instead of the price field.
     */
    boolean autoPrice = true;

    /**
     * Raw SALPRICE1 and BUYPRICE1 strings from the last valid quote. Both must be non-null before
     * refreshLimitPrices computes anything.
     */
    String salePriceStr = null;
    String buyPriceStr = null;

    private List items = new ArrayList();

    /**
     * Holds exactly one element, the current product, so the position list shows a single row.
     */
    private ArrayList positionData = new ArrayList();

    private static Double defaultPrice = 0.0;

    private static String salePriceText = "";

    private static Double marginValue = 0.0;

    private static String buyPriceText = "";

    private static Double salePriceValue = 0.0;

    private static String buyPriceValueText = "";

    private static Double buyPriceValue = 0.0;

    private static String priceNote = "";

    /**
     * The minimum price step used to floor every boundary. It is static, so all instances of this
     * screen share it, and refreshLimitPrices computes nothing while it is null.
     */
    static Double priceTick = null;

    /**
     * Offsets used when holdDirection is not 1: salePriceLimit is subtracted from the sale price
     * for the loss boundary, and buyPriceLimit is added to it for the gain boundary.
     */
    Double salePriceLimit = null;
    Double buyPriceLimit = null;

    /**
     * Offsets used when holdDirection is 1: lossSalePrice is added to the buy price for the loss
     * boundary, and gainBuyPrice is subtracted from it for the gain boundary.
     */
    Double lossSalePrice = null;
    Double gainBuyPrice = null;
    /**
     * Boundaries for holdDirection 1. lossTipValueBuy and gainTipValueSale below are the ones for
     * the other direction, and onClick compares input with whichever pair matches holdDirection.
     */
    Double lossTipValue = null;
    Double gainTipValue = null;
    Double lossTipValueBuy = null;
    Double gainTipValueSale = null;

    /**
     * processResponse chooses it from the buy price's decimal count. While it is null, tip values
     * fall back to NumberUtil.formatFixed with 2 decimals.
     */
    DecimalFormat priceFormat = null;

    /**
     * Updates the screen from a handler message, picking the branch by message.what. Codes other
     * than 10005 and 10009 are ignored.
     */
    static void processResponse(OtcAtyTransSpecialCP cp, Message message) {

        switch (message.what) {

            // A quote response. Only the first DATAS entry is read, and any exception, such as
            // from an empty list or a non-String price, is caught and printed with the screen left
            // unchanged.
            case 10005:

                if (message.obj != null & !"".equals(message.obj)) {

                    Map obj = (Map) message.obj;

                    if (ResponseUtil.isSuccess(obj)) {

                        if (MapUtil.hasKey(obj, "DATAS")) {

                            try {
                                Map map = (Map) ((ArrayList) obj.get("DATAS")).get(0);

                                // 有有效报价时才填入价格并加载限定值
                                if (!"0".equals(map.get("SALPRICE1"))
                                        && map.containsKey("SALPRICE1")
                                        && map.get("SALPRICE1") != null
                                        && map.containsKey("BUYPRICE1")
                                        && map.get("BUYPRICE1") != null) {

                                    cp.salePriceStr = ((String) map.get("SALPRICE1")).toString();
                                    cp.buyPriceStr = ((String) map.get("BUYPRICE1")).toString();

                                    // 按买价的小数位数确定价格格式
                                    if (cp.buyPriceStr.contains(".")) {
                                        // Counts the digits after the point. For example, "6.1234"
                                        // gives 4 and selects the four-decimal format, while
                                        // "6.123" matches neither branch and keeps any earlier
                                        // format.
                                        int length = cp.buyPriceStr.substring(
                                                cp.buyPriceStr.indexOf(".") + 1).length();
                                        if (length == 2) {
                                            cp.priceFormat = new DecimalFormat("#,##0.00");
                                        } else if (length == 4) {
                                            cp.priceFormat = new DecimalFormat("#,##0.0000");
                                        }
                                    }

                                    if (cp.holdDirection == 1) {
                                        cp.priceInput.setText(cp.buyPriceStr);
                                    } else {
                                        cp.priceInput.setText(cp.salePriceStr);
                                    }
                                    // The field is locked after filling, so the quoted price
                                    // cannot be edited by hand.
                                    cp.priceInput.setEnabled(false);

                                    // When the task is RUNNING, neither branch below fires, so a
                                    // quote that arrives mid-request does not start a second
                                    // request.
                                    if (cp.limitPriceTask == null) {
                                        cp.limitPriceTask = new PriceConfigTask(cp, (byte) 0);
                                    }

                                    if (ResponseUtil.isNetworkAvailable(cp)) {
                                        if (cp.limitPriceTask.getStatus() == AsyncTask.Status.PENDING) {
                                            cp.limitPriceTask.execute(new Void[]{null});
                                        } else if (cp.limitPriceTask.getStatus() != AsyncTask.Status.RUNNING
                                                && cp.limitPriceTask.getStatus() == AsyncTask.Status.FINISHED) {
                                            // A finished AsyncTask cannot run again, so a fresh
                                            // instance replaces it.
                                            cp.limitPriceTask = new PriceConfigTask(cp, (byte) 0);
                                            cp.limitPriceTask.execute(new Void[]{null});
                                        }
                                    } else {
                                        LoginRedirector.showNetworkError(cp);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Non-success responses go to the shared error helper. A null obj or an
                        // empty-string obj skips both branches without any message.
                        cp.helper.handleError(null, cp, obj, true);
                    }
                }

                break;

            // The loading dialog closes first, so it goes away even when obj is null, the response
            // failed, or parsing throws.
            case 10009:

                cp.loadingDialog.dismiss();

                if (message.obj != null) {
                    try {
                        Map obj = (Map) message.obj;

                        if (ResponseUtil.isSuccess(obj)) {

                            // A success without a non-null MSG shows nothing. Otherwise, MSG
                            // appears in a dialog whose confirm button is handled by
                            // SpecialDismissFinishListener.
                            if (obj.containsKey("MSG") && obj.get("MSG") != null) {
                                CommonDialogBuilder dialog = new CommonDialogBuilder(cp);
                                dialog.setTitle("确认")
                                        .setMessage(obj.get("MSG").toString())
                                        .setPositiveButton("确定",
                                                new SpecialDismissFinishListener(cp));
                                dialog.create(false).show();
                            }

                        } else {
                            cp.helper.handleError(null, cp, obj, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * Writes the gain boundary matching holdDirection into gainTipInput (gainTipValue for 1,
     * gainTipValueSale otherwise), or clears the field when ifText is false. A null or
     * non-positive boundary leaves the field as it was. The text uses priceFormat when one is set,
     * else NumberUtil.formatFixed with 2 decimals.
     */
    private void setGainTipText(boolean ifText) {

        if (ifText) {
            if (priceFormat != null) {

                if (holdDirection == 1) {
                    if (gainTipValue!=null && gainTipValue > 0) {
                        gainTipInput.setText(priceFormat.format(gainTipValue));
                    }
                } else {
                    if (gainTipValueSale!=null && gainTipValueSale > 0) {
                        gainTipInput.setText(priceFormat.format(gainTipValueSale));
                    }
                }
            } else {

                if (holdDirection == 1) {

                    if (gainTipValue!=null && gainTipValue > 0) {
                        gainTipInput.setText(NumberUtil
                                .formatFixed("" + gainTipValue, 2));
                    }

                } else {
                    if (gainTipValueSale!=null && gainTipValueSale > 0) {
                        gainTipInput.setText(NumberUtil
                                .formatFixed("" + gainTipValueSale, 2));
                    }
                }
            }

        } else {
            gainTipInput.setText("");
        }
    }

    static void showMessage(OtcAtyTransSpecialCP cp, String text) {
        LoginRedirector.showMessage(cp, text);
    }

    /**
     * Follows the same rules as setGainTipText for the loss side: lossTipValue when holdDirection
     * is 1, lossTipValueBuy otherwise, and the field is left alone when the value is null or
     * non-positive.
     */
    private void setLossTipText(boolean ifText) {

        if (ifText) {

            if (priceFormat != null) {

                if (holdDirection == 1) {

                    if (lossTipValue!=null && lossTipValue > 0) {
                        lossTipInput.setText(priceFormat.format(lossTipValue));
                    }

                } else {
                    if (lossTipValueBuy!=null && lossTipValueBuy > 0) {
                        lossTipInput.setText(priceFormat.format(lossTipValueBuy));
                    }
                }
            } else {

                if (holdDirection == 1) {
                    if (lossTipValue!=null && lossTipValue > 0) {
                        lossTipInput.setText(NumberUtil
                                .formatFixed(lossTipValue + "", 2));
                    }

                } else {
                    if (lossTipValueBuy!=null && lossTipValueBuy > 0) {
                        lossTipInput.setText(NumberUtil
                                .formatFixed(lossTipValueBuy + "", 2));
                    }
                }
            }
        } else {
            lossTipInput.setText("");
        }

    }

    static void showTip(OtcAtyTransSpecialCP cp, String text) {
        LoginRedirector.showMessage(cp, text);
    }

    /**
     * Runs the SubmitTokenTask at most once at a time. A pending instance is executed, a finished
     * one is replaced and executed, and a running one is left alone. Without a network, only the
     * error is shown.
     */
    static void startPriceTask(OtcAtyTransSpecialCP cp) {

        if (cp.priceTask == null) {
            cp.priceTask = new SubmitTokenTask(cp, (byte) 0);
        }

        if (ResponseUtil.isNetworkAvailable(cp)) {
            if (cp.priceTask.getStatus() == AsyncTask.Status.PENDING) {
                cp.priceTask.execute(new Void[0]);
            } else if (cp.priceTask.getStatus() != AsyncTask.Status.RUNNING
                    && cp.priceTask.getStatus() == AsyncTask.Status.FINISHED) {
                cp.priceTask = new SubmitTokenTask(cp, (byte) 0);
                cp.priceTask.execute(new Void[0]);
            }
        } else {
            LoginRedirector.showNetworkError(cp);
        }
    }

    // 根据当前价格和限定值计算止损、止盈的界限价格，并按最小变动价位取整
    static void refreshLimitPrices(OtcAtyTransSpecialCP cp) {

        // If any input is missing or autoPrice is false, the boundaries and all fields stay
        // untouched, so every one of these eight conditions must hold.
        if (cp.salePriceStr != null && cp.buyPriceStr != null
                && cp.salePriceLimit != null && cp.buyPriceLimit != null
                && cp.lossSalePrice != null && cp.gainBuyPrice != null
                && priceTick != null && cp.autoPrice) {

            // The symbol and the typed stop-loss price are cleared first. Any typed price is
            // therefore wiped on every refresh, and the symbol stays blank if the boundary comes
            // out non-positive.
            cp.lossTipView.setText("");
            cp.lossPriceInput.setText("");

            if (cp.holdDirection == 1) {
                // For holdDirection 1, boundary = buy price + lossSalePrice. For example, buy
                // "100.37", lossSalePrice 0.5 and tick 0.5 give 100.87 / 0.5 = 201.74, floored to
                // 201, times 0.5 = 100.5. The stop-loss must then be above 100.5.
                cp.lossTipValue = DecimalCalculator.add(
                        NumberUtil.toDouble(cp.buyPriceStr), cp.lossSalePrice);
                // A non-positive sum is stored unrounded and writes no symbol or tip text, but the
                // field is no longer null when onClick checks it.
                if (cp.lossTipValue > 0.0) {
                    cp.lossTipValue = Math.floor(cp.lossTipValue / priceTick) * priceTick;
                    cp.lossTipView.setText(" > ");
                    if (cp.lossCheck.isChecked()) {
                        cp.lossTipInput.setText(cp.priceFormat != null
                                ? cp.priceFormat.format(cp.lossTipValue)
                                : NumberUtil.formatFixed("" + cp.lossTipValue, 2));
                    }
                }
            } else {
                // For the other direction, boundary = sale price − salePriceLimit. For example,
                // sale "50.0", limit 1.3 and tick 0.5 give 48.7 / 0.5 = 97.4, floored to 97, which
                // is 48.5. The stop-loss must then be below 48.5.
                cp.lossTipValueBuy = DecimalCalculator.sub(
                        NumberUtil.toDouble(cp.salePriceStr), cp.salePriceLimit);
                if (cp.lossTipValueBuy > 0.0) {
                    cp.lossTipValueBuy = Math.floor(cp.lossTipValueBuy / priceTick) * priceTick;
                    cp.lossTipView.setText(" < ");
                    if (cp.lossCheck.isChecked()) {
                        cp.lossTipInput.setText(cp.priceFormat != null
                                ? cp.priceFormat.format(cp.lossTipValueBuy)
                                : NumberUtil.formatFixed("" + cp.lossTipValueBuy, 2));
                    }
                }
            }

            // The gain side is cleared and recomputed the same way, so a typed take-profit price
            // is also wiped here.
            cp.gainTipView.setText("");
            cp.gainPriceInput.setText("");

            if (cp.holdDirection == 1) {
                // For holdDirection 1, boundary = buy price − gainBuyPrice. For example, buy
                // "100.37", gainBuyPrice 2 and tick 0.5 give 98.37 / 0.5 = 196.74, floored to 196,
                // which is 98.0. The take-profit must then be below 98.0.
                cp.gainTipValue = DecimalCalculator.sub(
                        NumberUtil.toDouble(cp.buyPriceStr), cp.gainBuyPrice);
                if (cp.gainTipValue > 0.0) {
                    cp.gainTipValue = Math.floor(cp.gainTipValue / priceTick) * priceTick;
                    cp.gainTipView.setText(" < ");
                    if (cp.gainCheck.isChecked()) {
                        cp.gainTipInput.setText(cp.priceFormat != null
                                ? cp.priceFormat.format(cp.gainTipValue)
                                : NumberUtil.formatFixed("" + cp.gainTipValue, 2));
                    }
                }
            } else {
                // For the other direction, boundary = sale price + buyPriceLimit, floored to the
                // tick like the others. The take-profit must be above it.
                cp.gainTipValueSale = DecimalCalculator.add(
                        NumberUtil.toDouble(cp.salePriceStr), cp.buyPriceLimit);
                if (cp.gainTipValueSale > 0.0) {
                    cp.gainTipValueSale = Math.floor(cp.gainTipValueSale / priceTick) * priceTick;
                    cp.gainTipView.setText(" > ");
                    if (cp.gainCheck.isChecked()) {
                        cp.gainTipInput.setText(cp.priceFormat != null
                                ? cp.priceFormat.format(cp.gainTipValueSale)
                                : NumberUtil.formatFixed("" + cp.gainTipValueSale, 2));
                    }
                }
            }
        }
    }

    /**
     * Handles clicks from the two checkboxes, their labels, the order button and the back button.
     * Any other view id falls through to the default branch and does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // A CheckBox has already toggled itself when its click listener runs, so the new state
            // is read as is. Unchecking clears the typed price and the boundary display.
            case R.id.otc_trade_cb_loss_price:

                // 设置对应价格输入框是否可以输入
                if (this.lossCheck.isChecked()) {
                    this.lossPriceInput.setEnabled(true);
                    this.lossPriceInput.requestFocus();
                    this.setLossTipText(true);
                } else {
                    this.lossPriceInput.setText("");
                    this.lossPriceInput.setEnabled(false);
                    this.setLossTipText(false);
                }

                break;

            // The label flips its checkbox by hand and then applies the same enable-or-clear steps
            // as a direct checkbox click.
            case R.id.otc_trade_tv_loss_price:

                // 设置对应价格输入框是否可以输入
                this.lossCheck.setChecked(!this.lossCheck.isChecked());
                if (this.lossCheck.isChecked()) {
                    this.lossPriceInput.setEnabled(true);
                    this.lossPriceInput.requestFocus();
                    this.setLossTipText(true);
                } else {
                    this.lossPriceInput.setText("");
                    this.lossPriceInput.setEnabled(false);
                    this.setLossTipText(false);
                }

                break;

            case R.id.otc_trade_cb_gain_price:

                // 设置对应价格输入框是否可以输入
                if (this.gainCheck.isChecked()) {
                    this.gainPriceInput.setEnabled(true);
                    this.gainPriceInput.requestFocus();
                    this.setGainTipText(true);
                } else {
                    this.gainPriceInput.setText("");
                    this.gainPriceInput.setEnabled(false);
                    this.setGainTipText(false);
                }

                break;

            case R.id.otc_trade_tv_gain_price:

                // 设置对应价格输入框是否可以输入
                this.gainCheck.setChecked(!this.gainCheck.isChecked());
                if (this.gainCheck.isChecked()) {
                    this.gainPriceInput.setEnabled(true);
                    this.gainPriceInput.requestFocus();
                    this.setGainTipText(true);
                } else {
                    this.gainPriceInput.setText("");
                    this.gainPriceInput.setEnabled(false);
                    this.setGainTipText(false);
                }

                break;

            case R.id.otc_trade_btn_order:

                // The ware is checked with mode 1 before any input check. Each failed check below
                // shows a message and leaves the switch, so the dialog never opens.
                boolean ifTradable = OtcTradeRequester.isWareTradable(
                        (String) this.product.get("WARE_ID"), 1);

                // 判断可不可以进行交易
                if (!ifTradable) {
                    LoginRedirector.showMessage(this, "该品种当前不允许进行交易");
                    break;
                }

                // The quantity must be non-blank, numeric and no greater than HOLD_NUM read as an
                // integer.
                if (this.numInput.getText().toString() == null
                        || "".equals(this.numInput.getText().toString().trim())
                        || !NumberUtil.isValidNumber(this.numInput.getText()
                        .toString().trim())) {
                    LoginRedirector.showMessage(this, "数量输入不正确");
                    break;
                } else {

                    if (NumberUtil.toNumber(this.numInput.getText().toString()
                            .trim()) > NumberUtil.toInteger(
                            (String) this.product.get("HOLD_NUM")).intValue()) {
                        LoginRedirector.showMessage(this, "输入数量大于持仓量");
                        break;
                    }
                }

                if (!lossCheck.isChecked() && !gainCheck.isChecked()) {
                    LoginRedirector.showMessage(this, "必须勾选止盈或止损！");
                    break;
                }

                if (lossCheck.isChecked()) {

                    // A boundary from either direction counts as loaded, but refreshLimitPrices
                    // sets only the pair for the current holdDirection.
                    if (lossTipValue == null && lossTipValueBuy == null) {
                        LoginRedirector.showMessage(this, "限定值未成功加载，请重新进入该页面重试！");
                        break;
                    }

                    if (this.lossPriceInput.getText().toString() == null
                            || "".equals(this.lossPriceInput.getText()
                            .toString().trim())
                            || !NumberUtil.isValidNumber(this.lossPriceInput
                            .getText().toString().trim())) {
                        LoginRedirector.showMessage(this, "止损价格输入不正确");
                        break;
                    } else {

                        // The comparisons are strict, so a price equal to the boundary is
                        // rejected. For example, with lossTipValue 100.5, an input of 100.5 fails
                        // and 100.6 passes.
                        if (holdDirection == 1) {

                            if (NumberUtil.toDouble(this.lossPriceInput
                                    .getText().toString()) <= lossTipValue) {
                                LoginRedirector.showMessage(this,
                                        "止损价格需要大于" + lossTipValue);
                                break;
                            }

                        } else {

                            if (NumberUtil.toDouble(this.lossPriceInput
                                    .getText().toString()) >= lossTipValueBuy) {
                                LoginRedirector.showMessage(this,
                                        "止损价格需要小于" + lossTipValueBuy);
                                break;
                            }

                        }
                    }

                } else {
                    // An unchecked side has its price field set to "0" instead of being left
                    // empty.
                    lossPriceInput.setText("0");
                }

                if (gainCheck.isChecked()) {

                    if (gainTipValue == null && gainTipValueSale == null) {
                        LoginRedirector.showMessage(this, "限定值未成功加载，请重新进入该页面重试！");
                        break;
                    }

                    if (this.gainPriceInput.getText().toString() == null
                            || "".equals(this.gainPriceInput.getText()
                            .toString().trim())
                            || !NumberUtil.isValidNumber(this.gainPriceInput
                            .getText().toString().trim())) {
                        LoginRedirector.showMessage(this, "止盈价格输入不正确");
                        break;
                    } else {

                        // Take-profit mirrors stop-loss with the opposite comparisons: below
                        // gainTipValue for holdDirection 1, above gainTipValueSale otherwise, and
                        // equality is rejected.
                        if (holdDirection == 1) {

                            if (NumberUtil.toDouble(this.gainPriceInput
                                    .getText().toString()) >= gainTipValue) {
                                LoginRedirector.showMessage(this,
                                        "止盈价格需要小于" + gainTipValue);
                                break;
                            }

                        } else {

                            if (NumberUtil.toDouble(this.gainPriceInput
                                    .getText().toString()) <= gainTipValueSale) {
                                LoginRedirector.showMessage(this,
                                        "止盈价格需要大于" + gainTipValueSale);
                                break;
                            }
                        }
                    }

                } else {
                    gainPriceInput.setText("0");
                }

                // 弹出下单确认框
                final CustomDialogBuilder dialog = new CustomDialogBuilder(this);

                // Fills a general order-confirmation layout with the ware name, the direction text
                // from holdDirection, the price and the quantity, and hides its order-type row and
                // value.
                View view = this.getLayoutInflater().inflate(
                        R.layout.confirm_order_dialog, null);
                TextView titleTxt = (TextView) view
                        .findViewById(R.id.kind_id_title);
                TextView kindTxt = (TextView) view.findViewById(R.id.kind_id);
                titleTxt.setText(this.getResources().getString(
                        R.string.otc_ware)
                        + ":");
                kindTxt.setText((CharSequence) this.product.get("WARE_NAME"));
                TextView directionTxt = (TextView) view
                        .findViewById(R.id.order_direction_title);
                directionTxt.setText(this.getResources().getString(
                        R.string.buy_or_sell)
                        + ":");
                TextView directionValueTxt = (TextView) view
                        .findViewById(R.id.order_direction);

                if (holdDirection == 1) {
                    directionValueTxt.setText(this.getResources()
                            .getString(R.string.otc_open_position_buy));
                } else {
                    directionValueTxt.setText(this.getResources()
                            .getString(R.string.otc_open_position_sell));
                }

                LinearLayout orderTypeTitle = (LinearLayout) view
                        .findViewById(R.id.ll_order_type);
                orderTypeTitle.setVisibility(View.GONE);
                TextView orderTypeVal = (TextView) view
                        .findViewById(R.id.order_type);
                orderTypeVal.setVisibility(View.GONE);

                TextView priceTxt = (TextView) view
                        .findViewById(R.id.kind_price);

                // The price row shows the locked quoted price when autoPrice is true, otherwise
                // the market-price label.
                if (autoPrice) {
                    priceTxt.setText(this.priceInput.getText().toString());
                } else {
                    priceTxt.setText("市价");
                }

                TextView kindNum = (TextView) view
                        .findViewById(R.id.kind_num);
                kindNum.setText(this.numInput.getText().toString());

                dialog.setContentView(view);
                dialog.setTitle("下单信息确认");

                // Submission starts only from the confirm button's SpecialSubmitConfirmListener,
                // and the cancel button gets SpecialEnableButtonListener.
                dialog.setPositiveButton("确定",
                        new SpecialSubmitConfirmListener(this));
                dialog.setNegativeButton("取消", new SpecialEnableButtonListener(
                        this));

                dialog.create().show();

                break;

            case R.id.trade_ibtn_back:

                this.onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Only binds views and listeners. The position record, the quote and the limits are loaded in
     * onResume and by later messages. The handler is built before tradeRights, which receives it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.otc_trade_special_close_position);

        this.handler = new SpecialHandler(OtcAtyTransSpecialCP.this);

        priceTask = new SubmitTokenTask(this, (byte) 0);

        this.tradeRights = new OtcTradeRequester(this.handler);

        // The progress dialog is built right away and is only dismissed when a 10009 result
        // arrives.
        loadingDialog = CustomProgressDialog.create(OtcAtyTransSpecialCP.this);

        this.backBtn = (ImageButton) this.findViewById(R.id.trade_ibtn_back);
        this.backBtn.setOnClickListener(this);

        this.titleView = (TextView) this.findViewById(R.id.trade_tv_title);
        this.titleView.setText(this.getResources().getString(R.string.otc_zjpc));

        this.positionList = (ListView) this
                .findViewById(R.id.otc_lview_position);
        this.positionList.setItemsCanFocus(false);

        this.priceInput = (EditText) this
                .findViewById(R.id.otc_trade_edit_price_input);
        this.numInput = (EditText) this
                .findViewById(R.id.otc_trade_edit_num_input);

        this.maxAvailableView = (TextView) this
                .findViewById(R.id.otc_trade_tv_max_available);

        this.priceReduceBtn = (Button) this
                .findViewById(R.id.otc_trade_btn_price_reduce);
        this.priceRaiseBtn = (Button) this
                .findViewById(R.id.otc_trade_btn_price_raise);

        this.numReduceBtn = (Button) this
                .findViewById(R.id.otc_trade_btn_num_reduce);
        this.numRaiseBtn = (Button) this
                .findViewById(R.id.otc_trade_btn_num_raise);

        this.salePriceBig = (TextView) this
                .findViewById(R.id.otc_trade_tv_sale_price_big);
        this.salePricePoint = (TextView) this
                .findViewById(R.id.otc_trade_tv_sale_price_point);

        this.buyPriceBig = (TextView) this
                .findViewById(R.id.otc_trade_tv_buy_price_big);
        this.buyPricePoint = (TextView) this
                .findViewById(R.id.otc_trade_tv_buy_price_point);

        this.tipSalePrice = (TextView) this
                .findViewById(R.id.otc_trade_tv_tip_sale_price);
        this.tipBuyPrice = (TextView) this
                .findViewById(R.id.otc_trade_tv_tip_buy_price);

        this.downUpPriceLayout = (LinearLayout) this
                .findViewById(R.id.otc_trade_layout_down_up_price);

        this.lossCheck = (CheckBox) this
                .findViewById(R.id.otc_trade_cb_loss_price);
        this.lossCheck.setOnClickListener(this);

        this.lossLabel = (TextView) this
                .findViewById(R.id.otc_trade_tv_loss_price);
        this.lossLabel.setOnClickListener(this);

        this.lossPriceInput = (EditText) this
                .findViewById(R.id.otc_trade_edit_loss_price);

        this.lossTipView = (TextView) this
                .findViewById(R.id.otc_trade_tv_tip_loss_price);
        this.lossTipInput = (EditText) this
                .findViewById(R.id.otc_trade_edit_tip_loss_price);

        // Both stop-price fields start disabled here, and onResume then enables them when it
        // checks the boxes.
        lossPriceInput.setEnabled(false);

        this.gainCheck = (CheckBox) this
                .findViewById(R.id.otc_trade_cb_gain_price);
        this.gainCheck.setOnClickListener(this);

        this.gainLabel = (TextView) this
                .findViewById(R.id.otc_trade_tv_gain_price);
        this.gainLabel.setOnClickListener(this);

        this.gainPriceInput = (EditText) this
                .findViewById(R.id.otc_trade_edit_gain_price);
        this.gainTipView = (TextView) this
                .findViewById(R.id.otc_trade_tv_tip_gain_price);
        this.gainTipInput = (EditText) this
                .findViewById(R.id.otc_trade_edit_tip_gain_price);

        gainPriceInput.setEnabled(false);

        this.orderBtn = (Button) this.findViewById(R.id.otc_trade_btn_order);
        this.orderBtn.setOnClickListener(this);

    }

    /**
     * Runs on every resume. Each return to the screen re-reads the intent record, resets both
     * boxes to checked, clears the typed stop prices and starts a new WareLimitsTask.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (this.getIntent() != null && this.getIntent().getExtras() != null) {

            Bundle bundle = this.getIntent().getExtras();
            Map record = (Map) bundle
                    .get("OtcEntyProduct");
            this.product = record;

            // BUY_SALE "1" gives holdDirection 2 and the sell-close button. Any other value,
            // including a missing key, gives 1 and the buy-close button.
            if ("1".equals(product.get("BUY_SALE"))) {
                holdDirection = 2;
                orderBtn.setText(getResources().getString(
                        R.string.otc_sell_pc));
                orderBtn.setBackgroundResource(R.drawable.bg_btn_sell);

            } else {
                holdDirection = 1;
                orderBtn.setText(getResources().getString(
                        R.string.otc_buy_pc));
                orderBtn.setBackgroundResource(R.drawable.bg_btn_buy);

            }

            // The symbols match what onClick enforces: stop-loss above and take-profit below the
            // boundaries for holdDirection 1, and the reverse otherwise.
            if (holdDirection == 1) {
                lossTipView.setText(" > ");
                gainTipView.setText(" < ");

            } else {
                lossTipView.setText(" < ");
                gainTipView.setText(" > ");
            }

            // HOLD_NUM is converted to an integer for both the locked quantity field and the
            // holdings label.
            numInput.setText(NumberUtil.toInteger(
                    (String) product.get("HOLD_NUM"))
                    + "");

            maxAvailableView.setText("持仓量："
                    + NumberUtil.toInteger((String) product.get("HOLD_NUM")));

            numInput.setEnabled(false);

            positionData.clear();
            positionData.add(product);
            positionAdapter = new PositionAdapter(this, positionData);
            positionList.setAdapter(positionAdapter);

            lossCheck.setChecked(true);

            if (lossCheck.isChecked()) {
                lossPriceInput.setEnabled(true);
                lossPriceInput.setText("");
                lossPriceInput.requestFocus();

            } else {
                lossPriceInput.setText("");
                lossPriceInput.setEnabled(false);
            }

            gainCheck.setChecked(true);

            if (lossCheck.isChecked()) {
                gainPriceInput.setEnabled(true);
                gainPriceInput.setText("");

            } else {
                gainPriceInput.setText("");
                gainPriceInput.setEnabled(false);
            }

            priceInput.setEnabled(true);

            // The ware id is the task's only argument. A fresh task is built on each resume
            // because an AsyncTask instance runs only once.
            wareInfoTask = new WareLimitsTask(this, (byte) 0);
            wareInfoTask.execute(new String[]{((String) product
                    .get("WARE_ID")).toString()});
        }
    }
}
