/*
 * Handles the activity's more button. It first hides the soft keyboard from whichever view holds
 * focus, then calls toggle on the activity's tradeHelper. Clicks from any other view id do
 * nothing.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.E144.R;

final class MoreClickListener implements View.OnClickListener {

    final OtcAtyFragmentTransaction activity;

    MoreClickListener(final OtcAtyFragmentTransaction activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        switch (view.getId()) {
            case R.id.more_ibt: {
                // getCurrentFocus returns null when no view has focus, and then the keyboard step
                // is skipped.
                if (activity.getCurrentFocus() != null) {
                    ((InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.getCurrentFocus()
                                    .getWindowToken(), 0);
                }
                activity.tradeHelper.toggle();
                break;
            }
            default: {
                break;
            }
        }
    }

}
