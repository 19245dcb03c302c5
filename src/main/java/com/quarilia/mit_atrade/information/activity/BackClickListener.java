/*
 * Closes the article details screen when the back image is clicked; clicks from any other view id
 * are ignored.
 */
package com.quarilia.mit_atrade.information.activity;

import android.view.View;

import com.quarilia.mit_atrade.E144.R;

final class BackClickListener implements View.OnClickListener {
    final AtyInforDetails details;

    BackClickListener(AtyInforDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infor_detail_img_back:
                details.finish();
                break;
            default:
                break;
        }
    }
}
