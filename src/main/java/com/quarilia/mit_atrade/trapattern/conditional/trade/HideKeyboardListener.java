/*
 * Click listener that hides the soft keyboard from the window that holds the clicked view. It
 * calls getActivity() directly, so it works only while the fragment is attached.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardListener implements View.OnClickListener {
    // 外部类实例
    private final TradeFragment myFragment;


    HideKeyboardListener(TradeFragment fragment) {
        myFragment = fragment;
    }


    @Override
    public final void onClick(View paramView) {
        ((InputMethodManager) myFragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }
}
