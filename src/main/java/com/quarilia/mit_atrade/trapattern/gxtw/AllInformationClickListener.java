/*
 * Click handler that opens AtyInformation. The TWAtyInformation it is given serves as both the
 * Intent's context and the activity that launches it.
 */
package com.quarilia.mit_atrade.trapattern.gxtw;

import android.content.Intent;
import android.view.View;

import com.quarilia.mit_atrade.information.activity.AtyInformation;

/**
 * 全部资讯：打开资讯信息页(广告、全部栏目与资讯列表)
 */
final class AllInformationClickListener implements View.OnClickListener {
    final TWAtyInformation owner;

    AllInformationClickListener(TWAtyInformation information) {
        owner = information;
    }

    @Override
    public final void onClick(View v) {
        owner.startActivity(new Intent(owner, AtyInformation.class));
    }
}
