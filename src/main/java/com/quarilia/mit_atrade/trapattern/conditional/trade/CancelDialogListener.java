/*
 * Handles the negative button of the fund-password dialog: it closes the dialog, leaves the funds
 * page and empties the shared password field.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final FundsFragment owner;

    CancelDialogListener(FundsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Inside the tabbed host activity, cancelling goes back to its current page instead of
        // finishing the activity.
        if (owner.getActivity() instanceof XGAtyFragmentTransaction) ((XGAtyFragmentTransaction) owner.getActivity()).selectCurrentPage();
        else owner.getActivity().finish(); // 侧滑菜单打开的资金页：取消即返回
        FundsFragment.pwdEdit.setText("");
    }
}
