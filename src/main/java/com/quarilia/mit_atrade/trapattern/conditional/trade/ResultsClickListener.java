/*
 * Click listener holding a QueryResultsFragment; its switch on the view id has only a default
 * branch, so every click returns without effect.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;

final class ResultsClickListener implements View.OnClickListener{

    final QueryResultsFragment fragment;

    ResultsClickListener(QueryResultsFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        default:
            break;
        }
    }
}
