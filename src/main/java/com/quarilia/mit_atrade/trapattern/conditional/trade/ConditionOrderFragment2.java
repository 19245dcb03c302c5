/*
 * Drives a conditional-order screen: a header form for picking a product, entering a trigger
 * price, an order price and a quantity, placed above a pull-to-refresh list of existing
 * conditional orders. onCreate builds the Handler, progress dialog, helper and background tasks,
 * onCreateView inflates and wires the widgets, and onActivityCreated starts the first account
 * query. Replies come back through the Handler into handleMessage: what 10001 fills the product
 * spinner and starts the position query, and what 0 carries a list row, which opens a detail or
 * cancel dialog. Shared fields such as wareData, priceTick, the limit prices and the maximum
 * quantities feed both the plus/minus buttons and confirmSubmit, which validates the form before a
 * confirmation dialog hands off to ConfirmSubmitListener.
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
import com.quarilia.mit_atrade.third.pulltorefresh.PullToRefreshListView;
import com.quarilia.mit_atrade.third.pulltorefresh.Mode;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.nfxg.adapter.ConditionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 条件下单
 */
public class ConditionOrderFragment2 extends BaseFragment {
    static final String TAG = Logger.getTag(ConditionOrderFragment2.class);

    /**
     * Built in onCreate around the same Handler, so it must exist before onActivityCreated calls
     * queryAccount on it.
     */
    private XgTradeHelper presenter;
    private Handler handler; // 应答消息处理
    ProgressDialog loadingDialog = null; // 进度条
    /**
     * An AsyncTask instance can be executed only once, so this reference and ownDetailRefreshTask
     * are replaced with fresh instances by the start methods once the previous run has finished.
     */
    private QueryPositionTask ownDetailTask;
    private QueryAccountTask ownDetailRefreshTask;

    PullToRefreshListView listView; // 下拉刷新列表
    BaseListAdapter listAdapter; // 条件单列表适配器
    private View headerView; // 列表头部的下单区

    private CustomDialogBuilder detailDialog; // 订单详情查询对话窗
    CustomDialogBuilder confirmDialog; // 确认对话窗
    CommonDialogBuilder cancelDialog; // 撤单确认对话窗
    private CommonDialogBuilder messageDialog; // 提示对话窗

    // spinner 下拉框选项
    List wareList = new ArrayList();
    SimpleAdapter wareAdapter;
    /**
     * Both token tasks share one class, told apart by the int passed at construction: 0 for the
     * buy task and 1 for the sell task, as in onCreate and the start methods.
     */
    FetchTokenTask buyStateTask;
    FetchTokenTask sellStateTask;
    PatternInfo tradeDataProvider;
    /**
     * Acts as the gate for adjustQuantity and adjustPrice: while it is null the plus/minus buttons
     * leave their fields untouched.
     */
    Map wareData;
    // 条件单列表数据
    ArrayList orderList = new ArrayList();
    // 用于下单的参数信息
    int pendingCount;
    String wareId; // 当前选择商品代码
    String wareName; // 当前选择商品名称
    int sequence;
    int maxBuyQty; // 买入可委托数量
    int maxSellQty; // 卖出可委托数量
    String limitDownPrice; // 跌停价
    String limitUpPrice; // 涨停价
    String defaultPrice; // 价格输入无效时填入的价格
    String priceTick; // 最小变动价位
    Map orderDetail; // 条件单明细信息
    String priceCondition; // 价格条件：大于等于A/小于等于B
    String buyOrSell; // 买入/卖出
    // 下单界面控件
    TextView buyOrSalLabel;
    TextView numLabel;
    TextView avgPriceLabel;
    TextView limitDownLabel;
    TextView newPriceLabel;
    TextView limitUpLabel;
    ToggleButton priceToggle;
    ToggleButton tradeToggle;
    EditText priceEdit;
    EditText condPriceEdit;
    EditText tradeEdit;

    private Spinner wareSpinner;
    private Button priceReduceButton;
    private Button priceRaiseButton;
    private Button condPriceReduceButton;
    private Button condPriceRaiseButton;
    private Button tradeReduceButton;
    private Button tradeRaiseButton;
    private Button submitButton;

