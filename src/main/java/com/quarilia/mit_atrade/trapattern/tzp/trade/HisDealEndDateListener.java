/*
 * Takes the date picked in the deal-history end-date dialog and writes it into the end view as
 * zero-padded yyyy/MM/dd text. It then parses both range views through the fragment's shared
 * dateFormat to check the range. An inverted or future range only shows a toast. A valid range
 * reloads the list from page one, but only while reloadPending is set.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

final class HisDealEndDateListener implements DatePickerDialog.OnDateSetListener {
    final HisDealFragment owner;

    HisDealEndDateListener(HisDealFragment hisDealFragment) {
        this.owner = hisDealFragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker2, int yeat, int monthOfYear, int dayOfMonth) {
        owner.year = yeat;
        // Picker months are 0-based, so monthOfYear 2 is stored as month 3.
        owner.month = monthOfYear + 1;
        owner.day = dayOfMonth;

        // Month and day below 10 get a leading zero, so the text stays 8 digits after the load
        // task strips the slashes; e.g. month 3, day 7 become "/03/07".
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

            if (startDate.after(endDate)) {
                owner.showToast("结束日期早于开始日期！！！");
            } else if (endDate.after(new Date())) {
                // Reached when the end is after now; today's date parses to midnight, which is not
                // after now, so picking today is accepted.
                owner.showToast("结束日期还没发生！！！");
            } else {
                if (owner.reloadPending) {
                    owner.reloadPending = false;
                    // A new range is loaded from its first page and replaces the list.
                    owner.loadingMore = false;
                    owner.page = 1;
                    owner.loadData5();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
