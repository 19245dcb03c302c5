/*
 * Saves the edited order, opens the second configured tab page, and closes the edit activity.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.view.View;

import com.quarilia.mit_atrade.commons.widget.tabmenu.TabMenuConfig;

/**
 * 完成：保存当前顺序并返回自选
 */
final class EditButtonClickListener implements View.OnClickListener {
    final AtyEditOptional activity;

    EditButtonClickListener(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Saving runs before navigation and finish, so the order is stored before the activity
        // closes.
        AtyEditOptional.saveOptionalOrder(activity);
        AtyEditOptional.goToActivityOnSave(activity, TabMenuConfig.getPageClasses()[1]);
        activity.finish();
    }
}