    /**
     * One click listener and one toggle listener are shared by all the form buttons and both
     * toggles, so they have to tell the views apart themselves.
     */
    View.OnClickListener clickListener = new TradeButtonClickListener(this);
    CompoundButton.OnCheckedChangeListener checkedListener = new ToggleCheckedListener(this);

    /*===============================================================================================
     * 查询订单详情
     *===============================================================================================*/
    private void showDetailDialog(int flag) {
        // The builder is created once and reused, but a fresh content view is inflated on every
        // call, so no values from an earlier order carry over. orderDetail must already hold the
        // chosen row, which handleMessage case 0 sets just before calling here. flag 0 labels the
        // fifth row as fill time and reads EXECTIME; flag 1 labels it as cancel time and reads
        // CANCELTIME. Any other flag leaves that row's key and value as the layout provides them.
        if (detailDialog == null) {
            detailDialog = new CustomDialogBuilder(getActivity());
        }
        View view = LayoutInflater.from(context).inflate(R.layout.xg_trade_zszy_dialog, null);

        // Rows five and six are made visible explicitly because the same layout is shared with the
        // confirmation dialog, which hides rows three and four instead.
        view.findViewById(R.id.xg_zszy_dialog_five_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.xg_zszy_dialog_six_layout).setVisibility(View.VISIBLE);

        TextView oneKey = (TextView) view.findViewById(R.id.xg_zszy_dialog_one_key);
        TextView twoKey = (TextView) view.findViewById(R.id.xg_zszy_dialog_two_key);
        TextView threeKey = (TextView) view.findViewById(R.id.xg_zszy_dialog_three_key);
        TextView fourKey = (TextView) view.findViewById(R.id.xg_zszy_dialog_four_key);
        TextView fiveKey = (TextView) view.findViewById(R.id.xg_zszy_dialog_five_key);
        TextView sixKey = (TextView) view.findViewById(R.id.xg_zszy_dialog_six_key);

        TextView oneValue = (TextView) view.findViewById(R.id.xg_zszy_dialog_one_value);
        TextView twoValue = (TextView) view.findViewById(R.id.xg_zszy_dialog_two_value);
        TextView threeValue = (TextView) view.findViewById(R.id.xg_zszy_dialog_three_value);
        TextView fourValue = (TextView) view.findViewById(R.id.xg_zszy_dialog_four_value);
        TextView fiveValue = (TextView) view.findViewById(R.id.xg_zszy_dialog_five_value);
        TextView sixValue = (TextView) view.findViewById(R.id.xg_zszy_dialog_six_value);

        oneKey.setText("商品: ");
        twoKey.setText("触发条件：");
        threeKey.setText("委托价格：");
        fourKey.setText("设置时间：");
        if (flag == 0) {
            fiveKey.setText("成交时间：");
        } else if (flag == 1) {
            fiveKey.setText("撤单时间：");
        }
        sixKey.setText("委托方向/数量：");

        // Name and code are joined with no separator, so a row with WARENAME "Copper" and WAREID
        // "CU01" shows "CopperCU01".
        oneValue.setText((String) orderDetail.get("WARENAME") + (String) orderDetail.get("WAREID"));
        twoValue.setText((CharSequence) orderDetail.get("CONDITION"));
        threeValue.setText((CharSequence) orderDetail.get("PRICE"));
        // 设置时间
        ResponseUtil.setTimeText(fourValue, ResponseUtil.RAW_TIME_PATTERN,
            (String) orderDetail.get("SETTIME"), ResponseUtil.DISPLAY_TIME_PATTERN);
        // 成交时间或撤单时间
        if (flag == 0) {
            ResponseUtil.setTimeText(fiveValue, ResponseUtil.RAW_TIME_PATTERN,
                (String) orderDetail.get("EXECTIME"), ResponseUtil.DISPLAY_TIME_PATTERN);
        } else if (flag == 1) {
            ResponseUtil.setTimeText(fiveValue, ResponseUtil.RAW_TIME_PATTERN,
                (String) orderDetail.get("CANCELTIME"), ResponseUtil.DISPLAY_TIME_PATTERN);
        }
        // 委托方向/数量
        String sideStr = "";
        // A BUYORSAL value other than "B" or "S" leaves the side empty, so row six then shows only
        // "/" followed by NUM.
        if ("B".equals(orderDetail.get("BUYORSAL"))) {
            sideStr = "买入";
        } else if ("S".equals(orderDetail.get("BUYORSAL"))) {
            sideStr = "卖出";
        }
        sixValue.setText(sideStr + "/" + (String) orderDetail.get("NUM"));

        detailDialog.setView(view);
        detailDialog.setPositiveButton("确定", new DismissQueryClickListener(this));
        detailDialog.create().show();
    }

