/*
 * Opens the article details screen for a tapped list row. It copies the row map's id, type,
 * titles, image URL and status fields into intent extras; AtyInforDetails reads only "ID".
 */
package com.quarilia.mit_atrade.information.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AtyInformation information;

    ItemClickListener(AtyInformation information) {
        this.information = information;
    }

    //列表项点击事件
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        //跳转到资讯详情页面
        Intent intent = new Intent();
        // Fetched through the ListView, so the position is resolved by the ListView itself,
        // including any header views it holds.
        Map data = (Map) information.listView.getRefreshableView().getItemAtPosition(position);
        // Each value is cast to String; a missing key puts a null extra.
        intent.putExtra("ID", (String) data.get("ID")); //文章id
        intent.putExtra("TYPE", (String) data.get("TYPE")); //文章类型
        intent.putExtra("TITLE", (String) data.get("TITLE")); //文章主标题
        intent.putExtra("SUB_TITLE", (String) data.get("SUB_TITLE")); //文章副标题
        intent.putExtra("IMAGE_URL", (String) data.get("IMAGE_URL"));
        intent.putExtra("FOCUS", (String) data.get("FOCUS"));
        intent.putExtra("FAVORITE_STATUS", (String) data.get("FAVORITE_STATUS"));
        intent.putExtra("HAS_COMMENTS", (String) data.get("HAS_COMMENTS"));
        intent.putExtra("SUPPORT_STATUS", (String) data.get("SUPPORT_STATUS"));
        intent.setClass(information, AtyInforDetails.class);
        information.startActivity(intent);
    }
}
