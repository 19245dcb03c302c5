/*
 * Information tab bound to index 0 of tw_infor_pages.
 */
package com.quarilia.mit_atrade.trapattern.gxtw.info;

/**
 * 资讯第1页
 */
public class FirstInfoFragment extends InfoListFragment {
    public FirstInfoFragment() {
        super(0);
    }
}
