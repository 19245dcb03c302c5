/*
 * Settings screen for per-mode preferences that also opens the message list and about screens and
 * runs an update check. onCreate reads the saved start-page and order-kind choices for the current
 * trade pattern and routes every row click to onClick. Choosing a row does one of three things: it
 * opens a list dialog whose listener gets the picked index, it launches another screen, or it
 * starts a version check on a background thread. The check's result arrives as a Message, and the
 * static dispatchMessage turns it into a dialog for this activity.
 */
package com.quarilia.mit_atrade.trapattern.common.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.AppDownloader;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;
import com.quarilia.mit_atrade.trapattern.TradeType;
import com.quarilia.mit_atrade.trapattern.common.config.PatternInfo;

/**
 * 设置：默认启动页、默认下单品种、消息中心、版本检测、关于我们
 */
public class AtySet extends AtyBase implements View.OnClickListener {

	static final String logTag = Logger.getTag(AtySet.class);

	/**
	 * Created once in onCreate around this activity.
	 */
	Handler handler;

	String versionName;

	AppDownloader appDownloader;

	/**
	 * Set by dispatchMessage to the last comma-separated field of an update reply.
	 */
	String downloadUrl;

	/**
	 * Settings objects for four of the modes, loaded in onCreate; GXTW gets none on this screen.
	 */
	PatternInfo jqUserStore, otcUserStore, tzpUserStore, nfxgUserStore;

	/**
	 * Index 0 is shown for any stored value other than "2", and index 1 is shown for a stored "2".
	 */
	String[] startPageItems = { "行情报价", "自选行情" };

	String[] orderKindItems = { "全部品种", "自选品种" };

	TextView startPageText, orderKindText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		handler = new SetHandler(this);
		versionName = ATradeApp.versionName;
		jqUserStore = ATradeApp.appConfig.getPatternInfo(TradeType.JQ);
		otcUserStore = ATradeApp.appConfig.getPatternInfo(TradeType.OTC);
		tzpUserStore = ATradeApp.appConfig.getPatternInfo(TradeType.TZP);
		nfxgUserStore = ATradeApp.appConfig.getPatternInfo(TradeType.NFXG);
		startPageText = (TextView) findViewById(R.id.set_tv_start_page);
		orderKindText = (TextView) findViewById(R.id.set_tv_order_kind);
		((TextView) findViewById(R.id.set_tv_version)).setText("V" + versionName);
		// 显示已保存的设置
		String pattern = ATradeApp.tradePattern.toString().toLowerCase();
		// JQ uses the unprefixed key defaultOrderKinds, and every other mode puts its lowercased
		// name first. For example, OTC reads otcDefaultOrderKinds and its start page from
		// otcDefaultStartPage.
		String kindKey = TradeType.JQ.equals(ATradeApp.tradePattern) ? "defaultOrderKinds" : pattern + "DefaultOrderKinds";
		// A stored "2" picks the second label; any other stored value, including none, falls back
		// to the first.
		startPageText.setText(startPageItems["2".equals(PreferenceUtil.getString(this, pattern + "DefaultStartPage")) ? 1 : 0]);
		orderKindText.setText(orderKindItems["2".equals(PreferenceUtil.getString(this, kindKey)) ? 1 : 0]);
		// All six clickable views share this activity as their listener, and onClick tells them
		// apart by view id.
		for (int id : new int[] { R.id.set_ibtn_back, R.id.set_layout_start_page, R.id.set_layout_order_kind,
				R.id.set_layout_msg, R.id.set_layout_update, R.id.set_layout_about }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.set_ibtn_back:
			finish();
			break;
		case R.id.set_layout_start_page:
			new AlertDialog.Builder(this).setTitle("默认启动页").setItems(startPageItems, new DefaultStartPageListener(this)).show();
			break;
		case R.id.set_layout_order_kind:
			new AlertDialog.Builder(this).setTitle("默认下单品种").setItems(orderKindItems, new DefaultOrderKindListener(this)).show();
			break;
		case R.id.set_layout_msg:
			launchActivity(AtyMsgList.class, false);
			break;
		case R.id.set_layout_update:
			// The check starts only when a network is available. It runs on its own thread so the
			// request stays off the UI thread.
			if (ResponseUtil.isNetworkAvailable(this)) {
				new Thread(new VersionCheckRunnable(this)).start();
			} else {
				LoginRedirector.showNetworkError(this);
			}
			break;
		case R.id.set_layout_about:
			launchActivity(AtySet_AboutUs.class, false);
			break;
		default:
			break;
		}
	}

	/** 需要先登录交易账号 */
	static void showLoginRequired(AtySet set) {
		LoginRedirector.showMessage(set, "请先登录交易账号");
	}

	/**
	 * 版本检测结果(123456)：arg1 0成功 1失败；obj为"A"(已是最新)或"标志,更新日志,版本,发布日期,下载地址"
	 */
	static void dispatchMessage(AtySet set, Message msg) {
		// Only message code 123456 is handled; any other code returns before a dialog is built.
		if (msg.what != 123456)
			return;
		CommonDialogBuilder builder = new CommonDialogBuilder(set).setTitle("版本更新");
		// On failure the dialog shows the reply text when there is one, and a generic failure
		// message otherwise.
		if (msg.arg1 != 0) {
			builder.setMessage(msg.obj == null ? "版本检测失败" : msg.obj.toString())
					.setPositiveButton("确定", new AtySetDismissListener(set));
		} else if ("A".equals(msg.obj)) {
			builder.setMessage("当前已是最新版本").setPositiveButton("确定", new AtySetNoopListener(set));
		} else {
			// With the five fields flag, changelog, version, date and address, the version comes
			// from index 2 and the date from index 3. The download address is taken from the last
			// field, which is index 4 in that case.
			String[] info = msg.obj.toString().split(",");
			set.downloadUrl = info[info.length - 1];
			// The changelog field goes through toSafeString and toHtml before Html.fromHtml
			// renders it as text below the version and date.
			builder.setMessage("最新版本：" + info[2] + "\n发布日期：" + info[3] + "\n"
					+ Html.fromHtml(ResponseUtil.toHtml(ResponseUtil.toSafeString(info[1]))))
					.setPositiveButton("更新", new RestartListener(set))
					.setNegativeButton("取消", new AtySetCloseListener(set));
		}
		builder.create(Boolean.TRUE).show();
	}
}
