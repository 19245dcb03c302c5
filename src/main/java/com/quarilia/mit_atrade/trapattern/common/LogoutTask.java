/*
 * Sends the logout request off the UI thread and applies the result on it. doInBackground sends
 * the stored alias as PWDINDEX through CommonAdapter.queryMt1008. onPostExecute relies on the
 * popup and activity that LogoutDialog.showLogoutDialog stored.
 */
package com.quarilia.mit_atrade.trapattern.common;

import android.os.AsyncTask;
import android.widget.Toast;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.adapter.CommonAdapter;
import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销异步
 */
final class LogoutTask extends AsyncTask<Object, Object, Object> {

	@Override
	protected final Object doInBackground(Object... params) {
		Map<String, String> request = new HashMap<String, String>();
		request.put("PWDINDEX", ATradeApp.appConfig.getPatternInfo().getAlias());// 在config中取得Mit_SecurID放入
		return new CommonAdapter().queryMt1008(request);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is treated as a string map; the cast is unchecked.
		Map<String, String> response = (Map<String, String>) result;
		super.onPostExecute(response);
		Logger.debug(LogoutDialog.logTag, JsonFormatter.format(response.toString(), "  "));
		if (ResponseUtil.isSuccess(response)) {
			// The login pattern info is reset first, then the popup is dismissed, the activity
			// manager's finishAll runs and the current activity is finished too.
			ATradeApp.appConfig.getPatternInfo().resetAll();//置空,重建登录连接
			LogoutDialog.popupWindow.dismiss();
			// 退出程序
			LogoutDialog.activity.getActivityManager().finishAll();
			LogoutDialog.activity.finish();
		} else {
			String msg;
			// An empty MSG falls back to a fixed retry message; otherwise the server's MSG text is
			// shown.
			if (StringUtil.isEmpty(response.get("MSG").toString())) {
				msg = "登出失败,请重试";
			} else {
				msg = response.get("MSG").toString();
			}
			Toast.makeText(LogoutDialog.activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
