/*
 * Dialog button that dismisses the dialog, saves the edited order, opens the second configured tab
 * page and finishes the activity. Apart from the dismiss, this is the same sequence as
 * EditButtonClickListener.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.DialogInterface;

import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;

/**
 * 保存编辑后的顺序并返回自选
 */
final class SaveOptionalListener implements DialogInterface.OnClickListener {
    final AtyEditOptional activity;

    SaveOptionalListener(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the save and navigation, so it is gone before the
        // activity finishes.
        dialog.dismiss();
        AtyEditOptional.saveOptionalOrder(activity);
        AtyEditOptional.goToActivityOnSave(activity, TabMenuConfig.getPageClasses()[1]);
        activity.finish();
    }
}
