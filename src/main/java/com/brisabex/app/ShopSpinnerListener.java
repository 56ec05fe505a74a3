/*
 * Records the zero-based position of the chosen shop type in the form's selectedTypeIndex.
 */
package com.brisabex.app;

import android.view.View;
import android.widget.AdapterView;

class ShopSpinnerListener implements AdapterView.OnItemSelectedListener {
    final NewShop.ShopForm form;
    final NewShop shop;

    ShopSpinnerListener(NewShop.ShopForm form, NewShop shop) {
        this.form = form;
        this.shop = shop;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long idLong) {
        // The position is 0-based, while ShopCategoriesCallback passes the raw 1-based cid.
        form.selectedTypeIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
