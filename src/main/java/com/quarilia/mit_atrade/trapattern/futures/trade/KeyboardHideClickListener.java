/*
 * Handles the more_ibt button of the trade activity. It hides the soft keyboard when a view holds
 * focus and then toggles the activity's page helper. Clicks on any other id are ignored.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.E144.R;

final class KeyboardHideClickListener implements View.OnClickListener {
    final AtyFragmentTransaction transaction;

    KeyboardHideClickListener(AtyFragmentTransaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_ibt:
                // Without a focused view there is no window token to pass, so the keyboard step is
                // skipped and only the toggle runs.
                if (transaction.getCurrentFocus() != null) {
                    ((InputMethodManager) transaction
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(transaction
                                            .getCurrentFocus().getWindowToken(),
                                    0);
                }
                transaction.pageHelper.toggle();
                break;
        }
    }
}
