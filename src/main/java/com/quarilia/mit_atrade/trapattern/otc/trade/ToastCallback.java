/*
 * Action callback that drops the result code and passes the tip text to the fragment's showDialog
 * along with its activity.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import com.quarilia.mit_atrade.commons.util.ActionCallback;

final class ToastCallback implements ActionCallback {

    final OtcOpenClosePositionFragment fragment;

    ToastCallback(OtcOpenClosePositionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(int result, String tipInfo) {
        fragment.showDialog(fragment.getActivity(), tipInfo);
    }
}
