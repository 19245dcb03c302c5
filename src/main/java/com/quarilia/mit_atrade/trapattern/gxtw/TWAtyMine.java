/*
 * Bottom-menu screen at menu index 3 that only supplies the tw_mine layout; its view and data
 * setup hooks do nothing.
 */
package com.quarilia.mit_atrade.trapattern.gxtw;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

public class TWAtyMine extends AtyFragmentBaseMenu
{
    @Override
    public final int getLayoutId()
    {
        return R.layout.tw_mine;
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
        return 3;
    }
}
