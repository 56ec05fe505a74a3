/*
 * On click, moves focus to the goods name field and asks the soft keyboard to show for it.
 */
package com.brisabex.app;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class GoodsFocusClickListener implements View.OnClickListener {
    final NewGoods.GoodsFormHolder parent;

    GoodsFocusClickListener(NewGoods.GoodsFormHolder parent) {
		super();
		this.parent = parent;
	}

    @Override
    public void onClick(View v) {
        parent.nameInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) parent.goods
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        inputManager.showSoftInput(
                parent.nameInput, InputMethodManager.SHOW_IMPLICIT);
    }
}
