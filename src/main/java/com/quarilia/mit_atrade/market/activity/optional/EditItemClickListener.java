/*
 * Toggles the tapped row's code in the activity's selected set, then refreshes the list and the
 * delete button to match.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import android.view.View;
import android.widget.AdapterView;

import com.quarilia.mit_atrade.E144.R;

/**
 * 点击行：选中或取消选中该自选
 */
final class EditItemClickListener implements AdapterView.OnItemClickListener {
    final AtyEditOptional activity;

    EditItemClickListener(AtyEditOptional activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row item's toString is used as the code.
        String code = parent.getItemAtPosition(position).toString();
        // remove returns false when the code was not selected, so it is added instead: one tap
        // selects and the next deselects.
        if (!activity.selectedCodes.remove(code)) {
            activity.selectedCodes.add(code);
        }
        activity.optionalAdapter.notifyDataSetChanged();
        // The label shows the count, e.g. two selections read "删除选中的2条记录"; once none are left, the
        // activity's onRemoveFinished handles the button.
        if (activity.selectedCodes.size() > 0) {
            activity.deleteButton.setText("删除选中的" + activity.selectedCodes.size() + "条记录");
            activity.deleteButton.setBackgroundResource(R.drawable.bg_btn_trans_revoke);
        } else {
            activity.onRemoveFinished();
        }
    }
}
