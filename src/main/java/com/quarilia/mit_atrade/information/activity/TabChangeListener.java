/*
 * Reloads the news list from the start for the tab the user picks. It sets the category to the tab
 * name, resets the paging fields, runs the list task and scrolls the list back to its first row.
 */
package com.quarilia.mit_atrade.information.activity;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;
import com.quarilia.mit_atrade.commons.widget.OnTabTextSelectedListener;

final class TabChangeListener implements OnTabTextSelectedListener {
    final AtyInformation information;

    TabChangeListener(AtyInformation information) {
        this.information = information;
    }

    @Override
    public void onTabTextSelected(String name) {
        //将请求的参数还原
        information.category = name;
        information.startPos = "0";
        information.queryType = "";
        information.lastTime = "";

        //查询资讯列表
        if (ResponseUtil.isNetworkAvailable(information.activity)) {
            if (information.listTask.getStatus() == AsyncTask.Status.PENDING) {//作业没有启动
                information.listTask.execute(information.category, information.startPos, information.queryType, information.lastTime);
            } else if (information.listTask.getStatus() == AsyncTask.Status.RUNNING) {
                // A running load is cancelled and replaced. A cancelled AsyncTask calls
                // onCancelled instead of onPostExecute, so the old tab's results never reach
                // items.
                information.listTask.cancel(true);
                information.listTask = new InformationListTask(information);
                information.listTask.execute(information.category, information.startPos, information.queryType, information.lastTime);
            } else if (information.listTask.getStatus() == AsyncTask.Status.FINISHED) {
                information.listTask = new InformationListTask(information);
                information.listTask.execute(information.category, information.startPos, information.queryType, information.lastTime);
            }
        } else {
            LoginRedirector.redirect(information);
        }

        // Runs immediately, before the new tab's results arrive.
        information.listView.getRefreshableView().setSelection(0);
    }
}
