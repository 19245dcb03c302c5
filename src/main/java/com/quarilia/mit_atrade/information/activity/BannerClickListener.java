/*
 * Opens the details activity for the banner item at a stored position, passing the item's ID as a
 * string extra. Items without an ID are ignored.
 */
package com.quarilia.mit_atrade.information.activity;

import android.content.Intent;
import android.view.View;

import java.util.Map;

/**
 * 广告点击：打开广告对应的资讯详情
 */
final class BannerClickListener implements View.OnClickListener {
    final ImagePagerAdapter adapter;
    final int position;

    BannerClickListener(ImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is taken modulo the list size, so positions past the end wrap: position 7
        // with 3 items reads item 1.
        Map data = (Map) adapter.dataList.get(position % adapter.dataList.size());
        if (data.get("ID") == null) {
            return;
        }
        Intent intent = new Intent(v.getContext(), AtyInforDetails.class);
        // The extra is the ID's toString, so a numeric ID arrives as text.
        intent.putExtra("ID", data.get("ID").toString());
        v.getContext().startActivity(intent);
    }
}
