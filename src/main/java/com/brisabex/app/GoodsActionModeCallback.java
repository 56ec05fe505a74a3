package com.brisabex.app;

import android.view.Menu;
import android.view.MenuItem;

class GoodsActionModeCallback implements android.support.v7.c.a_2.a_3 {
    final NewGoods goods;

    GoodsActionModeCallback(NewGoods goods) {
        this.goods = goods;
    }

    @Override
    public boolean a(android.support.v7.c.a_2 mode, Menu menu) {
        // Inflates R.menu.main into the given menu.
        mode.a().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean b(android.support.v7.c.a_2 mode, Menu menu) {
        // Always returns false. The menu is not changed after inflation.
        return false;
    }

    @Override
    public boolean a(android.support.v7.c.a_2 mode, MenuItem item) {
        switch (item.getItemId()) {
            // action_menu_divider is reported as handled and has no other effect. All other items
            // are not handled.
            case R.id.action_menu_divider:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void a(android.support.v7.c.a_2 mode) {
        // Drops the mode reference held by NewGoods.
        goods.actionMode = null;
    }
}
