package com.brisabex.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the new price below the old price whenever the old price changes, unless discussed price
 * is checked.
 */
class GoodsPriceWatcher implements TextWatcher {
    final NewGoods.GoodsFormHolder parent;

    GoodsPriceWatcher(NewGoods.GoodsFormHolder parent) {
		super();
		this.parent = parent;
	}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!parent.talkCheckBox.isChecked()) {
            if (parent.oldPriceInput
                    .isTextEmpty()) {
                // Clearing the old price clears the new price as well.
                parent.newPriceInput.setText("");
            } else {
                String oldPrice = parent.oldPriceInput
                        .getSeqString();
                String newPrice = parent.newPriceInput
                        .getSeqString();
					/*
					 * 原价变动，控制现价输入
					 * 现价的现有值必须小于原价
					 */
                if (!parent.newPriceInput.isTextEmpty()) {
                    // Both fields are parsed as doubles. A partial number such as "." is left as
                    // typed until it parses.
                    double oldPriceValue, newPriceValue;
                    try {
                        oldPriceValue = Double.valueOf(oldPrice);
                        newPriceValue = Double.valueOf(newPrice);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Drops only one trailing character per change. Old price 5 with new price 12
                    // becomes 1, but new price 50 becomes 5, which is still not below the old
                    // price.
                    if (newPriceValue >= oldPriceValue && newPrice.length() >= 1) {
                        parent.newPriceInput.setText(newPrice
                                .substring(0, newPrice.length() - 1));

                    }
                }
            }
        }
    }
}
