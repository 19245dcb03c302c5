package com.quarilia.mit_atrade.trapattern.gxtw.info;

/**
 * 资讯第6页
 */
public class SixthInfoFragment extends InfoListFragment {
    public SixthInfoFragment() {
        super(5);
    }
}
