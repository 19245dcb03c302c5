/*
 * About screen that shows the app version and opens a server-address dialog from clicks on the
 * version text. That dialog has a connect button that starts as a test button and a default
 * button, each driven by its own listener class. Static helpers take the activity as a parameter
 * and work on its fields. A connection test reports back as message 1001. dispatchMessage then
 * closes the progress dialog and, on success, relabels the button to save and shows how long the
 * test took, measured from startTime.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

import java.util.Map;

/**
 * 关于我们：版本信息；连续点击版本号9次打开服务器地址配置
 */
public class AtySet_AboutUs extends AtyBase {

	/**
	 * Static, so each new instance replaces it in onCreate and it refers to the most recently
	 * created screen.
	 */
	static Handler handler;

	/**
	 * Static, so its count is shared by every instance; resetClickCount sets it back to zero.
	 */
	static int clickCount = 0;

	String serverAddress;

	/**
	 * Holds ATradeApp.baseUrl as it was when this screen was created.
	 */
	String defaultAddress;

	Dialog dialog;

	EditText ipInput, portInput;

	Button connectButton;

	/**
	 * Start of a connection test on the elapsedRealtime clock; dispatchMessage subtracts it from
	 * the current value to report milliseconds.
	 */
	long startTime;

	ConfigHelper configHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_about);
		handler = new AboutUsHandler(this);
		configHelper = new ConfigHelper(this);
		defaultAddress = ATradeApp.baseUrl;
		TextView versionText = (TextView) findViewById(R.id.about_tv_version);
		versionText.setText("V" + ATradeApp.versionName);
		versionText.setOnClickListener(new AboutUsVersionClickListener(this));
		findViewById(R.id.about_ibtn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	static boolean isNetworkConnected(Context context) {
		return ResponseUtil.isNetworkAvailable(context);
	}

	/** 切换服务器地址(ip:port 或 http://ip:port) */
	static void applyServerAddress(String address) {
		ATradeApp.baseUrl = address.startsWith("http://") ? address : "http://" + address;
	}

	static void showToast(AtySet_AboutUs aboutUs, String text) {
		LoginRedirector.showMessage(aboutUs, text);
	}

	static void resetClickCount() {
		clickCount = 0;
	}

	/** 服务器地址配置对话框：测试连接成功后按钮变为保存配置 */
	static void showServerConfigDialog(AtySet_AboutUs aboutUs) {
		// A fresh view is inflated on every call, so the input and button fields always refer to
		// the latest dialog.
		View view = LayoutInflater.from(aboutUs).inflate(R.layout.dialog_server_config, null);
		aboutUs.ipInput = (EditText) view.findViewById(R.id.server_edit_ip);
		aboutUs.portInput = (EditText) view.findViewById(R.id.server_edit_port);
		aboutUs.connectButton = (Button) view.findViewById(R.id.server_btn_connect);
		// The button starts in test mode; dispatchMessage relabels it after a successful test.
		aboutUs.connectButton.setText("测试连接");
		aboutUs.connectButton.setOnClickListener(new AboutUsServerConfigListener(aboutUs));
		view.findViewById(R.id.server_btn_default).setOnClickListener(new AboutUsClearConfigListener(aboutUs));
		// A new Dialog is created on each call and replaces any earlier reference held by the
		// activity.
		aboutUs.dialog = new Dialog(aboutUs);
		aboutUs.dialog.setTitle("服务器设置");
		aboutUs.dialog.setContentView(view);
		aboutUs.dialog.show();
	}

	/** 测试连接结果(1001) */
	static void dispatchMessage(AtySet_AboutUs aboutUs, Message msg) {
		// Only code 1001 is handled.
		if (msg.what != 1001)
			return;
		// The progress dialog closes before the result is checked, so it goes away on success and
		// on failure alike.
		aboutUs.configHelper.closeProgress();
		// msg.obj is expected to be the response map from the connection test.
		if (ResponseUtil.isSuccess((Map) msg.obj)) {
			aboutUs.connectButton.setText("保存配置");
			showToast(aboutUs, "连接成功，用时" + (SystemClock.elapsedRealtime() - aboutUs.startTime) + "毫秒");
		} else {
			showToast(aboutUs, "连接失败，请检查服务器地址");
		}
	}

	/**
	 * 服务器配置的保存与测试进度
	 */
	static final class ConfigHelper {
		/**
		 * Owner activity, used as the context for the progress dialog and for preferences.
		 */
		private final AtySet_AboutUs aboutUs;
		/**
		 * Null until showProgress runs; closeProgress checks for that.
		 */
		private ProgressDialog progress;

		ConfigHelper(AtySet_AboutUs aboutUs) {
			this.aboutUs = aboutUs;
		}

		void showProgress() {
			// Each call creates a new dialog and overwrites the reference, so only the latest one
			// can be dismissed later.
			progress = ProgressDialog.show(aboutUs, null, "正在测试连接……");
		}

		void closeProgress() {
			if (progress != null)
				progress.dismiss();
		}

		/** 保存"键=值"形式的配置 */
		void saveConfig(String config) {
			// The split happens at the first = only, so the value may itself contain =: url=a=b
			// stores key url with value a=b. A string without = gives one element, and pair[1]
			// then throws ArrayIndexOutOfBoundsException.
			String[] pair = config.split("=", 2);
			PreferenceUtil.putString(aboutUs, pair[0], pair[1]);
		}
	}
}
