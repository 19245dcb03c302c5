/*
 * Takes the end date picked in a HisOrderFragment dialog, writes it into that fragment's end view
 * as zero-padded yyyy/MM/dd text, and checks it against the start view and today. A valid range
 * calls loadHistoryOrders only while the fragment's firstLoad flag is set, and it clears the flag
 * first. This listener sets no page or loadingMore state.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

final class TradeEndDateListener implements DatePickerDialog.OnDateSetListener {
    final HisOrderFragment owner;

    TradeEndDateListener(HisOrderFragment hisOrderFragment) {
        this.owner = hisOrderFragment;
    }


    @Override
    public final void onDateSet(DatePicker datePicker2, int yeat, int monthOfYear, int dayOfMonth) {
        owner.year = yeat;
        // Picker months are 0-based, so monthOfYear 8 is stored as month 9.
        owner.month = monthOfYear + 1;
        owner.day = dayOfMonth;

        // A leading zero keeps month and day two digits wide, e.g. month 6, day 3 give "/06/03".
        if (owner.month < 10) {
            if (dayOfMonth < 10) {
                owner.endDateView.setText(owner.year + "/0" + owner.month + "/0" + owner.day);

            } else {
                owner.endDateView.setText(owner.year + "/0" + owner.month + "/" + owner.day);

            }
        } else {
            if (dayOfMonth < 10) {
                owner.endDateView.setText(owner.year + "/" + owner.month + "/0" + owner.day);

            } else {
                owner.endDateView.setText(owner.year + "/" + owner.month + "/" + owner.day);

            }
        }

        try {
            Date startDate = owner.dateFormat.parse(owner.startDateView.getText().toString());
            Date endDate = owner.dateFormat.parse(owner.endDateView.getText().toString());

            // A start on the same day as the end is not after it, so a one-day range passes.
            if (startDate.after(endDate)) {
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
            e.printStackTrace();
        }
    }
}
