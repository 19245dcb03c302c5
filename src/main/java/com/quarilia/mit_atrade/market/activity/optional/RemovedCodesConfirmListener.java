/*
 * Dismisses the notice dialog and sets the activity's deletedCodes to an empty string.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.content.DialogInterface;

/**
 * 确认已撤下的代码提示，之后不再重复提示
 */
final class RemovedCodesConfirmListener implements DialogInterface.OnClickListener {
    final AtyEditOptional activity;

    RemovedCodesConfirmListener(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The field is set to an empty string, not to null.
        activity.deletedCodes = "";
    }
}
