/*
 * Runs the trading login screen: an account field that suggests saved accounts, a password field
 * with a show/hide toggle, and a check code that a background thread fetches. A login tap checks
 * the typed code against the fetched value and that both credentials are filled, shows a progress
 * dialog and starts a background login. handleLoginMessage reacts to results by message code: 0
 * shows a new check code, 1 finishes a login, and 2 stores risk, agreement and signature values. A
 * successful login records the user identity for the current trade pattern and updates the
 * saved-account list. It then opens either the risk tip page or the trade page. onResume resets
 * the inputs, picks the account-list key for the pattern, restores the signature and requests a
 * fresh check code.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.map.MapUtil;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.dialog.CustomProgressDialog;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.DeviceInfo;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;
import com.quarilia.mit_atrade.trapattern.jq.adapter.AutoCompleteAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * @功能描述 用户登录界面
 * 
 */
public class AtyLogin extends AtyBase implements View.OnClickListener {

	static final String TAG = Logger.getTag(AtyLogin.class);
	/* 返回键 */
	private ImageButton backButton;
	/* 客户端标题栏 */
	private TextView titleView;
	/* 账号输入框 */
	AutoCompleteTextView accountInput;
	/* 密码输入框 */
	EditText passwordInput;
	/* 显示密码 */
	private CheckBox showPasswordBox;
	/* 保存账号 */
	CheckBox saveAccountBox;
	/* 保存账号文本 */
	private TextView saveAccountText;
	/* 验证码输入框 */
	EditText checkCodeInput;
	/* 进度条 */
	ProgressBar checkCodeProgress;
	/* 验证码 */
	Button checkCodeButton;
	/**
	 * The most recent check code from a code-0 message. A login tap compares the typed code to it
	 * exactly, so while it is still null every non-empty entry is rejected.
	 */
	String checkCode;
	/* 用户登录 */
	private Button loginButton;
	/* 账号列表KEY */
	String userListKey;
	/* 阻塞提示框 */
	CustomProgressDialog progressDialog;
	/* 登录响应Handler */
	Handler handler;
	/* 获取验证码的线程 */
	LoginFetchThread checkCodeTask;
	/* 取得设备标识码 */
	private TelephonyManager telephonyManager;
	private DisplayMetrics displayMetrics;

	DeviceInfo deviceInfo;

	private String deviceToken;

	/**
	 * Set to true when login sends the user to the risk tip page. onBackPressed then resets the
	 * current pattern's stored identity.
	 */
	boolean riskTipShown = false;

	/**
	 * Loaded from the boolean preference "<account>FIRSTRISKFLAG". When RISKFLAG is "B", the risk
	 * tip is shown only while this is false.
	 */
	Boolean firstRiskFlag = false;

