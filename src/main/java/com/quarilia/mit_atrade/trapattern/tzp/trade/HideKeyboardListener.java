/*
 * Click handler that hides the soft keyboard, using the window token of the view that was clicked.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardListener implements View.OnClickListener {
    final TradeOrderFragment owner;

    HideKeyboardListener(TradeOrderFragment fragment) {
        this.owner = fragment;
    }

    /**
     * The flags argument 0 asks for no extra hide conditions; the InputMethodManager comes from
     * the owner fragment's activity.
     */
    @Override
    public final void onClick(View view) {
        ((InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
