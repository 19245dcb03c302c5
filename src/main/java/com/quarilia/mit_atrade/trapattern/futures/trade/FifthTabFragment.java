/*
 * Blank fifth tab of the trade page. newInstance gives it an empty argument bundle, onCreateView
 * returns an empty FrameLayout, and loadData does nothing, so showing the page loads no data.
 */
package com.quarilia.mit_atrade.trapattern.futures.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarilia.mit_atrade.commons.base.activity.BaseFragment;

/**
 * 交易页第5页：空白页，选中时 TransactionPageListener 打开侧滑菜单
 */
public final class FifthTabFragment extends BaseFragment {

    public static FifthTabFragment newInstance() {
        FifthTabFragment fragment = new FifthTabFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    @Override
    protected final void loadData() {
    }
}
