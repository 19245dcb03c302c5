/*
 * Positive-button handler of the order confirm dialog: it closes the dialog first, then starts the
 * fragment's buy-state task.
 */
package com.quarilia.mit_atrade.trapattern.conditional.trade;

import android.content.DialogInterface;

/**
 * 条件单下单确认：关闭对话窗后获取令牌并提交
 */
final class ConfirmSubmitListener implements
        DialogInterface.OnClickListener {

    /**
     * The fragment whose startBuyStateTask runs after the dialog closes.
     */
    final ConditionOrderFragment2 context;

    ConfirmSubmitListener(ConditionOrderFragment2 context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        context.startBuyStateTask();
    }
}
