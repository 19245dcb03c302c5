/*
 * Starts removing the selected codes by posting an EditOptionalRemoveRunnable on a new Handler
 * stored in the activity.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.os.Handler;
import android.view.View;

/**
 * 删除按钮：每200毫秒删除一条选中的自选
 */
final class EditOptionalController implements View.OnClickListener {
    final AtyEditOptional activity;

    EditOptionalController(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With nothing selected, or with a handler already set, the click does nothing, so
        // repeated taps start only one run.
        if (activity.selectedCodes.isEmpty() || activity.handler != null) {
            return;
        }
        // new Handler binds to the calling thread's looper, which is the UI thread for click
        // callbacks.
        activity.handler = new Handler();
        activity.removeTask = new EditOptionalRemoveRunnable(this);
        activity.handler.post(activity.removeTask);
    }
}
