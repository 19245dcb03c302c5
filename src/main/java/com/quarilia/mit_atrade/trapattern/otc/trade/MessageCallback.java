/*
 * Action callback that ignores the result code and shows the tip text in a dialog over the
 * fragment's activity.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.commons.util.ActionCallback;

final class MessageCallback implements ActionCallback {

    final OtcOpenClosePositionFragment fragment;

    MessageCallback(OtcOpenClosePositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int result, String tipInfo) {
        fragment.showDialog(fragment.getActivity(), tipInfo);
    }
}
