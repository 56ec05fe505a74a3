package com.brisabex.app;

import android.widget.CompoundButton;

class GoodsDiscussPriceListener implements CompoundButton.OnCheckedChangeListener {
    final NewGoods.GoodsFormHolder parent;

    GoodsDiscussPriceListener(NewGoods.GoodsFormHolder parent) {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Fills both fields with display strings. The old and new price watchers skip
            // parsing while the box is checked, so this text is never parsed.
            parent.oldPriceInput
                    .setText(parent.goods
                            .getString(R.string.discuss_price_));
            parent.newPriceInput.setText(parent.goods
                    .getString(R.string.discuss_price));
        } else {
            // Unchecking clears both fields, so numeric entry starts fresh.
            parent.oldPriceInput.setText("");
            parent.newPriceInput.setText("");
        }
        parent.oldPriceInput.setEnabled(!isChecked);
        parent.newPriceInput.setEnabled(!isChecked);
    }
}
