/*
 * Fetches the list of columns in the background through dataSource.queryYsh4110 and shows the
 * progress bar while the request runs. On success it copies each entry's NAME into categoryNames
 * and the tabs, makes the first name the current category, and starts or restarts the list task
 * with the screen's shared request fields. A failed response goes to the error handler, or to a
 * generic retry message when the response is empty.
 */
package com.quarilia.mit_atrade.information.activity;

import android.os.AsyncTask;
import android.view.View;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目请求
 *
 */
final class CategoryTask extends AsyncTask<Void, String, Map> {
    final AtyInformation information;

    CategoryTask(AtyInformation information) {
        this.information = information;
    }

    @Override
    protected Map doInBackground(Void... params) {
        // This query is sent with an empty parameter map.
        Map startMap = new HashMap();
        return information.dataSource.queryYsh4110(startMap);
    }

    @Override
    protected void onPostExecute(Map map) {
        super.onPostExecute(map);
        Logger.debug(AtyInformation.TAG, JsonFormatter.format(map.toString(), "  "));
        // Hidden before the success check, so the bar disappears on failure too.
        information.progressBar.setVisibility(View.GONE);
        if (ResponseUtil.isSuccess(map)) {
            Logger.debug(AtyInformation.TAG, map.toString());
            List category = (List) map.get("DATAS");
            // A missing or empty DATAS list leaves the tabs and categoryNames unchanged and starts
            // no list load.
            if (category != null && category.size() > 0) {
                information.categoryNames = new String[category.size()];
                for (int i = 0; i < category.size(); i++) {
                    Map subData = (Map) category.get(i);
                    information.categoryNames[i] = (String) subData.get("NAME");
                }
                information.tabs.setTitles(information.categoryNames);
                // The first tab's name becomes the category sent by the list task, so names
                // ["A","B"] load "A" first.
                information.category = information.categoryNames[0];
                //查询资讯列表
                if (ResponseUtil.isNetworkAvailable(information.activity)) {
                    if (information.listTask.getStatus() == AsyncTask.Status.PENDING) {//作业没有启动
                        // The parameter order must match InformationListTask.doInBackground:
                        // category, startPos, queryType, lastTime.
                        information.listTask.execute(information.category, information.startPos, information.queryType, information.lastTime);
                    } else if (information.listTask.getStatus() == AsyncTask.Status.RUNNING) {
                        LoginRedirector.showMessage(information, "请稍后，正在请求...");
                    } else if (information.listTask.getStatus() == AsyncTask.Status.FINISHED) {
                        information.listTask = new InformationListTask(information);
                        information.listTask.execute(information.category, information.startPos, information.queryType, information.lastTime);
                    }
                } else {
                    LoginRedirector.redirect(information);
                }
            }
        } else {
            // A non-empty failure map goes to the error handler; a null or empty one only gets the
            // generic retry message.
            if (map != null && map.size() > 0) {
                information.helper.handleError(null, information.activity, map, true);
            } else {
                LoginRedirector.showMessage(information, "请求发生了异常，请稍后重试！");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        information.progressBar.setVisibility(View.VISIBLE);
    }
}
