/*
 * Bottom-menu screen at menu index 2 that only supplies the tw_market layout; its view and data
 * setup hooks do nothing.
 */
package com.quarilia.mit_atrade.trapattern.gxtw;

import com.quarilia.mit_atrade.E144.R;
import com.quarilia.mit_atrade.trapattern.AtyFragmentBaseMenu;

public class TWAtyQuotation extends AtyFragmentBaseMenu
{
    @Override
    public final int getLayoutId()
    {
        return R.layout.tw_market;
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
        return 2;
    }
}
