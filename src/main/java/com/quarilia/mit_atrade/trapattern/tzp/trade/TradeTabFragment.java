/*
 * Hosts two child pages under a RadioGroup: the checked button picks SubscribeFragment or
 * TradeStoreFragment, and each pick or refresh replaces the child with a fresh instance.
 * onCreateView shows a page only when the container is empty. loadData repeats the replacement
 * once the view exists and the page is both visible and resumed.
 */
package com.quarilia.mit_atrade.trapattern.tzp.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;

/**
 * 交易页面第四页：库存 / 认购 两个子页面的容器
 */
public class TradeTabFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup tabGroup;

    public static TradeTabFragment newInstance() {
        TradeTabFragment fragment = new TradeTabFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tzp_trade_tab, container, false);
        tabGroup = (RadioGroup) view.findViewById(R.id.tzp_tab_rg);
        tabGroup.setOnCheckedChangeListener(this);
        // A restored child manager may already hold a page in the container, and this check keeps
        // a second one from being added.
        if (getChildFragmentManager().findFragmentById(R.id.tzp_tab_content) == null) {
            showPage(tabGroup.getCheckedRadioButtonId());
        }
        loaded = true;
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showPage(checkedId);
    }

    /** 换上新的子页面，子页面在创建时查询数据 */
    private void showPage(int checkedId) {
        // Any id other than the subscribe button, including -1 when nothing is checked, yields the
        // stock page.
        Fragment page = checkedId == R.id.tzp_tab_rb_subscribe ? new SubscribeFragment() : new TradeStoreFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.tzp_tab_content, page).commitAllowingStateLoss();
    }

    /** 页面再次可见时刷新当前子页面 */
    @Override
    protected final void loadData() {
        if (userVisible && loaded && isResumed()) {
            showPage(tabGroup.getCheckedRadioButtonId());
        }
    }
}
