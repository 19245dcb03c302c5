/*
 * Information tab bound to index 3 of tw_infor_pages.
 */
package com.quarilia.mit_atrade.trapattern.gxtw.info;

/**
 * 资讯第4页
 */
public class FourthInfoFragment extends InfoListFragment {
    public FourthInfoFragment() {
        super(3);
    }
}
