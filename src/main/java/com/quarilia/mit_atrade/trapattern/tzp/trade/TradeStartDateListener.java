/*
 * Takes the start date picked in a HisOrderFragment dialog, writes it into that fragment's start
 * view as zero-padded yyyy/MM/dd text, and checks the range against today and the end view. The
 * checks run in order, so a future start is reported before an inverted range. A valid range calls
 * loadHistoryOrders only while firstLoad is set, and it clears the flag first.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

final class TradeStartDateListener implements DatePickerDialog.OnDateSetListener {
    final HisOrderFragment owner;

    TradeStartDateListener(HisOrderFragment hisOrderFragment) {
        this.owner = hisOrderFragment;
    }


    @Override
    public final void onDateSet(DatePicker datePicker2, int yeat, int monthOfYear, int dayOfMonth) {
        owner.year = yeat;
        // Picker months are 0-based and become 1-based here, e.g. monthOfYear 0 is stored as 1.
        owner.month = monthOfYear + 1;
        owner.day = dayOfMonth;

        // Month and day below 10 get a leading zero, e.g. month 2, day 8 give "/02/08".
        if (owner.month < 10) {
            if (dayOfMonth < 10) {
                owner.startDateView.setText(owner.year + "/0" + owner.month + "/0" + owner.day);

            } else {
                owner.startDateView.setText(owner.year + "/0" + owner.month + "/" + owner.day);

            }
        } else {
            if (dayOfMonth < 10) {
                owner.startDateView.setText(owner.year + "/" + owner.month + "/0" + owner.day);

            } else {
                owner.startDateView.setText(owner.year + "/" + owner.month + "/" + owner.day);

            }
        }

        try {
            Date startDate = owner.dateFormat.parse(owner.startDateView.getText().toString());
            Date endDate = owner.dateFormat.parse(owner.endDateView.getText().toString());
            if (startDate.after(new Date())) {
                owner.showToast("开始日期还没发生！！！");
            } else if (startDate.after(endDate)) {
                owner.showToast("结束日期早于开始日期！！！");
            } else if (endDate.after(new Date())) {
                owner.showToast("结束日期还没发生！！！");
            } else {
                if (owner.firstLoad) {
                    owner.firstLoad = false;
                    owner.loadHistoryOrders();
                }
            }
        } catch (ParseException e) {
            // A parse failure skips both the toast and the load.
            e.printStackTrace();
        }
    }
}
