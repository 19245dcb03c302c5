/*
 * Keeps RevokeFragment.selected and the submit button in step with row selections. A message with
 * what 0 and arg1 0 adds msg.obj to selected, and arg1 1 removes it. A negative arg1, as
 * RevokeListTask sends after clearing the selection, changes nothing and only redraws the button.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

final class RevokeHandler extends Handler {

    final RevokeFragment fragment;

    RevokeHandler(RevokeFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        Map<String, String> map;
        switch (msg.what) {
        case 0:
            if (msg.arg1 >= 0) {
                switch (msg.arg1) {
                case 0:
                    map = (Map<String, String>) msg.obj;

                    fragment.selected.add(map);
                    break;

                case 1:
                    fragment.selected.remove(msg.obj);
                    break;

                default:
                    break;
                }
            }

            // With two rows selected the button reads 已选择2条，确认撤单 and is enabled; with none it goes
            // back to 确认撤单 and is disabled.
            if (fragment.selected.size() > 0) {
                fragment.submitButton.setText("已选择" + fragment.selected.size() + "条，确认撤单");
                fragment.submitButton.setEnabled(true);

            } else {
                fragment.submitButton.setText("确认撤单");
                fragment.submitButton.setEnabled(false);
            }

            break;

        default:
            break;
        }
    }
}
