/*
 * Toggles the tick on a tapped revoke row and reports it to RevokeFragment's handler as a 10007
 * message. arg1 is 20002 for a new tick and 20003 for an untick, and the checkbox tag is sent as
 * the selection key. The row background follows the tick state.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.quarilia.mit_atrade.E144.R;

final class RevokeItemClickListener implements AdapterView.OnItemClickListener {
    final RevokeFragment fragment;

    RevokeItemClickListener(RevokeFragment revokeFragment) {
        this.fragment = revokeFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        Message obtainMessage = this.fragment.handler.obtainMessage(10007);
        // The row layout must contain cb_selected with a non-null tag, because RevokeHandler calls
        // toString on it.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_selected);
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            obtainMessage.arg1 = 20003;
            view.setBackgroundResource(R.drawable.bg_list_item);
            obtainMessage.obj = checkBox.getTag();
        } else {
            checkBox.setChecked(true);
            obtainMessage.arg1 = 20002;
            view.setBackgroundResource(R.drawable.bg_list_item_active);
            obtainMessage.obj = checkBox.getTag();
        }
        obtainMessage.sendToTarget();
    }
}
