package com.quarilia.mit_atrade.trapattern.gxtw.info;

/**
 * 资讯第3页
 */
public class ThirdInfoFragment extends InfoListFragment {
    public ThirdInfoFragment() {
        super(2);
    }
}
