/*
 * Hides the soft keyboard when the bound view is clicked, using the clicked view's window token
 * with no flags. owner.getActivity() is dereferenced directly, so the fragment must be attached
 * when the click arrives.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardClickListener implements View.OnClickListener {
    final OtcOpenClosePositionFragment owner;

    HideKeyboardClickListener(OtcOpenClosePositionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) owner.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