	/**
	 * 处理验证码、登录及签名更新线程返回的消息
	 */
	static void handleLoginMessage(AtyLogin login, Message message) {
		// Message codes: 0 is a check-code result, 1 is a login result and 2 is a signature-update
		// result. Any other code is ignored.
		switch (message.what) {
		case 0: // 获取验证码
			// The task is cleared and the code button shown again before the result is checked, so
			// the user can tap to retry even after a failed fetch.
			login.checkCodeTask = null;
			login.checkCodeProgress.setVisibility(View.GONE);
			login.checkCodeButton.setVisibility(View.VISIBLE);
			if (message.obj != null) {
				Map map = (Map) message.obj;
				if (ResponseUtil.isSuccess(map)) {
					// CONTENT is kept for comparison and is also shown as the button text, which
					// is the code the user must type.
					login.checkCode = ((String) map.get("CONTENT")).toString();
					login.checkCodeButton.setText(((String) map.get("CONTENT")).toString());
				} else {
					LoginRedirector.showMessage(login, "获取验证码失败");
				}
			} else {
				LoginRedirector.showMessage(login, "获取验证码失败");
			}
			break;
		case 1: // 登录
			// The dialog shown by the login tap is dismissed before any branch, whatever the
			// outcome.
			login.progressDialog.dismiss();
			if (message.obj != null) {
				Map map = (Map) message.obj;
				if (ResponseUtil.isSuccess(map)) {
					// The pattern info object is filled in place. Every handled pattern stores the
					// trimmed account as name and PWDINDEX as alias. OTC also copies TRADERID,
					// PERCUSTID and PERCUSTNO from the first DATAS row into code, label and
					// detail, and NFXG copies MEMBER into detail.
					PatternInfo user = ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern);
					if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
						user.setName(login.accountInput.getText().toString().trim());
						user.setAlias(map.get("PWDINDEX").toString());
					} else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
						user.setName(login.accountInput.getText().toString().trim());
						user.setAlias(map.get("PWDINDEX").toString());
						if (MapUtil.hasValue(map, "DATAS")) {
							ArrayList datas = (ArrayList) map.get("DATAS");
							if (datas.size() > 0) {
								Map data = (Map) datas.get(0);
								user.code = ((String) data.get("TRADERID")).toString();
								user.label = ((String) data.get("PERCUSTID")).toString();
								user.detail = ((String) data.get("PERCUSTNO")).toString();
							}
						}
					} else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
						user.setName(login.accountInput.getText().toString().trim());
						user.setAlias(map.get("PWDINDEX").toString());
					} else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
						user.setName(login.accountInput.getText().toString().trim());
						user.setAlias(map.get("PWDINDEX").toString());
						if (MapUtil.hasValue(map, "DATAS")) {
							ArrayList datas = (ArrayList) map.get("DATAS");
							if (datas.size() > 0) {
								user.detail = ((String) ((Map) datas.get(0)).get("MEMBER")).toString();
							}
						}
					}
					// 保存或移除账号记录，最近登录的账号放在最后
					if (login.saveAccountBox.isChecked()) {
						// The saved list is one comma-joined string, with the most recent account
						// last.
						if (PreferenceUtil.contains(login, login.userListKey)) {
							// This is a substring test on the whole joined string. When it
							// matches, the list is rebuilt so that the account moves to the end.
							if (!PreferenceUtil.getString(login, login.userListKey)
									.contains(login.accountInput.getText().toString().trim())) {
								PreferenceUtil.putString(login, login.userListKey,
										PreferenceUtil.getString(login, login.userListKey) + ","
												+ login.accountInput.getText().toString().trim());
							} else {
								// Drops every entry equal to the account and then appends it. For
								// example, ",a,b,c" with account b splits to ["","a","b","c"],
								// keeps ["","a","c"], appends b, joins to ",a,c,b," and is cut to
								// ",a,c,b".
								ArrayList accounts = new ArrayList<>();
								String[] userList = PreferenceUtil.getString(login, login.userListKey).split(",");
								for (int i = 0; i < userList.length; i++) {
									if (!userList[i].equals(login.accountInput.getText().toString().trim())) {
										accounts.add(userList[i]);
									}
								}
								accounts.add(login.accountInput.getText().toString().trim());
								StringBuilder builder = new StringBuilder("");
								for (int i = 0; i < accounts.size(); i++) {
									builder.append((String) accounts.get(i) + ",");
								}
								String joined = builder.toString();
								// The builder length equals the joined length, so this removes
								// only the trailing comma.
								PreferenceUtil.putString(login, login.userListKey,
										joined.substring(0, builder.length() - 1));
							}
						} else {
							// The first saved account is stored with a leading comma, e.g. ",a".
							// Later splits therefore always start with an empty entry.
							PreferenceUtil.putString(login, login.userListKey,
									"," + login.accountInput.getText().toString().trim());
						}
					} else {
						// With saving unchecked, the account is removed from the saved list. For
						// example, ",a,b" with account a keeps ["","b"], which joins to ",b," and
						// is cut to ",b".
						ArrayList accounts = new ArrayList<>();
						if (PreferenceUtil.contains(login, login.userListKey)) {
							String[] userList = PreferenceUtil.getString(login, login.userListKey).split(",");
							for (int i = 0; i < userList.length; i++) {
								if (!userList[i].equals(login.accountInput.getText().toString().trim())) {
									accounts.add(userList[i]);
								}
							}
							StringBuilder builder = new StringBuilder("");
							for (int i = 0; i < accounts.size(); i++) {
								builder.append((String) accounts.get(i) + ",");
							}
							String joined = builder.toString();
							PreferenceUtil.putString(login, login.userListKey,
									joined.substring(0, builder.length() - 1));
						}
					}
					// RISKFLAG, written by a code-2 message, picks the route. "A" always shows the
					// risk tip with isRemeber false. "B" shows it with isRemeber true only when
					// firstRiskFlag is false. Any other value, "C" included, opens the trade page.
					// Showing the tip also finishes this activity.
					if (PreferenceUtil.contains(login, "RISKFLAG")) {
						String riskFlag = PreferenceUtil.getString(login, "RISKFLAG").toString();
						Intent intent = new Intent();
						intent.setClass(login, AtyShowRiskTip.class);
						Bundle bundle = new Bundle();
						bundle.putString("account", login.accountInput.getText().toString().trim());
						login.firstRiskFlag = PreferenceUtil.getBoolean(login,
								login.accountInput.getText().toString().trim() + "FIRSTRISKFLAG");
						if ("A".equals(riskFlag)) {
							bundle.putBoolean("isRemeber", false);
							login.riskTipShown = true;
							intent.putExtras(bundle);
							login.startActivity(intent);
							login.finish();
						} else if (!login.firstRiskFlag && "B".equals(riskFlag)) {
							bundle.putBoolean("isRemeber", true);
							login.riskTipShown = true;
							intent.putExtras(bundle);
							login.startActivity(intent);
							login.finish();
						} else if ("C".equals(riskFlag)) {
							ATradeApp.openTradePage(login);
						} else {
							ATradeApp.openTradePage(login);
						}
					} else {
						ATradeApp.openTradePage(login);
					}
				} else {
					// A rejected login clears the password, the typed code and the displayed code.
					// A new code is then fetched below, so the old code can never be reused.
					login.passwordInput.setText("");
					login.checkCodeInput.setText("");
					login.checkCodeButton.setText("");
					if (MapUtil.hasValue(map, "STATE")) {
						// STATE "102" starts device-info collection instead of showing a message.
						if ("102".equals(map.get("STATE").toString().trim())) {
							login.uploadDeviceInfo();
						} else if (MapUtil.hasValue(map, "MSG")) {
							LoginRedirector.showMessage(login, map.get("MSG").toString());
						} else {
							LoginRedirector.showMessage(login, "登录系统失败，请重试");
						}
					} else {
						LoginRedirector.showMessage(login, "登录系统失败，请重试");
					}
					login.checkCodeTask = new LoginFetchThread(login);
					login.checkCodeTask.start();
				}
			} else {
				LoginRedirector.showMessage(login, "登录系统失败");
			}
			break;
		// On success each of RISKFLAG, AGREEFLAG and SIGNATURE is stored only if present. On
		// failure the response goes to helper.handleError with a LoginResultCallback.
		case 2: // 更新签名
			if (message.obj != null) {
				Map map = (Map) message.obj;
				if (ResponseUtil.isSuccess(map)) {
					if (MapUtil.hasValue(map, "RISKFLAG")) {
						PreferenceUtil.putString(login, "RISKFLAG", map.get("RISKFLAG").toString());
					}
					if (MapUtil.hasValue(map, "AGREEFLAG")) {
						PreferenceUtil.putString(login, "AGREEFLAG", map.get("AGREEFLAG").toString());
					}
					if (MapUtil.hasValue(map, "SIGNATURE")) {
						PreferenceUtil.putString(login, "SIGNATURE", map.get("SIGNATURE").toString());
						// The signature is stored in preferences and in the app config, so the
						// in-memory and saved copies agree. onResume reads the saved copy only
						// when the in-memory one is null.
						ATradeApp.appConfig.setSignature(map.get("SIGNATURE").toString());
					}
				} else {
					login.helper.handleError(new LoginResultCallback(login), login, map, true);
				}
			} else {
				LoginRedirector.showMessage(login, "更新签名失败");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 采集设备信息
	 */
	final void uploadDeviceInfo() {
		// Builds a new DeviceInfo on every call and keeps it in the field.
		deviceInfo = new DeviceInfo();

		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		deviceInfo.setBrand(android.os.Build.BRAND); // 设备品牌
		deviceInfo.setModel(android.os.Build.MODEL); // 设备型号
		deviceInfo.setOs("Android"); // 操作系统
		deviceInfo.setOsVersion(android.os.Build.VERSION.RELEASE); // 操作系统版本号
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); 
		// Resolution is written as width x height in pixels, e.g. "1080x1920", and density as its
		// float text, e.g. "3.0".
		deviceInfo.setResolution(displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);     //设备分辨率
		deviceInfo.setDensity(displayMetrics.density + "");
		// getDeviceId needs the phone-state permission; a device or OS level that refuses it
		// leaves the identifier empty.
		String uniqueId;
		try {
			uniqueId = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			uniqueId = null;
		}
		deviceInfo.setUniqueId(uniqueId); // 设备标识码
		deviceInfo.setOsId(android.os.Build.ID); // 系统构建号
		// The terminal version and type "A" are fixed values. The device token comes from the
		// "mToken" preference.
		deviceInfo.setTerminalVersion("4.7");
		deviceInfo.setDeviceToken(PreferenceUtil.getString(this, "mToken"));

		deviceInfo.setType("A");
		
        // The upload runs on a new thread only when the network is available. Otherwise the
        // network error is shown and nothing is sent.
        if (ResponseUtil.isNetworkAvailable(this)) {

            new Thread(new LoginFetchRunnable(this)).start();
        } else {
            LoginRedirector.showNetworkError(this);
        }
		
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the quotation page instead of the default finish. The identity is
		// reset first if the risk tip route was taken.
		if (riskTipShown) {
			ATradeApp.appConfig.getPatternInfo(ATradeApp.tradePattern).resetAll();
		}
		ATradeApp.openQuotationPage(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The handler and progress dialog are created before any view is wired, so both exist
		// before a click can start a thread.
		handler = new LoginHandler(this);
		progressDialog = CustomProgressDialog.create(this);
		// 获得回退按钮
		backButton = (ImageButton) findViewById(R.id.trade_ibtn_back);
		backButton.setOnClickListener(this);
		// 获得标题
		titleView = (TextView) findViewById(R.id.trade_tv_title);
		// OTC takes title entry 7. JQ and every other pattern take entry 4.
		if (!TradeType.JQ.equals(ATradeApp.tradePattern)) {
			if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
				titleView.setText((CharSequence) ATradeApp.appConfig.getTitles().get(7));
			} else {
				titleView.setText((CharSequence) ATradeApp.appConfig.getTitles().get(4));
			}
		} else {
			titleView.setText((CharSequence) ATradeApp.appConfig.getTitles().get(4));
		}
		// 获得账号输入框
		accountInput = (AutoCompleteTextView) findViewById(R.id.trade_edit_login_account);
		// 获得密码输入框
		passwordInput = (EditText) findViewById(R.id.trade_edit_login_pswd);
		// 获得显示密码按钮
		showPasswordBox = (CheckBox) findViewById(R.id.trade_cb_show_login_pswd);
		showPasswordBox.setOnClickListener(this);
		// 获得验证码输入框
		checkCodeInput = (EditText) findViewById(R.id.trade_edit_login_check_code);
		// 获得验证码按钮
		checkCodeButton = (Button) findViewById(R.id.trade_btn_check_code);
		checkCodeButton.setOnClickListener(this);
		// The code button stays hidden until a code-0 message makes it visible.
		checkCodeButton.setVisibility(View.GONE);
		// 获得登录按钮
		loginButton = (Button) findViewById(R.id.trade_btn_login);
		loginButton.setOnClickListener(this);
		saveAccountBox = (CheckBox) findViewById(R.id.trade_cb_save_account);
		// Checked by default, so a successful login saves the account unless the user unchecks the
		// box.
		saveAccountBox.setChecked(true);
		// 获得刷新验证码进度条
		checkCodeProgress = (ProgressBar) findViewById(R.id.trade_pbar_refresh_check_code);
		saveAccountText = (TextView) findViewById(R.id.trade_tv_save_account);
		saveAccountText.setOnClickListener(this);
	}

	/**
	 * @功能描述 按钮事件
	 * 
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.trade_ibtn_back: // 返回
			hideKeyboard();
			onBackPressed();
			break;
		case R.id.trade_cb_show_login_pswd: // 点击密码显示／隐藏按钮
			if (showPasswordBox.isChecked()) {
				passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				// 光标置于密码框最后
				passwordInput.setSelection(passwordInput.getText().toString().length());
			} else {
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// 光标置于密码框最后
				passwordInput.setSelection(passwordInput.getText().toString().length());
			}
			break;
		case R.id.trade_tv_save_account:// 点击保存账号文字
			// Tapping the label toggles the checkbox, as if the box itself were tapped.
			saveAccountBox.setChecked(!saveAccountBox.isChecked());
			break;
		case R.id.trade_btn_check_code: // 点击刷新验证码
			// 获取验证码
			checkCodeProgress.setVisibility(View.VISIBLE);
			checkCodeButton.setVisibility(View.GONE);
			// A manual refresh replaces checkCodeTask with a new thread. Any earlier thread is not
			// stopped.
			checkCodeTask = new LoginFetchThread(this);
			checkCodeTask.start();
			break;
		case R.id.trade_btn_login: // 点击登录按钮
			hideKeyboard();
			// The checks run in order: check code, then credentials, then network. The first
			// failure shows a message and returns.
			if (checkCodeInput.getText().toString().trim().equals("")) {
				LoginRedirector.showMessage(this, "请输入验证码！");
				return;
			} else if (!checkCodeInput.getText().toString().trim()
					.equals(checkCode)) {
				LoginRedirector.showMessage(this, "验证码输入无效！");
				return;
			}
			if (accountInput.getText().toString().trim().equals("")
					|| passwordInput.getText().toString().trim().equals("")) {
				LoginRedirector.showMessage(this, "账号或密码输入不完整！");
				return;
			}
			if (ResponseUtil.isNetworkAvailable(this)) {
				progressDialog.setTitle("正在登录系统");
				CustomProgressDialog.setLoadingMessage("请稍候……");
				progressDialog.show();
				// Login runs on a new thread. The progress dialog stays up until a code-1 message
				// dismisses it.
				new Thread(new LoginRunnable(this)).start();
			} else {
				LoginRedirector.showNetworkError(this);
			}

			break;
		default:
			break;
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so returning to the screen never shows a previous password or
        // code.
        passwordInput.setText("");
        checkCodeInput.setText("");
        checkCodeInput.setText("");
        // Each trade pattern keeps its own saved-account list. Any other pattern leaves
        // userListKey unchanged.
        if (TradeType.JQ.equals(ATradeApp.tradePattern)) {
            userListKey = "jq_user_list";
        } else if (TradeType.TZP.equals(ATradeApp.tradePattern)) {
            userListKey = "tzp_user_list";
        } else if (TradeType.OTC.equals(ATradeApp.tradePattern)) {
            userListKey = "otc_user_list";
        } else if (TradeType.NFXG.equals(ATradeApp.tradePattern)) {
            userListKey = "nfxg_user_list";
        }
        if (PreferenceUtil.contains(this, userListKey)) {
            ArrayList<String> list = new ArrayList<String>();
            // Split drops trailing empty strings but keeps the leading one, so ",a,c,b" gives
            // ["","a","c","b"]. The adapter receives the empty entry too.
            String[] userList = PreferenceUtil.getString(this, userListKey).split(",");

            for (int i = 0; i < userList.length; i++) {
                list.add(userList[i]);
            }
            AutoCompleteAdapter usernameAdapter = new AutoCompleteAdapter(
                    AtyLogin.this, list, userListKey);
            accountInput.setAdapter(usernameAdapter);
            // Prefills the last entry, the most recently saved account ("b" above), and moves
            // focus to the password field.
            accountInput.setText(userList[userList.length - 1]);
            passwordInput.requestFocus();
            showWindowSoftInput(passwordInput);
        } else {
            showWindowSoftInput(accountInput);
        }
        //保存签名信息
        String signature=ATradeApp.appConfig.getSignature();
        String SIGNATURE = "SIGNATURE";
        // The signature is loaded from preferences only when the app config has none in memory.
        if (signature == null) {
            signature = PreferenceUtil.getString(this, SIGNATURE);
            ATradeApp.appConfig.setSignature(signature);
        }
        // Each resume requests a new check code, since the previous one no longer matches the
        // cleared input.
        if (ResponseUtil.isNetworkAvailable(this)) {
            checkCodeTask = new LoginFetchThread(this);
            checkCodeTask.start();
        } else {
            LoginRedirector.showNetworkError(this);
        }

    }
}
