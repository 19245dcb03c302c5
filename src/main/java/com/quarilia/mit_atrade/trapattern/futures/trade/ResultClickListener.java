/*
 * Click listener held in a QueryResultFragment's clickListener field; onClick reads the clicked
 * view's id and does nothing else.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.view.View;

final class ResultClickListener implements View.OnClickListener {
    final QueryResultFragment fragment;

    ResultClickListener(QueryResultFragment queryResultFragment) {
        this.fragment = queryResultFragment;
    }

    @Override
    public final void onClick(View view) {
        view.getId();
    }
}
