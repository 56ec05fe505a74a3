package com.brisabex.app;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps stock below price whenever the price changes, unless discussed price is checked.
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
                // Clearing the price clears the stock as well.
                parent.newPriceInput.setText("");
            } else {
                String price = parent.oldPriceInput
                        .getSeqString();
                String stock = parent.newPriceInput
                        .getSeqString();
					/*
					 * 价格变动，控制库存输入
					 * 库存的现有值必须小于价格
					 */
                if (!parent.newPriceInput.isTextEmpty()) {
                    // Both fields are parsed as doubles. A partial number such as "." is left as
                    // typed until it parses.
                    double priceDbl, stockDbl;
                    try {
                        priceDbl = Double.valueOf(price);
                        stockDbl = Double.valueOf(stock);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Drops only one trailing character per change. Price 5 with stock 12 becomes
                    // 1, but stock 50 becomes 5, which is still not below the price.
                    if (stockDbl >= priceDbl && stock.length() >= 1) {
                        parent.newPriceInput.setText(stock
                                .substring(0, stock.length() - 1));

                    }
                }
            }
        }
    }
}
