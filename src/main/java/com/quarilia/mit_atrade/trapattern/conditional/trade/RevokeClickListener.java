/*
 * Handles RevokeFragment's submit button by opening a confirmation dialog; only the
 * xg_revoke_btn_submit id is acted on.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;

final class RevokeClickListener implements View.OnClickListener {

    final RevokeFragment fragment;

    RevokeClickListener(RevokeFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.xg_revoke_btn_submit:
            // The builder is kept on the fragment and reused; the message and both buttons are set
            // again on each click with fresh listeners, so cancel only dismisses and confirm goes
            // to ConfirmRevokeListener.
            if (null == fragment.confirmDialog) {
                fragment.confirmDialog = new CommonDialogBuilder(fragment.getActivity());
            }

            fragment.confirmDialog.setMessage("确认撤销选中的委托单？");
            fragment.confirmDialog.setNegativeButton("取消", new CancelDialogListener2(fragment));
            fragment.confirmDialog.setPositiveButton("确定", new ConfirmRevokeListener(fragment));

            fragment.confirmDialog.create(true).show();

            break;

        default:
            break;
        }
    }
}
