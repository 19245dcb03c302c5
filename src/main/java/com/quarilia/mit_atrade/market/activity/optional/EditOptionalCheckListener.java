/*
 * Keeps the edit screen's selection and the delete button's label and background in step with the
 * user's taps on row checkboxes.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.widget.CompoundButton;

import com.quarilia.mit_atrade.E144.R;

final class EditOptionalCheckListener implements CompoundButton.OnCheckedChangeListener {
    final EditOptionalAdapter adapter;

    EditOptionalCheckListener(EditOptionalAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Only presses count; the setChecked calls made during the adapter's row binding pass
        // through with no effect.
        if (paramCompoundButton.isPressed()) {//点击动作
            if (paramBoolean) {
                // The tag holds the row's code, which the adapter sets on each bind.
                adapter.activity.selectedCodes.add(paramCompoundButton.getTag().toString());
            } else {
                adapter.activity.selectedCodes.remove(paramCompoundButton.getTag().toString());
            }
            // With three codes selected the label reads 删除选中的3条记录 on the revoke background; with
            // none it reads 删除 on gray.
            if (adapter.activity.selectedCodes.size() > 0) {
                adapter.activity.deleteButton.setText("删除选中的" + adapter.activity.selectedCodes.size() + "条记录");
                adapter.activity.deleteButton.setBackgroundResource(R.drawable.bg_btn_trans_revoke);
            } else {
                adapter.activity.deleteButton.setText("删除");
                adapter.activity.deleteButton.setBackgroundResource(R.drawable.bg_btn_gray);
            }
        }
    }
}
