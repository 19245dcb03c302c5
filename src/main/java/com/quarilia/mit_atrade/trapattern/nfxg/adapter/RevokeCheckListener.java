/*
 * Reacts to a revoke row's check box. It stores the new state in the adapter's checkedStates under
 * its row position and switches the row background between active and normal. It then posts
 * message 0 to the adapter's handler, with arg1 0 for checked or 1 for unchecked and the row map
 * from the box's tag as obj.
 */
package com.quarilia.mit_atrade.trapattern.nfxg.adapter;

import android.os.Message;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.E144.R;

final class RevokeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final int position;

    RevokeCheckListener(final RevokeAdapter xGTradeRevokeAdapter,
        final int i) {
        this.adapter = xGTradeRevokeAdapter;
        this.position = i;
    }

    final RevokeAdapter adapter;

    public final void onCheckedChanged(final CompoundButton compoundButton,
        final boolean isChecked) {
        // Writing the state first keeps checkedStates in step, so getView can restore it when the
        // row is rebound.
        this.adapter.checkedStates.put(Integer.valueOf(this.position), Boolean.valueOf(isChecked));
        final Message mHandlerMessage = this.adapter.handler.obtainMessage(0);
        if (isChecked) {
            mHandlerMessage.arg1 = 0;

            ((LinearLayout) compoundButton.getParent().getParent())
                .setBackgroundResource(R.drawable.bg_list_item_active);
            mHandlerMessage.obj = compoundButton
                .getTag();
        } else {
            mHandlerMessage.arg1 = 1;

            ((LinearLayout) compoundButton.getParent().getParent())
                .setBackgroundResource(R.drawable.bg_list_item);
            mHandlerMessage.obj = compoundButton
                .getTag();
        }
        // The message is sent on every change, including changes caused by setChecked during
        // binding.
        mHandlerMessage.sendToTarget();
    }
}
