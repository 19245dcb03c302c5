/*
 * Fetches banners with TYPE "1" through queryYsh4111. On success it stops the auto scroll, refills
 * the shared banners list, builds a new ImagePagerAdapter for the pager, jumps to a middle
 * position and restarts the auto scroll. Failures go to the error handler, or to a generic message
 * when the response is empty.
 */
package com.quarilia.mit_atrade.information.activity;

import android.os.AsyncTask;

import com.quarilia.mit_atrade.commons.base.log.Logger;
import com.quarilia.mit_atrade.commons.util.ResponseUtil;
import com.quarilia.mit_atrade.commons.util.json.JsonFormatter;
import com.quarilia.mit_atrade.commons.util.toast.LoginRedirector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告界面请求
 *
 */
final class InformationTypeTask extends AsyncTask<Void, String, Map> {
    final AtyInformation information;

    InformationTypeTask(AtyInformation information) {
        this.information = information;
    }

    @Override
    protected Map doInBackground(Void... params) {
        Map startMap = new HashMap();
        startMap.put("TYPE", "1");
        return information.dataSource.queryYsh4111(startMap);
    }

    @Override
    protected void onPostExecute(Map map) {
        super.onPostExecute(map);
        Logger.debug(AtyInformation.TAG, JsonFormatter.format(map.toString(), "  "));
        if (ResponseUtil.isSuccess(map)) {
            Logger.debug(AtyInformation.TAG, map.toString());
            // Stopped before the pager's data and adapter are swapped, so no scroll message fires
            // during the change.
            information.stopAutoScroll();
            information.banners.clear();
            information.banners.addAll((List) map.get("DATAS"));

            information.bannerAdapter = new ImagePagerAdapter(information.activity, information.banners, information.viewPager);

            information.viewPager.setAdapter(information.bannerAdapter);

            // Starting at size × 1000 leaves room to scroll backwards and lands on the first
            // banner. For example, with 4 banners the pager starts at item 4000, and 4000 % 4 = 0.
            information.viewPager.setCurrentItem(information.banners.size() * 1000);

            // Restarts the 3000 ms scroll loop on the new adapter.
            information.buildMenuItems();
        } else {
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
    }

}
