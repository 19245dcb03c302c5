/*
 * Dialog button listener that, on click, closes the dialog, starts an AppDownloader on the URL
 * stored under the map's DOWNURL key, then finishes the activity.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.app.Activity;
import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.AppDownloader;

import java.util.Map;

public final class DownloadClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    final Map params;

    public DownloadClickListener(Activity aty, Map map) {
        activity = aty;
        params = map;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The map must hold a non-null DOWNURL value, otherwise toString throws before the
        // activity is finished.
        dialoginterface.dismiss();
        (new AppDownloader(activity)).download(params.get("DOWNURL").toString());
        activity.finish();
    }
}
