/*
 * Loads the shop types when the user lifts a finger on the type spinner while no types are held
 * and no load is running.
 */
package com.brisabex.app;

import android.view.MotionEvent;
import android.view.View;

class ShopTouchListener implements View.OnTouchListener {
    final NewShop.ShopForm form;
    final NewShop shop;

    ShopTouchListener(NewShop.ShopForm form, NewShop shop) {
        this.form = form;
        this.shop = shop;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //点击下拉框
        String tag = form.newShop.typeSpinner.getTag().toString();
        // Reloads only on ACTION_UP, with no types held, and only after the last load ended with
        // the tag "end".
        if (event.getAction() == MotionEvent.ACTION_UP && !form.hasShopTypes() && "end".equals(tag)) {
            form.newShop.loadShopTypes();
        }
        // Returning false lets the spinner handle the touch and open normally.
        return false;
    }
}
