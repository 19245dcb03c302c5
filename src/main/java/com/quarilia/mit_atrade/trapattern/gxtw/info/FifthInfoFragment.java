/*
 * Information tab bound to index 4 of tw_infor_pages.
 */
package com.quarilia.mit_atrade.trapattern.gxtw.info;

/**
 * 资讯第5页
 */
public class FifthInfoFragment extends InfoListFragment {
    public FifthInfoFragment() {
        super(4);
    }
}
