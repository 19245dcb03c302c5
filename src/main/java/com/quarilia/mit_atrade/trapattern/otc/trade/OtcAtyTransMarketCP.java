/*
 * Screen for closing one held OTC position: the position map arrives in the launching intent, the
 * user sets a quantity and optionally a maximum deal spread, and the order is confirmed in a
 * dialog. onResume rereads the map, fixes the direction from BUY_SALE, picks the detailed or
 * simple list layout and starts a TradeLimitTask2 for the ware. Handler messages are processed in
 * access$2800: code 10005 carries quote rows that fill the price views and start a DiffPointTask,
 * and code 10008 carries an order result that closes the loading dialog. Background tasks are
 * replaced once finished because an AsyncTask instance runs only once.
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

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.number.NumberUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomDialogBuilder;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.trapattern.common.config.MessageRecord;
import com.quarilia.mit_atrade.trapattern.otc.adapter.PositionAdapter;
import com.quarilia.mit_atrade.trapattern.otc.adapter.SimplePositionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OtcAtyTransMarketCP extends AtyBase implements View.OnClickListener {

	/**
	 * 返回界面按钮
	 */
	private ImageButton backButton;
	/**
	 * 标题内容
	 */
	private TextView titleView;

	private ListView positionList;

	private List itemList = new ArrayList();

	/**
	 * 持仓数据显示Adapter
	 */
	private PositionAdapter positionAdapter;

	private SimplePositionAdapter simplePositionAdapter;

	/**
	 * 品种委托价格
	 */
	EditText priceEdit;

	/**
	 * 价格-按钮
	 */
	private Button priceReduceButton;

	/**
	 * 价格+按钮
	 */
	private Button priceRaiseButton;

	/**
	 * 委托数量
	 */
	EditText numEdit;

	/**
	 * 持仓量/可平数量
	 */
	private TextView maxAvailableView;

	/**
	 * 数量-按钮
	 */
	private Button reduceNumButton;

	/**
	 * 数量+按钮
	 */
	private Button raiseNumButton;

	boolean isEditEnabled;

	/**
	 * 卖出的大价格文字
	 */
	TextView salePriceBigView;

	/**
	 * 卖出的小价格文字
	 */
	TextView salePricePointView;

	/**
	 * 买入的大价格文字
	 */
	TextView buyPriceBigView;

	/**
	 * 买入的小价格文字
	 */
	TextView buyPricePointView;

	/**
	 * 最大成交点差功能所在的布局
	 */
	private LinearLayout maxDifLayout;

	/**
	 * 最大成交点差选则框
	 */
	CheckBox maxDifCheckBox;

	/**
	 * 最大成交点差可编辑区域
	 */
	EditText maxDifEdit;

	/**
	 * 最大成交点差的文字
	 */
	private TextView maxDifLabel;

	/**
	 * 最大成交点差的范围提示
	 */
	TextView maxDifTipView;

	/**
	 * Null until the first accepted quote; access$2800 then runs it if PENDING and replaces it
	 * with a new instance once FINISHED.
	 */
	DiffPointTask refreshTask = null;

	/**
	 * Handled by access$4000 in the same way as refreshTask.
	 */
	TokenFetchTask quoteTask;

	/**
	 * True only when ATradeApp.otcDecimalPlaceCount is 4; passed to NumberUtil whenever a price is
	 * split into its two displayed parts.
	 */
	boolean isSpecialUser;

	/**
	 * 主消息处理Handler
	 */
	private Handler handler;

	String currentId = null;

	/**
	 * 记录买入还是卖出,1为买入，2为卖出
	 */
	int buySellMode = 0;

	/**
	 * 当前品种的卖出价
	 */
	String salePriceStr = null;

	/**
	 * 当前品种的买入价
	 */
	String buyPriceStr = null;

	/**
	 * 平多/平空按钮
	 */
	Button orderButton;

	double basePrice;

	OtcTradeRequester tradeChecker;

	TradeLimitTask2 detailTask;

	/**
	 * Position map from the intent's OtcEntyProduct extra, reread on every resume; this class
	 * reads its BUY_SALE, HOLD_NUM, BUILD_DATE, WARE_ID and WARE_NAME entries.
	 */
	Map productInfo;

	/**
	 * 下单进度条
	 */
	CustomProgressDialog loadingDialog;

	/**
	 * Cleared and refilled with the single productInfo map each resume, so the list always shows
	 * exactly one row.
	 */
	private ArrayList positionData = new ArrayList();

	/**
	 * 最大成交点差的范围
	 */
	double maxDifRange;

	int quantityDecimals;

	int priceDecimals;

	int maxQuantity;

	/**
	 * Quantity step for the +/- buttons; while it is 0 both buttons do nothing.
	 */
	int numStep;

	/**
	 * Set in onResume: 2 when BUILD_DATE is present with a non-null value, otherwise 1.
	 */
	int listType = 1;

	/**
	 * Only ever assigned false in this class, so the confirmation dialog always shows the
	 * market-price text rather than the price field.
	 */
	private boolean isLimitPrice = false;

	/**
	 * Header for the detailed PositionAdapter rows, visible only when the map has a BUILD_DATE
	 * key.
	 */
	private LinearLayout headerList;

	private LinearLayout simpleHeaderList;

	/**
	 * 处理行情价格及平仓下单的返回消息
	 */
	static void access$2800(OtcAtyTransMarketCP cp, Message message) {
		// Only codes 10005 (quote rows under DATAS) and 10008 (an order result) do anything; other
		// codes fall through to default.
		switch (message.what) {
		case 10005:
			if (message.obj != null & !"".equals(message.obj)) {
				Map obj = (Map) message.obj;
				if (ResponseUtil.isSuccess(obj)) {
					if (MapUtil.hasValue(obj, "DATAS")) {
						try {
							// Only the first DATAS row is used; a missing or empty list throws
							// inside the try and is only printed, leaving the previous prices
							// shown.
							Map map = (Map) ((ArrayList) obj.get("DATAS")).get(0);
							// Prices update only when both SALPRICE1 and BUYPRICE1 are present and
							// non-null and SALPRICE1 is not "0"; any other row is ignored.
							if (!"0".equals(map.get("SALPRICE1")) && map.containsKey("SALPRICE1")
									&& map.get("SALPRICE1") != null && map.containsKey("BUYPRICE1")
									&& map.get("BUYPRICE1") != null) {
								cp.salePriceStr = ((String) map.get("SALPRICE1")).toString();
								cp.buyPriceStr = ((String) map.get("BUYPRICE1")).toString();
								// The order price follows the direction, the buy price in mode 1
								// and the sell price otherwise, and the field is then locked
								// against editing.
								if (cp.buySellMode == 1) {
									cp.priceEdit.setText(cp.buyPriceStr);
								} else {
									cp.priceEdit.setText(cp.salePriceStr);
								}
								cp.priceEdit.setEnabled(false);
								// Each quote is split by NumberUtil into a large integer part and
								// a small fractional part, with isSpecialUser passed to both
								// calls.
								cp.salePriceBigView.setText(NumberUtil.integerPart(((String) map.get("SALPRICE1"))
										.toString(), cp.isSpecialUser));
								cp.salePricePointView.setText(NumberUtil.pointPart(((String) map.get("SALPRICE1"))
										.toString(), cp.isSpecialUser));
								cp.buyPriceBigView.setText(NumberUtil.integerPart(((String) map.get("BUYPRICE1"))
										.toString(), cp.isSpecialUser));
								cp.buyPricePointView.setText(NumberUtil.pointPart(((String) map.get("BUYPRICE1"))
										.toString(), cp.isSpecialUser));
								// Every accepted quote triggers a DiffPointTask: a PENDING one is
								// executed, a FINISHED one is replaced and executed, and a RUNNING
								// one is left alone, so this path never starts a second while one
								// runs.
								if (cp.refreshTask == null) {
									cp.refreshTask = new DiffPointTask(cp, (byte) 0);
								}
								if (ResponseUtil.isNetworkAvailable(cp)) {
									if (cp.refreshTask.getStatus() == AsyncTask.Status.PENDING) {
										cp.refreshTask.execute(new Void[] {null});
									} else if (cp.refreshTask.getStatus() != AsyncTask.Status.RUNNING
											&& cp.refreshTask.getStatus() == AsyncTask.Status.FINISHED) {
										cp.refreshTask = new DiffPointTask(cp, (byte) 0);
										cp.refreshTask.execute(new Void[] {null});
									}
								} else {
									// Without network the task is not started and the activity is
									// handed to LoginRedirector.redirect.
									LoginRedirector.redirect(cp);
								}
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				} else {
					cp.helper.handleError(null, cp, obj, true);
				}
			}
			break;
		case 10008:
			// Dismissed before anything else so the loading dialog closes even when obj is null or
			// handling throws.
			cp.loadingDialog.dismiss();
			if (message.obj != null) {
				try {
					Map obj = (Map) message.obj;
					if (ResponseUtil.isSuccess(obj)) {
						// A non-null MSG is shown in a dialog whose button uses
						// DismissFinishListener; without MSG the generic success text goes through
						// access$3400.
						if (obj.containsKey("MSG") && obj.get("MSG") != null) {
							CommonDialogBuilder msgDialog = new CommonDialogBuilder(cp);
							msgDialog.setTitle("确认").setMessage(obj.get("MSG").toString())
									.setPositiveButton("确定", new DismissFinishListener(cp));
							msgDialog.create(false).show();
						} else {
							access$3400(cp, "操作成功");
						}
						// Any successful result clears the quantity and unchecks the spread box,
						// so the next order starts from empty input.
						cp.numEdit.setText("");
						cp.maxDifCheckBox.setChecked(false);
					} else {
						cp.helper.handleError(null, cp, obj, true);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the text through LoginRedirector.showMessage; the order-result path uses it for its
	 * success text.
	 */
	static void access$3400(OtcAtyTransMarketCP cp, String s1) {
		LoginRedirector.showMessage(cp, s1);
	}

	static void access$3700(OtcAtyTransMarketCP cp, String s1) {
		LoginRedirector.showMessage(cp, s1);
	}

	/**
	 * 启动或重新启动请求任务
	 */
	static void access$4000(OtcAtyTransMarketCP cp) {
		// Mirrors the refreshTask handling: created lazily, executed while PENDING, replaced once
		// FINISHED and left alone while RUNNING; without network LoginRedirector.redirect is
		// called instead.
		if (cp.quoteTask == null) {
			cp.quoteTask = new TokenFetchTask(cp, (byte) 0);
		}
		if (ResponseUtil.isNetworkAvailable(cp)) {
			if (cp.quoteTask.getStatus() == AsyncTask.Status.PENDING) {
				cp.quoteTask.execute(new Void[0]);
			} else if (cp.quoteTask.getStatus() != AsyncTask.Status.RUNNING
					&& cp.quoteTask.getStatus() == AsyncTask.Status.FINISHED) {
				cp.quoteTask = new TokenFetchTask(cp, (byte) 0);
				cp.quoteTask.execute(new Void[0]);
			}
		} else {
			LoginRedirector.redirect(cp);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otc_trade_market_close_position);
		handler = new MarketHandler(this);
		// Read once per onCreate; e.g. an app-wide count of 4 makes it true and 2 makes it false.
		isSpecialUser = ATradeApp.otcDecimalPlaceCount == 4;
		tradeChecker = new OtcTradeRequester(handler);
		loadingDialog = CustomProgressDialog.create(this);

		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.trade_tv_title);
		headerList = (LinearLayout) findViewById(R.id.header_list_LLyt);
		simpleHeaderList = (LinearLayout) findViewById(R.id.header_list_LLyt_simple);
		titleView.setText(getResources().getString(R.string.otc_sjpc));
		positionList = (ListView) findViewById(R.id.otc_lview_position);
		positionList.setItemsCanFocus(false);

		priceEdit = (EditText) findViewById(R.id.otc_trade_edit_price_input);
		numEdit = (EditText) findViewById(R.id.otc_trade_edit_num_input);
		numEdit.addTextChangedListener(new QuantityTextWatcher(this));

		maxAvailableView = (TextView) findViewById(R.id.otc_trade_tv_max_available);

		priceReduceButton = (Button) findViewById(R.id.otc_trade_btn_price_reduce);
		priceRaiseButton = (Button) findViewById(R.id.otc_trade_btn_price_raise);

		reduceNumButton = (Button) findViewById(R.id.otc_trade_btn_num_reduce);
		reduceNumButton.setOnClickListener(this);
		raiseNumButton = (Button) findViewById(R.id.otc_trade_btn_num_raise);
		raiseNumButton.setOnClickListener(this);

		salePriceBigView = (TextView) findViewById(R.id.otc_trade_tv_sale_price_big);

		salePricePointView = (TextView) findViewById(R.id.otc_trade_tv_sale_price_point);

		buyPriceBigView = (TextView) findViewById(R.id.otc_trade_tv_buy_price_big);

		buyPricePointView = (TextView) findViewById(R.id.otc_trade_tv_buy_price_point);

		maxDifLayout = (LinearLayout) findViewById(R.id.otc_trade_layout_max_dif_point);

		maxDifCheckBox = (CheckBox) findViewById(R.id.otc_trade_cb_max_dif_point);
		maxDifCheckBox.setOnClickListener(this);

		maxDifEdit = (EditText) findViewById(R.id.otc_trade_edit_max_dif_pointet);

		maxDifLabel = (TextView) findViewById(R.id.otc_trade_tv_max_dif_point);
		maxDifLabel.setOnClickListener(this);

		maxDifTipView = (TextView) findViewById(R.id.otc_trade_tv_tip_max_dif_point);

		orderButton = (Button) findViewById(R.id.otc_trade_btn_order);
		orderButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Without extras nothing is reloaded and no detail task starts, so productInfo keeps any
		// earlier value.
		if (getIntent() == null || getIntent().getExtras() == null) {
			return;
		}

		productInfo = ((Map) getIntent().getExtras().get(
				"OtcEntyProduct"));

		// BUY_SALE of "1" selects mode 2 with the sell label and style; any other value, null
		// included, selects mode 1 with the buy ones.
		if ("1".equals(productInfo.get("BUY_SALE"))) {
			buySellMode = 2;
			orderButton.setText(getResources().getString(R.string.otc_sell_pc));
			orderButton.setBackgroundResource(R.drawable.bg_btn_sell);
		} else {
			buySellMode = 1;
			orderButton.setText(getResources().getString(R.string.otc_buy_pc));
			orderButton.setBackgroundResource(R.drawable.bg_btn_buy);
		}

		// HOLD_NUM, read via NumberUtil.toInteger, is also the upper limit that the quantity
		// checks in onClick use.
		maxAvailableView.setText("持仓量：" + NumberUtil.toInteger((String) productInfo.get("HOLD_NUM")));
		positionData.clear();
		positionData.add(productInfo);
		// The BUILD_DATE key alone picks the detailed header and PositionAdapter, while listType
		// below also needs a non-null value; e.g. a key mapped to null gives the detailed list
		// with listType 1.
		if (productInfo.containsKey("BUILD_DATE")) {
			headerList.setVisibility(View.VISIBLE);
			simpleHeaderList.setVisibility(View.GONE);
			positionAdapter = new PositionAdapter(this, positionData);
			positionList.setAdapter(positionAdapter);
		} else {
			headerList.setVisibility(View.GONE);
			simpleHeaderList.setVisibility(View.VISIBLE);
			simplePositionAdapter = new SimplePositionAdapter(this,
					positionData);

			positionList.setAdapter(simplePositionAdapter);
		}
		numEdit.requestFocus();

		// Because the box is unchecked just above, the branch below always disables the spread
		// field on resume.
		maxDifCheckBox.setChecked(false);
		if (maxDifCheckBox.isChecked()) {
			maxDifEdit.setEnabled(true);
		} else {
			maxDifEdit.setEnabled(false);
		}
		if (productInfo.containsKey("BUILD_DATE")
				&& productInfo.get("BUILD_DATE") != null) {
			listType = 2;
		} else {
			listType = 1;
		}
		// A fresh TradeLimitTask2 is made on every resume because an AsyncTask instance can run
		// only once; WARE_ID must be a String for the cast.
		detailTask = new TradeLimitTask2(this, (byte) 0);
		detailTask.execute(new String[] {((String)productInfo.get("WARE_ID")).toString() });

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.trade_ibtn_back:
			onBackPressed();
			break;
		// 数量-按钮
		case R.id.otc_trade_btn_num_reduce: {
			// Steps act only while the field is enabled and numStep is non-zero; text that is not
			// a number is replaced by one step.
			if (numEdit.isEnabled() && numStep != 0) {
				if(NumberUtil.isNumber(numEdit.getText().toString().trim())){
					// With numStep 1, 3 becomes 2 while 1 or 0.5 (result at or below 0) resets to
					// 1; results are formatted by NumberUtil with 2 decimals.
					if (Double.valueOf(numEdit.getText().toString().trim()) - numStep <= 0)
						numEdit.setText(NumberUtil.formatNumber("" + numStep, 2));
					else {
						// The quantity never steps down to zero: the check above resets it to one
						// step instead.
						String temp = NumberUtil.formatNumber(String.valueOf(Double.valueOf(Double
								.valueOf(numEdit.getText().toString().trim())
								- numStep)),2);
						numEdit.setText(temp);
					}
				}else{
					numEdit.setText(NumberUtil.formatNumber(""+numStep,2));
				}
			}
		}
			break;
		// 数量+按钮
		case R.id.otc_trade_btn_num_raise: {
			if (numEdit.isEnabled() && numStep != 0) {
				if(NumberUtil.isNumber(numEdit.getText().toString().trim())){
					// A negative value resets to one step; otherwise a step is added only while
					// the value is below HOLD_NUM, e.g. with HOLD_NUM 5 and step 1, 4 becomes 5
					// and 5 stays.
					if (Double.valueOf(numEdit.getText().toString().trim()) < 0) {
						numEdit.setText(NumberUtil.formatNumber(""+numStep,2));
					} else {
						if (NumberUtil.toNumber(numEdit.getText().toString()
								.trim()) < NumberUtil.toInteger(
										(String) productInfo.get("HOLD_NUM")).intValue()) {
							numEdit.setText(NumberUtil.formatNumber(""
									+ (Double.valueOf(numEdit.getText()
											.toString().trim()) + (double)numStep),2));
						}
					}
				}else{
					numEdit.setText(NumberUtil.formatNumber(""+numStep,2));
				}
			}
		}
			break;
		// 最大成交点差的CheckBox按钮和文字
		case R.id.otc_trade_cb_max_dif_point:
		case R.id.otc_trade_tv_max_dif_point:
			// A CheckBox toggles itself before its click listener runs, so only a label click
			// toggles it here; either way the spread field's enabled state then follows the box.
			if (view.getId() == R.id.otc_trade_tv_max_dif_point) maxDifCheckBox.setChecked(!maxDifCheckBox.isChecked());
			if (maxDifCheckBox.isChecked()) {
				maxDifEdit.setEnabled(true);
			} else {
				maxDifEdit.setEnabled(false);
			}
			break;
		// 订单按钮
		case R.id.otc_trade_btn_order: {
			// Tradability of the ware is checked before any input; a refused ware only shows a
			// message.
			if (OtcTradeRequester.isWareTradable((String) productInfo.get("WARE_ID"),2)){
				// Quantity must be numeric text no greater than HOLD_NUM; equality passes, e.g.
				// HOLD_NUM 5 accepts 5 and rejects 5.5.
				if (numEdit.getText().toString() == null
						|| "".equals(numEdit.getText().toString().trim())
						|| !NumberUtil.isNumber(numEdit.getText().toString()
								.trim())) {
					LoginRedirector.showMessage(
							OtcAtyTransMarketCP.this,
							"数量输入不正确");
				}else if(NumberUtil.toNumber(numEdit.getText().toString().trim()) > NumberUtil.toInteger((String) productInfo.get("HOLD_NUM")).intValue()){
					LoginRedirector.showMessage(
							OtcAtyTransMarketCP.this,
							"输入数量大于持仓量");
				} else {
					// A checked spread must be numeric and within 0 to maxDifRange inclusive;
					// break then leaves the switch without a confirmation dialog.
					if (maxDifCheckBox.isChecked()) {
						if (maxDifEdit.getText().toString() == null
								|| "".equals(maxDifEdit.getText().toString()
										.trim())
								|| !NumberUtil.isNumber(maxDifEdit.getText()
										.toString().trim())) {
							LoginRedirector.showMessage(
									OtcAtyTransMarketCP.this,
									"成交点差输入不正确");
							break;
						}

						if ((NumberUtil.toDouble(
								maxDifEdit.getText().toString().trim()) > maxDifRange)
								|| (NumberUtil.toDouble(
										maxDifEdit.getText().toString().trim()) < 0)) {
							LoginRedirector.showMessage(
									OtcAtyTransMarketCP.this,
									"有效成交点差范围：0-" + maxDifRange);
							break;
						}
					}
					// 创建确认窗口
					CustomDialogBuilder confirmDialog = new CustomDialogBuilder(this);
					View customView = getLayoutInflater().inflate(R.layout.confirm_order_dialog, null);
					TextView orderDirectionTitle = (TextView) customView.findViewById(R.id.order_direction_title);
					TextView orderDirection = (TextView) customView.findViewById(R.id.order_direction);
					TextView productIdTitle = (TextView) customView.findViewById(R.id.kind_id_title);
					TextView productId = (TextView) customView.findViewById(R.id.kind_id);
					productIdTitle.setText(getResources().getString(R.string.otc_ware) + ":");

					productId.setText((CharSequence) productInfo.get("WARE_NAME"));
					orderDirectionTitle.setText(getResources().getString(R.string.buy_or_sell) + ":");
					if (buySellMode == 1) {
						orderDirection.setText(getResources().getString(R.string.otc_open_position_buy));
					} else {
						orderDirection.setText(getResources().getString(R.string.otc_open_position_sell));
					}
					LinearLayout orderTypeLayout = (LinearLayout) customView.findViewById(R.id.ll_order_type);
					orderTypeLayout.setVisibility(View.GONE);
					TextView orderType = (TextView) customView.findViewById(R.id.order_type);
					orderType.setVisibility(View.GONE);

					TextView productPrice = (TextView) customView.findViewById(R.id.kind_price);
					if(isLimitPrice) {
						productPrice.setText(priceEdit.getText().toString());
					} else {
						productPrice.setText("市价");
					}

					TextView productNum = (TextView) customView.findViewById(R.id.kind_num);
					productNum.setText(numEdit.getText().toString());
					confirmDialog.setContentView(customView);
					confirmDialog.setTitle("下单信息确认");
					confirmDialog.setPositiveButton("确定", new SubmitConfirmListener(OtcAtyTransMarketCP.this));
					confirmDialog
							.setNegativeButton("取消", new EnableButtonListener(OtcAtyTransMarketCP.this));
					confirmDialog.create().show();
				}
			}else{
				LoginRedirector.showMessage(
						OtcAtyTransMarketCP.this,
						"该品种当前不允许进行交易");
			}

		}
			break;
		default:
			break;
		}
	}

}
