/*
 * Handles both pull directions of the news list. Pull-down resets the shared request fields to
 * load from the start; pull-up asks for the next page after the CREATE_TIME of the last item
 * shown. Both then run the list task: a new instance if the last one finished, a wait message if
 * one is still running, and LoginRedirector.redirect when offline.
 */
package com.quarilia.mit_atrade.information.activity;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.third.pulltorefresh.OnPullRefreshListener;

import java.util.Map;

final class RefreshListener implements OnPullRefreshListener {
    final AtyInformation information;

    RefreshListener(AtyInformation information) {
        this.information = information;
    }

    //下拉更新事件
    @Override
    public void onRefresh() {
        //将请求的参数还原
        information.startPos = "0";
        information.queryType = "";
        information.lastTime = "";
        //查询资讯列表
        if (ResponseUtil.isNetworkAvailable(information.activity)) {
            if (information.listTask.getStatus() == AsyncTask.Status.PENDING) {//作业没有启动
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

    //上拉刷新更多
    @Override
    public void onLoadMore() {
        // With nothing loaded there is no last item to page from, so the refresh ends at once.
        if (information.items == null || information.items.size() <= 0) {
            information.listView.onRefreshComplete(); //无可加载的数据时结束刷新
            return;
        }
        // An empty startPos means the result is appended and the list is never cleared.
        information.startPos = "";
        information.queryType = "NEXT";
        // The last item's CREATE_TIME is trimmed of surrounding spaces and sent as LAST_TIME with
        // QUERY_TYPE NEXT.
        information.lastTime = ((Map) information.items.get(information.items.size() - 1)).get("CREATE_TIME").toString().trim();
        //加载下一页数据
        //查询资讯列表
        if (ResponseUtil.isNetworkAvailable(information.activity)) {
            if (information.listTask.getStatus() == AsyncTask.Status.PENDING) {//作业没有启动
                information.listTask.execute(information.category, information.startPos, information.queryType, information.lastTime);
            } else if (information.listTask.getStatus() == AsyncTask.Status.RUNNING) {
                // A running load is not interrupted; this pull only shows the message, and the
                // running task ends the refresh when it completes.
                LoginRedirector.showMessage(information, "请稍后，正在请求...");
            } else if (information.listTask.getStatus() == AsyncTask.Status.FINISHED) {
                information.listTask = new InformationListTask(information);
                information.listTask.execute(information.category, information.startPos, information.queryType, information.lastTime);
            }
        } else {
            LoginRedirector.redirect(information);
        }
    }
}
