/*
 * Bottom-menu screen at menu index 1 that only supplies the tw_service layout; its view and data
 * setup hooks do nothing.
 */
package com.quarilia.mit_atrade.trapattern.gxtw;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

public class TWAtyServices extends AtyFragmentBaseMenu
{
    @Override
    public final int getLayoutId()
    {
        return R.layout.tw_service;
    }

    @Override
    protected final void initViews()
    {

    }

    @Override
    protected final void initData()
    {

    }

    @Override
    public final int getMenuIndex()
    {
        return 1;
    }
}
