package com.quarilia.mit_atrade.market.activity.optional;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.util.AppDownloader;

import java.util.Map;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final AtyOptionalBase activity;

    final Map params;

    DownloadClickListener(AtyOptionalBase aty, Map map) {
        activity = aty;
        params = map;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // The dialog is dismissed first. DOWNURL must be present, because a missing key throws
        // here before finish runs.
        dialoginterface.dismiss();
        (new AppDownloader(activity)).download(params.get("DOWNURL").toString());
        activity.finish();
    }
}
