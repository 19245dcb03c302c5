/*
 * Handles clicks on the host activity's more button: it hides the soft keyboard if a view has
 * focus, then toggles the activity's tradeHelper.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quarilia.mit_atrade.E144.R;

final class MoreButtonListener implements View.OnClickListener {
    final XGAtyFragmentTransaction owner;

    MoreButtonListener(XGAtyFragmentTransaction owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_ibt:
                // getCurrentFocus is null when nothing has focus, and the window token is read
                // from it, so the check must come first.
                if (owner.getCurrentFocus() != null) {
                    InputMethodManager imm =
                            (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 0);
                }
                owner.tradeHelper.toggle();
                break;

            default:
                break;
        }
    }
}
