/*
 * Keeps the revoke fragment's selectedOrders and submit button in step with the selection messages
 * it receives.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.os.Handler;
import android.os.Message;

final class SelectionHandler extends Handler {
    final OtcRevokeFragment fragment;

    SelectionHandler(OtcRevokeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);

        switch (msg.what) {

            case 0x00: {

                // For what 0x00, an arg1 of 0 adds msg.obj's text to the selection and 1 removes
                // it. A negative arg1 skips both and only refreshes the button.
                if (msg.arg1 >= 0) {
                    switch (msg.arg1) {
                        case 0:
                            fragment.selectedOrders.add(msg.obj.toString());
                            break;
                        case 1:
                            fragment.selectedOrders.remove(msg.obj.toString());

                            break;
                    }
                }

                // The button shows the selection count and is enabled only when at least one entry
                // is selected; for example, two entries give "已选择2条，确认撤单".
                if (fragment.selectedOrders.size() > 0) {
                    fragment.submitButton.setText("已选择" + fragment.selectedOrders.size() + "条，确认撤单");
                    fragment.submitButton.setEnabled(true);
                } else {
                    fragment.submitButton.setText("确认撤单");
                    fragment.submitButton.setEnabled(false);
                }

                break;
            }

            default:
                break;
        }
    }
}
