/*
 * Dialog button that dismisses the dialog, opens the second configured tab page without saving the
 * edits, and finishes the edit activity.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;

/**
 * 放弃编辑，返回自选
 */
final class CancelOptionalListener implements DialogInterface.OnClickListener {
    final AtyEditOptional activity;

    CancelOptionalListener(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Index 1 picks the second class from getPageClasses.
        AtyEditOptional.goToActivityOnCancel(activity, TabMenuConfig.getPageClasses()[1]);
        activity.finish();
    }
}