    /**
     * 数量加减一，范围为 0 到 max，输入无效时置为 1
     */
    void adjustQuantity(int max, boolean raise, EditText edit) {
        // Steps the integer in the field by one and clamps it at both ends. Raising with max 3:
        // "1" gives "2", while "3" and "7" both give "3", so an over-limit value snaps down to max
        // instead of growing. Lowering: "5" gives "4", while "0" or "-2" give "0". Text that is
        // blank or fails NumberUtil.isNumber is replaced by "1" whichever button was pressed.
        if (wareData != null) {
            String text = edit.getText().toString().trim();
            if (!text.equals("") && NumberUtil.isNumber(text)) {
                if (!raise) {
                    if (NumberUtil.toInteger(text).intValue() <= 0) {
                        edit.setText("0");
                    } else {
                        edit.setText(String.valueOf(NumberUtil.toInteger(text).intValue() - 1));
                    }
                } else if (NumberUtil.toInteger(text).intValue() >= max) {
                    edit.setText(String.valueOf(max));
                } else {
                    edit.setText(String.valueOf(NumberUtil.toInteger(text).intValue() + 1));
                }
            } else {
                edit.setText("1");
            }
        }
    }

    /**
     * Receives both the list-row messages from ConditionAdapter, which was given this fragment's
     * Handler in onCreateView, and the helper's reply messages. Any other what value is ignored.
     */
    void handleMessage(Message msg) {
        switch (msg.what) {
            // 列表项：按状态显示明细或撤单确认
            case 0:
                // msg.obj is the row's map. It is stored in orderDetail first because both
                // showDetailDialog and the cancel confirmation read it later. STATE "Y" opens the
                // detail view as filled, "C" as cancelled, and "N" asks whether to cancel. Nothing
                // happens when MapUtil.hasValue rejects STATE or when STATE has any other value.
                orderDetail = (Map) msg.obj;
                if (MapUtil.hasValue(orderDetail, "STATE")) {
                    if (((String) orderDetail.get("STATE")).equals("Y")) {
                        showDetailDialog(0);
                    } else if (((String) orderDetail.get("STATE")).equals("N")) {
                        // The cancel builder is created once and reused. Its positive button hands
                        // off to ConfirmLogoutClickListener, which works on the orderDetail stored
                        // above.
                        if (cancelDialog == null) {
                            cancelDialog = new CommonDialogBuilder(getActivity());
                        }
                        cancelDialog.setMessage("确定撤销此条件单？");
                        cancelDialog.setNegativeButton("取消", new QDismissListener(this));
                        cancelDialog.setPositiveButton("确定", new ConfirmLogoutClickListener(this));
                        cancelDialog.create(true).show();
                    } else if (((String) orderDetail.get("STATE")).equals("C")) {
                        showDetailDialog(1);
                    }
                }
                break;
            // 品种列表应答
            case 10001:
                if (msg.obj != null) {
                    try {
                        Map result = (Map) msg.obj;
                        if (ResponseUtil.isSuccess(result)) {
                            // Each entry of DATAS is copied into a new list before wareList is
                            // cleared and refilled. Clearing and adding in place keeps the same
                            // list object that wareAdapter was built on, so notifyDataSetChanged
                            // is enough to refresh the spinner.
                            List datas = (ArrayList) result.get("DATAS");
                            if (datas != null && datas.size() > 0) {
                                ArrayList wares = new ArrayList();
                                for (int i = 0; i < datas.size(); i++) {
                                    wares.add((Map) datas.get(i));
                                }
                                wareList.clear();
                                wareList.addAll(wares);
                                wareAdapter.notifyDataSetChanged();
                                // The first product becomes the current one, and its position
                                // details are queried right away through startOwnDetailTask.
                                wareId = (String) ((Map) wares.get(0)).get("WAREID");
                                startOwnDetailTask();
                            } else {
                                // An empty or missing DATAS list only logs the reply, leaving the
                                // previous spinner contents and wareId in place.
                                Logger.log(TAG, "解析品种列表发生失败" + result);
                            }
                        } else {
                            // A reply that ResponseUtil.isSuccess rejects is passed to
                            // dataHelper.handleError, with context and the raw result.
                            dataHelper.handleError(null, context, result, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log(TAG, "解析品种列表发生异常");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 价格按最小变动价位加减，范围为 min 到 max，输入无效时置为默认价格
     */
    void adjustPrice(String min, String max, boolean raise, EditText edit) {
        // Moves the price by one priceTick using DecimalCalculator and formats the result to two
        // decimals. With tick "0.05", raising "10.00" gives "10.05" and lowering it gives "9.95".
        // At or beyond a bound the field is set to that bound: lowering "9.00" with min "9.50"
        // gives min formatted to two places. Blank or non-numeric text is replaced by
        // defaultPrice.
        if (wareData != null) {
            String text = edit.getText().toString().trim();
            if (!text.equals("") && NumberUtil.isNumber(text)) {
                if (!raise) {
                    if (NumberUtil.toDouble(text) <= NumberUtil.toDouble(min)) {
                        edit.setText(NumberUtil.format(min, 2));
                    } else {
                        String price = NumberUtil.format(String.valueOf(DecimalCalculator.sub(NumberUtil.toDouble(text)
                            .doubleValue(), NumberUtil.toDouble(priceTick).doubleValue())), 2);
                        // A stepped result that formats as "0" clears the field instead of showing
                        // zero, and the raise branch below does the same.
                        if (price.equals("0")) {
                            edit.setText("");
                        } else {
                            edit.setText(price);
                        }
                    }
                } else if (NumberUtil.toDouble(text) >= NumberUtil.toDouble(max)) {
                    edit.setText(NumberUtil.format(max, 2));
                } else {
                    String price = NumberUtil.format(String.valueOf(DecimalCalculator.add(NumberUtil.toDouble(text)
                        .doubleValue(), NumberUtil.toDouble(priceTick).doubleValue())), 2);
                    if (price.equals("0")) {
                        edit.setText("");
                    } else {
                        edit.setText(price);
                    }
                }
            } else {
                edit.setText(defaultPrice);
            }
        }
    }

    /*===============================================================================================
     * 下单
     *===============================================================================================*/
    /**
     * 显示提示对话窗
     */
    final void showMessageDialog(String message) {
        // The message builder is reused across calls, and only its message changes. Every
        // validation failure in confirmSubmit ends here.
        if (messageDialog == null) {
            messageDialog = new CommonDialogBuilder(getActivity());
        }
        messageDialog.setMessage(message).setPositiveButton("确定", new QDismissListenerZ(this));
        messageDialog.create(false).show();
    }

    final void startOwnDetailTask() {
        // Without a network connection the user is sent through LoginRedirector instead of
        // starting the query.
        if (ResponseUtil.isNetworkAvailable(context)) {
            // PENDING means this instance has never run, so it is executed. RUNNING means a query
            // is in flight, so the call is only logged. FINISHED means it cannot run again, so a
            // new QueryPositionTask replaces it.
            if (ownDetailTask.getStatus() == AsyncTask.Status.PENDING) {
                ownDetailTask.execute();
            } else if (ownDetailTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "startGetOwnDetail() is running");
            } else if (ownDetailTask.getStatus() == AsyncTask.Status.FINISHED) {
                ownDetailTask = new QueryPositionTask(this);
                ownDetailTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    final void startOwnDetailRefreshTask() {
        // Same lifecycle handling as startOwnDetailTask, applied to the account refresh task. Its
        // running case logs the same message text.
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (ownDetailRefreshTask.getStatus() == AsyncTask.Status.PENDING) {
                ownDetailRefreshTask.execute();
            } else if (ownDetailRefreshTask.getStatus() == AsyncTask.Status.RUNNING) {
                Logger.debug(TAG, "startGetOwnDetail() is running");
            } else if (ownDetailRefreshTask.getStatus() == AsyncTask.Status.FINISHED) {
                ownDetailRefreshTask = new QueryAccountTask(this);
                ownDetailRefreshTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    /**
     * 校验输入，通过后显示下单确认对话窗
     */
    void confirmSubmit() {
        // Stays -1.0 unless the order-price field is non-empty. Since empty fields are rejected
        // before the tick check, it is always parsed by the time it is used.
        double entrustPrice = -1.0;
        // Despite the variable names, condText holds the trigger price from priceEdit and
        // entrustText holds the order price from condPriceEdit.
        String condText = priceEdit.getText().toString().trim();
        String entrustText = condPriceEdit.getText().toString().trim();
        if (tradeEdit.getText().toString().trim().equals("")) {
            showMessageDialog("请输入订单数量");
        } else {
            int count;
            try {
                // Text that Integer.parseInt cannot read, such as "1.5" or "12a", gets the same
                // prompt as an empty field.
                count = Integer.parseInt(tradeEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                showMessageDialog("请输入订单数量");
                return;
            }
            if (count == 0) {
                showMessageDialog("订单数量不能为0");
            } else {
                // maxCount stays -1 when buyOrSell matches neither branch, so any positive count
                // is then reported as exceeding it.
                int maxCount = -1;
                if (buyOrSell == "B") {
                    maxCount = maxBuyQty;
                } else if (buyOrSell == "S") {
                    maxCount = maxSellQty;
                }
                // The remaining checks run in a fixed order and only the first failure is shown:
                // over the maximum quantity, empty trigger price, empty order price, trigger price
                // not a whole number of ticks, order price not a whole number of ticks, trigger
                // price outside the limits, order price outside the limits.
                if (count > maxCount) {
                    showMessageDialog("订单数量不能大于可委托数量" + maxCount);
                } else if (condText.equals("")) {
                    showMessageDialog("请输入市价满足条件价格");
                } else if (entrustText.equals("")) {
                    showMessageDialog("请输入委托价格");
                } else {
                    double condPrice;
                    if (!condText.equals("")) {
                        condPrice = NumberUtil.toDouble(priceEdit.getText().toString().trim());
                    } else {
                        condPrice = -1.0;
                    }
                    if (!entrustText.equals("")) {
                        entrustPrice = NumberUtil.toDouble(condPriceEdit.getText().toString().trim());
                    }
                    // 价格须为最小变动价位的整数倍
                    double condTicks = DecimalCalculator.div(condPrice, NumberUtil.toDouble(priceTick));
                    if (DecimalCalculator.sub(condTicks, Math.floor(condTicks)) != 0.0) {
                        showMessageDialog("价格必须为最小变动价位:" + priceTick + "的整数倍");
                    } else {
                        double entrustTicks = DecimalCalculator.div(entrustPrice, NumberUtil.toDouble(priceTick));
                        if (DecimalCalculator.sub(entrustTicks, Math.floor(entrustTicks)) != 0.0) {
                            showMessageDialog("价格必须为最小变动价位:" + priceTick + "的整数倍");
                        } else if (!(condPrice < NumberUtil.toDouble(limitDownPrice))
                            && !(condPrice > NumberUtil.toDouble(limitUpPrice))) {
                            if (!(entrustPrice < NumberUtil.toDouble(limitDownPrice))
                                && !(entrustPrice > NumberUtil.toDouble(limitUpPrice))) {
                                if (confirmDialog == null) {
                                    confirmDialog = new CustomDialogBuilder(getActivity());
                                }
                                View view = LayoutInflater.from(context).inflate(R.layout.xg_trade_zszy_dialog, null);
                                TextView oneKey = (TextView) view.findViewById(R.id.xg_zszy_dialog_one_key);
                                TextView twoKey = (TextView) view.findViewById(R.id.xg_zszy_dialog_two_key);
                                // The confirmation reuses the detail layout and hides rows three
                                // and four, so only two lines of summary text remain.
                                view.findViewById(R.id.xg_zszy_dialog_three_layout).setVisibility(View.GONE);
                                view.findViewById(R.id.xg_zszy_dialog_four_layout).setVisibility(View.GONE);
                                String label = "";
                                // "A" is shown as ">=" and "B" as "<=". The first line then reads
                                // like "当CopperCU01最新价>=10.00以10.05的价格", with the quantity and
                                // direction on the second line.
                                if (priceCondition.equals("A")) {
                                    label = ">=";
                                } else if (priceCondition.equals("B")) {
                                    label = "<=";
                                }
                                oneKey.setText("当" + wareName + wareId + "最新价" + label
                                    + priceEdit.getText().toString().trim() + "以" + condPriceEdit.getText().toString().trim()
                                    + "的价格");
                                if (buyOrSell.equals("B")) {
                                    label = "买入";
                                } else if (buyOrSell.equals("S")) {
                                    label = "卖出";
                                }
                                twoKey.setText(label + "数量 " + tradeEdit.getText().toString().trim());
                                confirmDialog.setTitle("确认提交?");
                                confirmDialog.setView(view);
                                confirmDialog.setNegativeButton("取消", new QDismissListenerY(this));
                                confirmDialog.setPositiveButton("确定", new ConfirmSubmitListener(this));
                                confirmDialog.create().show();
                            } else {
                                showMessageDialog("输入的委托价格需要在跌停价与涨停价之间【"
                                    + limitDownPrice + "," + limitUpPrice + "】");
                            }
                        } else {
                            showMessageDialog("输入的条件价格需要在跌停价与涨停价之间【"
                                + limitDownPrice + "," + limitUpPrice + "】");
                        }
                    }
                }
            }
        }
    }

    /**
     * Same execute, skip or recreate handling as the query tasks. The buy task is recreated with
     * flag 0, and a run still in progress is reported to the user with a toast rather than only
     * logged.
     */
    void startBuyStateTask() {
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (buyStateTask.getStatus() == AsyncTask.Status.PENDING) {
                buyStateTask.execute();
            } else if (buyStateTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (buyStateTask.getStatus() == AsyncTask.Status.FINISHED) {
                buyStateTask = new FetchTokenTask(this, 0);
                buyStateTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    /**
     * Mirror of startBuyStateTask for the sell side, recreating the task with flag 1.
     */
    void startSellStateTask() {
        if (ResponseUtil.isNetworkAvailable(context)) {
            if (sellStateTask.getStatus() == AsyncTask.Status.PENDING) {
                sellStateTask.execute();
            } else if (sellStateTask.getStatus() == AsyncTask.Status.RUNNING) {
                showToast("请稍后，正在请求...");
            } else if (sellStateTask.getStatus() == AsyncTask.Status.FINISHED) {
                sellStateTask = new FetchTokenTask(this, 1);
                sellStateTask.execute();
            }
        } else {
            LoginRedirector.redirect(getActivity());
        }
    }

    void showLoadingDialog() {
        // Both checks rely on loadingDialog having been created in onCreate. Checking isShowing
        // first makes repeated show or dismiss calls harmless.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    void dismissLoadingDialog() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 恢复下单区的默认输入
     */
    void resetInput() {
        // The toggles are reset before the two fields are assigned, so whatever checkedListener
        // does when a toggle changes, priceCondition always ends as "A" and buyOrSell as "B".
        // These defaults match the ones set in onCreateView.
        priceToggle.setChecked(false);
        tradeToggle.setChecked(false);
        priceCondition = "A";
        buyOrSell = "B";
        priceEdit.setText("");
        condPriceEdit.setText("");
        tradeEdit.setText("");
    }

    @Override
    protected final void loadData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The account query runs through the helper first, and only then is the refresh task
        // started. Both run after onCreate has built the helper and the tasks.
        super.onActivityCreated(savedInstanceState);

        presenter.queryAccount();
        startOwnDetailRefreshTask();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 上下文
        context = getActivity();
        tradeDataProvider = ATradeApp.appConfig.getPatternInfo();

        // 应答消息处理器
        handler = new MessageHandler(this);
        // 进度条
        loadingDialog = ProgressDialog.create(context);
        loadingDialog.setTitle("操作已经提交");
        // setMessage is called on the ProgressDialog class itself, not on loadingDialog.
        ProgressDialog.setMessage("请稍候……");
        loadingDialog.setCancelable(false);

        presenter = new XgTradeHelper(handler);

        // All four tasks are created up front so the start methods can always read getStatus
        // without a null check.
        ownDetailTask = new QueryPositionTask(this);
        ownDetailRefreshTask = new QueryAccountTask(this);

        buyStateTask = new FetchTokenTask(this, 0);
        sellStateTask = new FetchTokenTask(this, 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xg_trade_cond, container, false);
        // 界面控件
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.xg_trade_cond_header, null);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.xg_cond_listview);
        wareSpinner = (Spinner) headerView.findViewById(R.id.xg_cond_spinner);
        buyOrSalLabel = (TextView) headerView.findViewById(R.id.xg_cond_tv_buyorsal);
        numLabel = (TextView) headerView.findViewById(R.id.xg_cond_tv_num);
        avgPriceLabel = (TextView) headerView.findViewById(R.id.xg_cond_tv_avgprice);
        limitDownLabel = (TextView) headerView.findViewById(R.id.xg_cond_tv_limitdown);
        newPriceLabel = (TextView) headerView.findViewById(R.id.xg_cond_tv_newprice);
        limitUpLabel = (TextView) headerView.findViewById(R.id.xg_cond_tv_limitup);
        priceReduceButton = (Button) headerView.findViewById(R.id.xg_cond_btn_price_reduce);
        priceRaiseButton = (Button) headerView.findViewById(R.id.xg_cond_btn_price_raise);
        priceEdit = (EditText) headerView.findViewById(R.id.xg_cond_edit_price);
        condPriceReduceButton = (Button) headerView.findViewById(R.id.xg_cond_btn_wprice_reduce);
        condPriceRaiseButton = (Button) headerView.findViewById(R.id.xg_cond_btn_wprice_raise);
        condPriceEdit = (EditText) headerView.findViewById(R.id.xg_cond_edit_wprice);
        tradeReduceButton = (Button) headerView.findViewById(R.id.xg_cond_btn_trade_reduce);
        tradeRaiseButton = (Button) headerView.findViewById(R.id.xg_cond_btn_trade_raise);
        tradeEdit = (EditText) headerView.findViewById(R.id.xg_cond_edit_trade);
        priceToggle = (ToggleButton) headerView.findViewById(R.id.xg_cond_toggle_price);
        tradeToggle = (ToggleButton) headerView.findViewById(R.id.xg_cond_toggle_trade);
        submitButton = (Button) headerView.findViewById(R.id.xg_cond_btn_submit);
        // 适配器
        wareAdapter = new SimpleAdapter(context, wareList, R.layout.drop_down_item,
            new String[]{"WAREID", "WARENAME"},
            new int[]{R.id.tv_spinner_list_item_ware_id, R.id.tv_spinner_list_item_ware_name}
        );
        wareSpinner.setAdapter(wareAdapter);
        wareSpinner.setOnItemSelectedListener(new WareSelectedListener2(this));
        // 监听器
        priceToggle.setOnCheckedChangeListener(checkedListener);
        tradeToggle.setOnCheckedChangeListener(checkedListener);
        // The listener is attached before the toggles are set unchecked, so it sees any change
        // this makes. priceCondition and buyOrSell are then set to their defaults directly.
        priceToggle.setChecked(false);
        tradeToggle.setChecked(false);
        priceCondition = "A"; // 默认价格条件为大于等于
        buyOrSell = "B"; // 默认下单方向为买入
        // 监听器
        priceReduceButton.setOnClickListener(clickListener);
        priceRaiseButton.setOnClickListener(clickListener);
        condPriceReduceButton.setOnClickListener(clickListener);
        condPriceRaiseButton.setOnClickListener(clickListener);
        tradeReduceButton.setOnClickListener(clickListener);
        tradeRaiseButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        // 条件单列表适配器
        listAdapter = new ConditionAdapter(getActivity(), orderList, handler);
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().setAdapter(listAdapter);
        // 下拉刷新模式
        listView.setMode(Mode.PULL_FROM_START);
        // 数据加载监听器
        listView.setOnRefreshListener(new RefreshListener3(this));

        return contentView;
    }

}
