/*
 * Moves the banner pager forward one item every 3000 ms. Each message sets
 * AtyInformation.viewPager to the next item, stores that item in currentPage and queues the next
 * message.
 */
package com.quarilia.mit_atrade.information.activity;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {
    final AtyInformation information;

    AutoScrollHandler(AtyInformation information) {
        this.information = information;
    }

    //判断轮播下一页的事件
    @Override
    public void handleMessage(Message msg) {
        // With one child or none, no message is queued, so the loop stays stopped until
        // buildMenuItems starts it again.
        if (information.viewPager.getChildCount() > 1) {
            information.currentPage = information.viewPager.getCurrentItem() + 1;
            information.viewPager.setCurrentItem(information.currentPage);
            Message checkmsg = information.autoScrollHandler.obtainMessage(0);
            this.sendMessageDelayed(checkmsg, 3000L); //每次轮播时间为3000
        }
    }
}
