/*
 * Loads one page of articles. doInBackground turns its four string parameters (category, start
 * position, query type and last time) into a request for 20 items through queryYsh4105. On success
 * it clears items first when startPos is "0", appends the DATAS list and refreshes the adapter.
 * Failures go to the error handler or a generic message, and the pull-to-refresh state is ended in
 * every case.
 */
package com.quarilia.mit_atrade.information.activity;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 资讯信息请求
 *
 */
final class InformationListTask extends AsyncTask<String, String, Map> {
    final AtyInformation information;

    InformationListTask(AtyInformation information) {
        this.information = information;
    }

    @Override
    protected Map doInBackground(String... params) {
        // Every caller passes the parameters in the order category, startPos, queryType, lastTime;
        // fewer than four throws ArrayIndexOutOfBoundsException.
        String category = params[0];
        String startPos = params[1];
        String queryType = params[2];
        String lastTime = params[3];
        Map startMap = new HashMap();
        startMap.put("COUNT", "20");
        startMap.put("CATALOGUE", category);
        startMap.put("START_POS", startPos);
        startMap.put("QUERY_TYPE", queryType);
        startMap.put("LAST_TIME", lastTime);
        return information.dataSource.queryYsh4105(startMap);
    }

    @Override
    protected void onPostExecute(Map map) {
        super.onPostExecute(map);
        Logger.debug(AtyInformation.TAG, JsonFormatter.format(map.toString(), "  "));
        if (ResponseUtil.isSuccess(map)) {
            Logger.debug(AtyInformation.TAG, map.toString());
            // Reads the activity's current startPos rather than the value passed in, so the field
            // as it stands when the result arrives decides whether the list is cleared.
            if ("0".equals(information.startPos)) {
                information.items.clear();//从头加载时清空列表
            }
            ArrayList result = (ArrayList) map.get("DATAS");
            information.items.addAll(result);
            information.adapter.notifyDataSetChanged();
        } else {
            if (map != null && map.size() > 0) {
                information.helper.handleError(null, information.activity, map, true);
            } else {
                LoginRedirector.showMessage(information, "请求发生了异常，请稍后重试！");
            }
        }
        // Placed outside the if so the refresh indicator stops on both success and failure.
        information.listView.onRefreshComplete();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
