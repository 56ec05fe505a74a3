/*
 * Backs a contextual action mode on the goods screen. It fills the bar from the main menu,
 * consumes only the divider item, and clears the screen's actionMode reference when the mode ends.
 */
package com.brisabex.app;

import android.view.Menu;
import android.view.MenuItem;

class GoodsActionModeCallback implements android.support.v7.view.ActionMode.Callback {
    final NewGoods goods;

    GoodsActionModeCallback(NewGoods goods) {
        this.goods = goods;
    }

    @Override
    public boolean onCreateActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(android.support.v7.view.ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed on prepare.
        return false;
    }

    @Override
    public boolean onActionItemClicked(android.support.v7.view.ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            // Only this item is reported as handled; every other item returns false.
            case R.id.action_menu_divider:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(android.support.v7.view.ActionMode mode) {
        // Nulling the reference lets NewGoods tell that no action mode is open.
        goods.actionMode = null;
    }
}
