/*
 * Drives a screen for placing take-profit and stop-loss orders against a held position and for
 * showing the orders already placed. onCreate builds the async tasks, dialogs and a Handler.
 * onCreateView inflates a header form above a pull-to-refresh order list, and onActivityCreated
 * starts the account query and the order list load. Replies arrive as Handler messages routed to
 * handleMessage: a ware list reply fills the spinner and triggers loadPosition, and a tapped order
 * row opens a dialog chosen by its STATE. The step buttons and submitOrder read position fields
 * shared on the fragment (side, maxSellQty, limit prices, last price, tick), and the adjusters do
 * nothing while holdingInfo is null.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;
import com.quarilia.mit_atrade.commons.base.adapter.BaseListAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.DecimalCalculator;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.ProgressDialog;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.ConditionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConditionOrderFragment extends BaseFragment {

    /**
     * Log tag shared by this fragment's static helpers, which run outside an instance context and
     * so use it directly.
     */
    static final String TAG = Logger.getTag(ConditionOrderFragment.class);
    private Button lossReduceButton;
    private Button lossRaiseButton;
    EditText lossPriceEdit;
    private Button profitReduceButton;
    private Button profitRaiseButton;
    EditText profitPriceEdit;
    private Button quantityReduceButton;
    private Button quantityRaiseButton;
    EditText quantityEdit;
    Button submitButton;

    PullToRefreshListView listView;
    private View headerView;
    private Spinner wareSpinner;

    SimpleAdapter wareAdapter;
    TextView directionView;
    TextView quantityView;
    TextView avgPriceView;
    TextView lowerLimitView;
    TextView lastPriceView;
    TextView upperLimitView;
    private ToggleButton zsToggle;
    View zsLayout;
    private ToggleButton zyToggle;
    View zyLayout;

    /**
     * Backing list of the spinner's SimpleAdapter. handleMessage refills it in place with clear
     * and addAll, so it must stay the same object for the adapter to see the change.
     */
    List wareList = new ArrayList<Map<String, Object>>();
    /**
     * Backing list handed to ConditionAdapter in onCreateView, so the order list view shows
     * whatever is put into it.
     */
    ArrayList orderList = new ArrayList();
    /**
     * AsyncTask instances run only once, so startBuyTokenTask and startSellTokenTask replace these
     * with new tasks once they have finished.
     */
    OrderTokenTask buyTokenTask;
    OrderTokenTask sellTokenTask;
    /**
     * Gate for adjustQuantity and adjustPrice: while it is null, the step buttons leave the inputs
     * untouched.
     */
    Map holdingInfo;
    /**
     * Order row last delivered by a what 0 message. showOrderResult reads it, so it must be set
     * before that method runs.
     */
    Map detailData;
    /**
     * Chooses the price-direction rules in submitOrder. Case 1 uses the messages for a buy holding
     * and case 2 those for a sell holding, and any other value skips the direction checks.
     */
    int side;
    /**
     * Upper bound for the quantity stepper and for submitOrder. It is also the value the quantity
     * field falls back to when its text is not a number.
     */
    int maxSellQty;
    String wareId;
    String wareName;
    String limitDownPrice;
    String limitUpPrice;
    String newPrice;
    /**
     * Step used by adjustPrice, and the divisor in submitOrder's whole-multiple check.
     */
    String priceTick;

    private XgTradeHelper confirmHelper;
    /**
     * The dialog builders are created lazily on first use and then reused, with only their content
     * and buttons reset each time.
     */
    CustomDialogBuilder submitDialog;

    private CustomDialogBuilder resultDialog;
    ProgressDialog progressDialog;
    private CommonDialogBuilder confirmDialog;
    CommonDialogBuilder errorDialog;

    private PositionLoadTask positionTask;
    private OrderListLoadTask orderListTask;
    private Handler messageHandler;

    BaseListAdapter listAdapter;

    PatternInfo account;

    /**
     * Builds a four-row summary dialog from detailData. Status 0 labels and fills the last row
     * with EXECTIME, status 1 with CANCELTIME. For any other status the last row keeps the
     * layout's default text.
     */
    private void showOrderResult(int status) {
        if (resultDialog == null) {
            resultDialog = new CustomDialogBuilder(getActivity());
        }
        // A fresh view is inflated on every call, because the reused builder receives a new
        // content view each time.
        View v = LayoutInflater.from(context).inflate(R.layout.xg_trade_zszy_dialog, null);
        TextView keyOne = (TextView) v.findViewById(R.id.xg_zszy_dialog_one_key);
        TextView keyTwo = (TextView) v.findViewById(R.id.xg_zszy_dialog_two_key);
        TextView keyThree = (TextView) v.findViewById(R.id.xg_zszy_dialog_three_key);
        TextView keyFour = (TextView) v.findViewById(R.id.xg_zszy_dialog_four_key);

        TextView valueOne = (TextView) v.findViewById(R.id.xg_zszy_dialog_one_value);
        TextView valueTwo = (TextView) v.findViewById(R.id.xg_zszy_dialog_two_value);
        TextView valueThree = (TextView) v.findViewById(R.id.xg_zszy_dialog_three_value);
        TextView valueFour = (TextView) v.findViewById(R.id.xg_zszy_dialog_four_value);

        keyOne.setText("商品: ");
        keyTwo.setText("止盈价/止损价：");
        keyThree.setText("委托数量/成交数量：");
        if (status == 0) {
            keyFour.setText("成交时间：");
        } else if (status == 1) {
            keyFour.setText("撤单时间：");
        }

        // The name and id are joined with no separator, while the price and quantity pairs are
        // joined with a slash. For example, NUM "5" and SERIALNUM "3" show as "5/3".
        valueOne.setText((String) detailData.get("WARENAME") + (String) detailData.get("WAREID"));
        valueTwo.setText((String) detailData.get("UPPRICE") + "/" + (String) detailData.get("DOWNPRICE"));
        valueThree.setText((String) detailData.get("NUM") + "/" + (String) detailData.get("SERIALNUM"));
        if (status == 0) {
            ResponseUtil.setTimeText(valueFour, ResponseUtil.RAW_TIME_PATTERN, (String) detailData.get("EXECTIME"), ResponseUtil.DISPLAY_TIME_PATTERN);
        } else if (status == 1) {
            ResponseUtil.setTimeText(valueFour, ResponseUtil.RAW_TIME_PATTERN, (String) detailData.get("CANCELTIME"), ResponseUtil.DISPLAY_TIME_PATTERN);
        }

        resultDialog.setView(v);
        resultDialog.setPositiveButton("确定", new DismissOrderClickListener(this));
        resultDialog.create().show();
    }

    // Steps the quantity by one, kept between 0 and max; invalid input falls back to the held quantity
    static void adjustQuantity(ConditionOrderFragment fragment, int max, boolean increase, EditText input) {
        // Worked cases with max 10: "3" decreasing gives "2", "10" increasing stays "10", "-5"
        // decreasing gives "0", and "abc" becomes maxSellQty. Increasing a negative value only
        // adds one, so "-5" becomes "-4".
        if (fragment.holdingInfo != null) {
            String current = input.getText().toString().trim();
            if (!current.equals("") && NumberUtil.isNumber(current)) {
                if (!increase) {
                    if (NumberUtil.toInteger(current) <= 0) {
                        input.setText("0");
                    } else {
                        input.setText(String.valueOf(NumberUtil.toInteger(current) - 1));
                    }
                } else if (NumberUtil.toInteger(current) >= max) {
                    input.setText(String.valueOf(max));
                } else {
                    input.setText(String.valueOf(NumberUtil.toInteger(current) + 1));
                }
            } else {
                input.setText(String.valueOf(fragment.maxSellQty));
            }
        }
    }

    // what 0 carries a tapped order row, what 10001 the ware list response
    static void handleMessage(ConditionOrderFragment fragment, Message message) {
        // Both cases break out of the switch as soon as they have handled the message, so at most
        // one dialog or reload results from a single message.
        switch (message.what) {
            case 0:
                fragment.detailData = (Map) message.obj;
                // STATE Y opens the result dialog with the execution time, and C opens it with the
                // cancel time. N instead asks whether to cancel, with the cancel action handled by
                // ConfirmCancelClickListener. Any other value, or a missing STATE, does nothing.
                if (MapUtil.hasValue(fragment.detailData, "STATE")) {
                    if (((String) fragment.detailData.get("STATE")).equals("Y")) {
                        fragment.showOrderResult(0);
                        break;
                    }
                    if (((String) fragment.detailData.get("STATE")).equals("N")) {
                        if (fragment.errorDialog == null) {
                            fragment.errorDialog = new CommonDialogBuilder(fragment.getActivity());
                        }
                        fragment.errorDialog.setMessage("确定撤销此条止盈止损单？");
                        fragment.errorDialog.setNegativeButton("取消", new DismissCancelClickListener(fragment));
                        fragment.errorDialog.setPositiveButton("确定", new ConfirmCancelClickListener(fragment));
                        fragment.errorDialog.create(true).show();
                        break;
                    }
                    if (((String) fragment.detailData.get("STATE")).equals("C")) {
                        fragment.showOrderResult(1);
                    }
                }
                break;
            case 10001:
                // Handles the ware list reply. The first ware in the list becomes the current
                // wareId and its position is loaded at once, so the header reflects that ware
                // before the user picks one from the spinner.
                if (message.obj != null) {
                    try {
                        Map response = (Map) message.obj;
                        if (ResponseUtil.isSuccess(response)) {
                            List datas = (ArrayList) response.get("DATAS");
                            // An empty or missing DATAS list leaves the spinner's earlier contents
                            // and wareId unchanged, and only logs an error.
                            if (datas != null && datas.size() > 0) {
                                ArrayList wares = new ArrayList<>();
                                for (int i = 0; i < datas.size(); i++) {
                                    wares.add((Map) datas.get(i));
                                }
                                fragment.wareList.clear();
                                fragment.wareList.addAll(wares);
                                fragment.wareAdapter.notifyDataSetChanged();
                                fragment.wareId = (String) ((Map) wares.get(0)).get("WAREID");
                                fragment.loadPosition();
                                break;
                            }
                            Logger.error(TAG, "解析品种列表发生失败" + response);
                            break;
                        }
                        // Reached only when the response is not a success. The error is passed to
                        // dataHelper.handleError with the raw response.
                        fragment.dataHelper.handleError(null, fragment.context, response, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(TAG, "解析品种列表发生异常");
                    }
                }
                break;
            default:
                break;
        }
    }

    // Steps the price by one tick, kept between min and max; invalid input falls back to the last price
    static void adjustPrice(ConditionOrderFragment fragment, String min, String max, boolean increase, EditText input) {
        // Worked case with tick "0.5", min "90" and max "110": "100" increasing gives 100.5 and
        // decreasing gives 99.5, both formatted with 2 decimals. "90" decreasing snaps to min, and
        // "110" increasing snaps to max.
        if (fragment.holdingInfo != null) {
            String current = input.getText().toString().trim();
            if (!current.equals("") && NumberUtil.isNumber(current)) {
                if (!increase) {
                    // Once the value is at or beyond a bound, it snaps to the bound rather than
                    // stepping. This keeps repeated taps from moving the price outside the limits.
                    if (NumberUtil.toDouble(current) <= NumberUtil.toDouble(min)) {
                        input.setText(NumberUtil.format(min, 2));
                    } else {
                        // DecimalCalculator is used in place of plain double arithmetic, so
                        // repeated tick steps do not build up binary rounding error.
                        String result = NumberUtil.format(String.valueOf(DecimalCalculator.sub(NumberUtil.toDouble(current),
                                NumberUtil.toDouble(fragment.priceTick))), 2);
                        // A formatted result of exactly "0" clears the field, which brings back
                        // its hint.
                        if (result.equals("0")) {
                            input.setText("");
                        } else {
                            input.setText(result);
                        }
                    }
                } else if (NumberUtil.toDouble(current) >= NumberUtil.toDouble(max)) {
                    input.setText(NumberUtil.format(max, 2));
                } else {
                    String result = NumberUtil.format(String.valueOf(DecimalCalculator.add(NumberUtil.toDouble(current),
                            NumberUtil.toDouble(fragment.priceTick))), 2);
                    if (result.equals("0")) {
                        input.setText("");
                    } else {
                        input.setText(result);
                    }
                }
            } else {
                // A blank or non-numeric entry resets the field to the last price as a starting
                // point for further steps.
                input.setText(fragment.newPrice);
            }
        }
    }

    /**
     * Shows a one-button message on a reused dialog. Every validation failure in submitOrder ends
     * here, and DismissRefreshClickListener handles the tap.
     */
    final void showMessage(String message) {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialogBuilder(getActivity());
        }
        confirmDialog.setMessage(message).setPositiveButton("确定", new DismissRefreshClickListener(this));
        confirmDialog.create(false).show();
    }

    /**
     * AsyncTask allows one execute per instance. A pending task is started, a running one is left
     * alone so calls do not stack, and a finished one is replaced with a new task. With no
     * network, the user is sent to LoginRedirector instead.
     */
    final void loadPosition() {
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (positionTask.getStatus() == AsyncTask.Status.PENDING) {
                positionTask.execute();
            } else if (positionTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "startGetOwnDetail() is running");
            } else if (positionTask.getStatus() == AsyncTask.Status.FINISHED) {
                positionTask = new PositionLoadTask(this, (byte) 0);
                positionTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    /**
     * Uses the same single-execute rule as loadPosition for the order list task. The RUNNING
     * branch only logs, so a refresh during a load is dropped.
     */
    final void loadOrderList() {
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (orderListTask.getStatus() == AsyncTask.Status.PENDING) {
                orderListTask.execute();
            } else if (orderListTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "startGetOwnDetail() is running");
            } else if (orderListTask.getStatus() == AsyncTask.Status.FINISHED) {
                orderListTask = new OrderListLoadTask(this, (byte) 0);
                orderListTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    // Validates the inputs and asks for confirmation before submitting
    static void submitOrder(ConditionOrderFragment fragment) {
        // A price of -1.0 marks an empty field. Every later check is guarded by price >= 0.0, so
        // an empty side skips both the tick rule and the direction rules.
        double profitPrice = -1.0;
        String quantityText = fragment.quantityEdit.getText().toString().trim();
        String lossText = fragment.lossPriceEdit.getText().toString().trim();
        String profitText = fragment.profitPriceEdit.getText().toString().trim();
        // The checks run in order and stop at the first failure: an empty quantity, a non-integer
        // quantity, zero, more than maxSellQty, then neither price given.
        if (quantityText.equals("")) {
            fragment.showMessage("请输入订单数量");
        } else {
            int quantity;
            try {
                quantity = Integer.parseInt(fragment.quantityEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                fragment.showMessage("请输入订单数量");
                return;
            }
            if (quantity == 0) {
                fragment.showMessage("订单数量不能为0");
            } else if (quantity > fragment.maxSellQty) {
                fragment.showMessage("订单数量不能大于持仓数量" + fragment.maxSellQty);
            } else if (lossText.equals("") && profitText.equals("")) {
                fragment.showMessage("请输入止盈价或止损价");
            } else {
                double lossPrice;
                if (!lossText.equals("")) {
                    lossPrice = NumberUtil.toDouble(fragment.lossPriceEdit.getText().toString().trim());
                } else {
                    lossPrice = -1.0;
                }
                if (!profitText.equals("")) {
                    profitPrice = NumberUtil.toDouble(fragment.profitPriceEdit.getText().toString().trim());
                }
                // The price divided by the tick must be a whole number. With tick 0.5, 10.5 gives
                // 21 ticks and passes, while 10.3 gives 20.6, leaves 0.6 after floor, and is
                // rejected.
                double lossTicks = DecimalCalculator.div(lossPrice, NumberUtil.toDouble(fragment.priceTick));
                if (lossPrice >= 0.0 && DecimalCalculator.sub(lossTicks, Math.floor(lossTicks)) != 0.0) {
                    fragment.showMessage("价格必须为最小变动价位:" + fragment.priceTick + "的整数倍");
                } else {
                    double profitTicks = DecimalCalculator.div(profitPrice, NumberUtil.toDouble(fragment.priceTick));
                    if (profitPrice >= 0.0 && DecimalCalculator.sub(profitTicks, Math.floor(profitTicks)) != 0.0) {
                        fragment.showMessage("价格必须为最小变动价位:" + fragment.priceTick + "的整数倍");
                    } else {
                        // The bounds are strict. In case 1 with limit down 90, last price 100 and
                        // limit up 110, a loss price of 95 and a profit price of 105 pass. A loss
                        // price of 100 fails, and so does a profit price of 110. Case 2 mirrors
                        // this, with the loss price above the last price and the profit price
                        // below it.
                        switch (fragment.side) {
                            case 1:
                                if (lossPrice >= 0.0 && lossPrice <= NumberUtil.toDouble(fragment.limitDownPrice)) {
                                    fragment.showMessage("当持仓方向为买入时,止损价格不能低于跌停价" + fragment.limitDownPrice);
                                    return;
                                }
                                if (lossPrice >= 0.0 && lossPrice >= NumberUtil.toDouble(fragment.newPrice)) {
                                    fragment.showMessage("当持仓方向为买入时,止损价格不能高于市价" + fragment.newPrice);
                                    return;
                                }
                                if (profitPrice >= 0.0 && profitPrice <= NumberUtil.toDouble(fragment.newPrice)) {
                                    fragment.showMessage("当持仓方向为买入时,止盈价格不能低于市价" + fragment.newPrice);
                                    return;
                                }
                                if (profitPrice >= 0.0 && profitPrice >= NumberUtil.toDouble(fragment.limitUpPrice)) {
                                    fragment.showMessage("当持仓方向为买入时,止盈价格不能高于涨停" + fragment.limitUpPrice);
                                    return;
                                }
                                break;
                            case 2:
                                if (lossPrice >= 0.0 && lossPrice >= NumberUtil.toDouble(fragment.limitUpPrice)) {
                                    fragment.showMessage("当持仓方向为卖出时,止损价格不能高于涨停价" + fragment.limitUpPrice);
                                    return;
                                }
                                if (lossPrice >= 0.0 && lossPrice <= NumberUtil.toDouble(fragment.newPrice)) {
                                    fragment.showMessage("当持仓方向为卖出时,止损价格不能低于市价" + fragment.newPrice);
                                    return;
                                }
                                if (profitPrice >= 0.0 && profitPrice <= NumberUtil.toDouble(fragment.limitDownPrice)) {
                                    fragment.showMessage("当持仓方向为卖出时,止盈价格不能低于跌停价" + fragment.limitDownPrice);
                                    return;
                                }
                                if (profitPrice >= 0.0 && profitPrice >= NumberUtil.toDouble(fragment.newPrice)) {
                                    fragment.showMessage("当持仓方向为卖出时,止盈价格不能高于市价" + fragment.newPrice);
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                        // Reached only when every check passes. The order is not sent here: the
                        // confirmation dialog's positive button hands it to
                        // ConfirmRefreshClickListener.
                        if (fragment.submitDialog == null) {
                            fragment.submitDialog = new CustomDialogBuilder(fragment.getActivity());
                        }
                        View v = LayoutInflater.from(fragment.context).inflate(R.layout.xg_trade_zszy_dialog, null);
                        TextView keyOne = (TextView) v.findViewById(R.id.xg_zszy_dialog_one_key);
                        TextView keyTwo = (TextView) v.findViewById(R.id.xg_zszy_dialog_two_key);
                        TextView keyThree = (TextView) v.findViewById(R.id.xg_zszy_dialog_three_key);
                        TextView keyFour = (TextView) v.findViewById(R.id.xg_zszy_dialog_four_key);

                        TextView valueOne = (TextView) v.findViewById(R.id.xg_zszy_dialog_one_value);
                        TextView valueTwo = (TextView) v.findViewById(R.id.xg_zszy_dialog_two_value);
                        TextView valueThree = (TextView) v.findViewById(R.id.xg_zszy_dialog_three_value);
                        TextView valueFour = (TextView) v.findViewById(R.id.xg_zszy_dialog_four_value);

                        keyOne.setText("商品: ");
                        keyTwo.setText("止损价: ");
                        keyThree.setText("止盈价: ");
                        keyFour.setText("数量: ");
                        valueOne.setText(fragment.wareName);
                        // The dialog shows the trimmed field text, not the parsed doubles, so an
                        // empty price side appears blank.
                        valueTwo.setText(fragment.lossPriceEdit.getText().toString().trim());
                        valueThree.setText(fragment.profitPriceEdit.getText().toString().trim());
                        valueFour.setText(fragment.quantityEdit.getText().toString().trim());
                        fragment.submitDialog.setTitle("确认提交?");
                        fragment.submitDialog.setView(v);
                        fragment.submitDialog.setNegativeButton("取消", new DismissSubmitClickListener(fragment));
                        fragment.submitDialog.setPositiveButton("确定", new ConfirmRefreshClickListener(fragment));
                        fragment.submitDialog.create().show();
                    }
                }
            }
        }
    }

    /**
     * Same single-execute pattern as loadPosition. A tap while the task is running shows a wait
     * toast and does not start a second request. A finished task is replaced with a new
     * OrderTokenTask with argument 0.
     */
    static void startBuyTokenTask(ConditionOrderFragment fragment) {
        if (ResponseUtil.isNetworkAvailable(fragment.context)) {
            if (fragment.buyTokenTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.buyTokenTask.execute();
            } else if (fragment.buyTokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                fragment.showToast("请稍后，正在请求...");
            } else if (fragment.buyTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.buyTokenTask = new OrderTokenTask(fragment, 0);
                fragment.buyTokenTask.execute();
            }
        } else {
            LoginRedirector.redirect(fragment.getActivity());
        }
    }

    /**
     * Mirror of startBuyTokenTask for sellTokenTask, which is rebuilt with argument 1.
     */
    static void startSellTokenTask(ConditionOrderFragment fragment) {
        if (ResponseUtil.isNetworkAvailable(fragment.context)) {
            if (fragment.sellTokenTask.getStatus() == AsyncTask.Status.PENDING) {
                fragment.sellTokenTask.execute();
            } else if (fragment.sellTokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                fragment.showToast("请稍后，正在请求...");
            } else if (fragment.sellTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
                fragment.sellTokenTask = new OrderTokenTask(fragment, 1);
                fragment.sellTokenTask.execute();
            }
        } else {
            LoginRedirector.redirect(fragment.getActivity());
        }
    }

    static void showLoading(ConditionOrderFragment fragment) {
        // Checking isShowing first keeps repeated show calls from stacking the progress dialog.
        // hideLoading applies the same check before dismissing it.
        if (!fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    static void hideLoading(ConditionOrderFragment fragment) {
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    /**
     * Empties all three inputs and sets their hints back, so the form returns to its blank state.
     */
    static void clearInputs(ConditionOrderFragment fragment) {
        fragment.lossPriceEdit.setText("");
        fragment.lossPriceEdit.setHint("请输入价格");
        fragment.profitPriceEdit.setText("");
        fragment.profitPriceEdit.setHint("请输入价格");
        fragment.quantityEdit.setText("");
        fragment.quantityEdit.setHint("请输入数量");
    }

    @Override
    protected final void loadData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has built confirmHelper and the tasks, which both of these calls
        // rely on.
        confirmHelper.queryAccount();
        loadOrderList();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned here, before onCreateView and the helpers read it. The tasks,
        // handler and progress dialog are also created here, so later callbacks never see them
        // null.
        context = getActivity();
        account = ATradeApp.appConfig.getPatternInfo();
        messageHandler = new OrderUpdateHandler(this);
        progressDialog = ProgressDialog.create(context);
        progressDialog.setTitle("操作已经提交");
        ProgressDialog.setLoadingMessage("请稍候……");
        // The progress dialog cannot be cancelled by the user, so it stays up until hideLoading
        // dismisses it.
        progressDialog.setCancelable(false);

        // The same messageHandler is given to confirmHelper here and to ConditionAdapter in
        // onCreateView, so the helper and the list rows post to one handler.
        confirmHelper = new XgTradeHelper(messageHandler);
        positionTask = new PositionLoadTask(this, (byte) 0);
        orderListTask = new OrderListLoadTask(this, (byte) 0);
        buyTokenTask = new OrderTokenTask(this, 0);
        sellTokenTask = new OrderTokenTask(this, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xg_trade_zszy, container, false);

        // The form is inflated without a parent because it is attached as a list header below.
        // This lets it scroll together with the order rows.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.xg_trade_zszy_header, null);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.xg_zszy_listview);

        wareSpinner = (Spinner) headerView.findViewById(R.id.xg_zszy_spinner);

        directionView = (TextView) headerView.findViewById(R.id.xg_zszy_tv_buyorsal);
        quantityView = (TextView) headerView.findViewById(R.id.xg_zszy_tv_num);
        avgPriceView = (TextView) headerView.findViewById(R.id.xg_zszy_tv_avgprice);
        lowerLimitView = (TextView) headerView.findViewById(R.id.xg_zszy_tv_limitdown);
        lastPriceView = (TextView) headerView.findViewById(R.id.xg_zszy_tv_newprice);
        upperLimitView = (TextView) headerView.findViewById(R.id.xg_zszy_tv_limitup);

        lossReduceButton = (Button) headerView.findViewById(R.id.xg_zszy_btn_price_loss_reduce);
        lossRaiseButton = (Button) headerView.findViewById(R.id.xg_zszy_btn_price_loss_raise);
        lossPriceEdit = (EditText) headerView.findViewById(R.id.xg_zszy_edit_price_loss);

        profitReduceButton = (Button) headerView.findViewById(R.id.xg_zszy_btn_price_profit_reduce);
        profitRaiseButton = (Button) headerView.findViewById(R.id.xg_zszy_btn_price_profit_raise);
        profitPriceEdit = (EditText) headerView.findViewById(R.id.xg_zszy_edit_price_profit);

        quantityReduceButton = (Button) headerView.findViewById(R.id.xg_zszy_btn_num_reduce);
        quantityRaiseButton = (Button) headerView.findViewById(R.id.xg_zszy_btn_num_raise);
        quantityEdit = (EditText) headerView.findViewById(R.id.xg_zszy_edit_num);

        zsToggle = (ToggleButton) headerView.findViewById(R.id.xg_zszy_toggle_zs);
        zsLayout = headerView.findViewById(R.id.xg_zszy_layout_zs_more);
        zyToggle = (ToggleButton) headerView.findViewById(R.id.xg_zszy_toggle_zy);
        zyLayout = headerView.findViewById(R.id.xg_zszy_layout_zy_more);

        submitButton = (Button) headerView.findViewById(R.id.xg_zszy_btn_submit);

        // Each spinner row shows a ware's WAREID and WARENAME keys, read from the maps in
        // wareList.
        wareAdapter = new SimpleAdapter(context,
                wareList,
                R.layout.drop_down_item,
                new String[]{"WAREID", "WARENAME"},
                new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name}
        );
        wareSpinner.setAdapter(wareAdapter);
        wareSpinner.setOnItemSelectedListener(new WareSelectedListener(this));

        zsToggle.setOnCheckedChangeListener(checkedChangeListener);
        zyToggle.setOnCheckedChangeListener(checkedChangeListener);

        lossReduceButton.setOnClickListener(buttonClickListener);
        lossRaiseButton.setOnClickListener(buttonClickListener);
        profitReduceButton.setOnClickListener(buttonClickListener);
        profitRaiseButton.setOnClickListener(buttonClickListener);
        quantityReduceButton.setOnClickListener(buttonClickListener);
        quantityRaiseButton.setOnClickListener(buttonClickListener);
        submitButton.setOnClickListener(buttonClickListener);

        listAdapter = new ConditionAdapter(getActivity(), orderList, messageHandler);
        // The header must be added before setAdapter, because the list view keeps it only when
        // added first.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().setAdapter(listAdapter);
        // Only pulling from the top triggers a refresh. The refresh is handled by RefreshListener.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new RefreshListener(this));

        return rootView;
    }

    /**
     * Field initializers run during construction, so both shared listeners exist before
     * onCreateView attaches them. One listener serves all seven buttons and tells them apart
     * itself.
     */
    View.OnClickListener buttonClickListener = new OrderButtonClickListener(this);

    /**
     * One listener is shared by both toggles, which are tied to the zsLayout and zyLayout
     * sections.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new OrderCheckedChangeListener(this);
}
