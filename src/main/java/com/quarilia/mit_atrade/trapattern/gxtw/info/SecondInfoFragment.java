package com.quarilia.mit_atrade.trapattern.gxtw.info;

/**
 * 资讯第2页
 */
public class SecondInfoFragment extends InfoListFragment {
    public SecondInfoFragment() {
        super(1);
    }
}
