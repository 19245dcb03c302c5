/*
 * Deletes the selected rows one per run, posting itself again on the activity's handler every 200
 * ms until selectedCodes is empty. It then resets the delete button and drops the handler.
 */
package com.quarilia.mit_atrade.market.activity.optional;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.log.Logger;

final class EditOptionalRemoveRunnable implements Runnable {
    final EditOptionalController controller;

    EditOptionalRemoveRunnable(EditOptionalController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // Finds the first row whose code is selected. The code leaves selectedCodes before the row
        // is removed, so a removal callback that checks for an empty selection already sees it
        // gone.
        for (int i = 0; i < controller.activity.dragList.getAdapter().getCount(); i++) {
            if (controller.activity.selectedCodes.contains(controller.activity.dragList.getAdapter().getItem(i).toString())) {//如果这个数据和选择的一致
                controller.activity.selectedCodes.remove(controller.activity.dragList.getAdapter().getItem(i).toString());//就从选择集合中移除这个代码
                Logger.log("ActiyEditOptional", controller.activity.dragList.getAdapter().getItem(i).toString());
                controller.activity.dragList.removeItem(i);//删除该条数据
                break;//延迟执行 ，删除一个代码 
            }
        }
        if (controller.activity.selectedCodes.isEmpty()) {
            controller.activity.deleteButton.setText("删除");
            controller.activity.deleteButton.setBackgroundResource(R.drawable.bg_btn_gray);
        }
        // For example, with two codes selected, the first run removes one and posts again. The
        // second run removes the other, finds the selection empty and stops.
        if (!controller.activity.selectedCodes.isEmpty()) {
            controller.activity.handler.postDelayed(this, 200L);
        } else {
            controller.activity.handler.removeCallbacks(controller.activity.removeTask);//移除回调
            controller.activity.handler = null;
        }
    }
}
