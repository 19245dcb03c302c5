/*
 * Click handler for the activity's "more" button. It hides the soft keyboard if a view holds
 * focus, then toggles the trade sliding menu; clicks on views with any other id are ignored.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.E144.R;

final class MoreButtonClickListener implements View.OnClickListener {
    final TzpAtyFragmentTransaction owner;

    MoreButtonClickListener(TzpAtyFragmentTransaction activity) {
        this.owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.more_ibt:
                // The focus check is needed because getCurrentFocus() returns null when nothing is
                // focused, and its window token is read on the next line.
                if (this.owner.getCurrentFocus() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) this.owner.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(this.owner.getCurrentFocus().getWindowToken(), 0);
                }
                this.owner.tradeManager.toggle();
                break;
        }
    }
}
