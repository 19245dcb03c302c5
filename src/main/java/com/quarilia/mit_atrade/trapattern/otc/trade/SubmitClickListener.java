/*
 * Opens the confirmation dialog when the revoke submit button is clicked. Its positive button
 * starts the cancellation through RevokeConfirmListener, and its negative button only closes the
 * dialog.
 */
package com.quarilia.mit_atrade.trapattern.otc.trade;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.widget.dialog.CommonDialogBuilder;

final class SubmitClickListener implements View.OnClickListener {
    final OtcRevokeFragment fragment;

    SubmitClickListener(OtcRevokeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.otc_revoke_btn_submit: {
                // The builder is created on first use and kept on the fragment. The message and
                // both buttons are set again on every click, before a new dialog is created and
                // shown.
                if (fragment.confirmDialog == null) {
                    fragment.confirmDialog = new CommonDialogBuilder
                            (fragment.getActivity());
                }
                fragment.confirmDialog.setMessage("确认撤销选中的委托单？");
                fragment.confirmDialog.setNegativeButton("取消", new CancelDialogListener2(fragment));
                fragment.confirmDialog.setPositiveButton("确定", new RevokeConfirmListener(fragment));
                fragment.confirmDialog.create(true).show();
                break;
            }
            default:
                break;
        }
    }
}
