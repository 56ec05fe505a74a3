package com.brisabex.app;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brisabex.xh.util.CustomToast;

/**
 * While discussed price is unchecked, price must be entered before stock, and stock must stay
 * below price.
 */
class GoodsStockWatcher implements TextWatcher {
    final NewGoods.GoodsFormHolder parent;

    GoodsStockWatcher(NewGoods.GoodsFormHolder parent) {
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
        String price = parent.oldPriceInput
                .getSeqString();
        String stock = parent.newPriceInput
                .getSeqString();
        if (!parent.talkCheckBox.isChecked()) {
            if (parent.oldPriceInput
                    .isTextEmpty()) {
                //价格不能为空，先输入价格
                //判断是否获得焦点，是则提示；然后设置价格输入框获得焦点并显示弹出键盘
                if (parent.newPriceInput
                        .hasFocus()) {
                    // Toasts only while the user is in the stock field, so stock text cleared from
                    // elsewhere stays silent.
                    CustomToast.makeMessageToast(parent.goods, parent.goods
                            .getString(R.string.alert_input4_str_2), Toast.LENGTH_SHORT).show();
                }
                // Focus moves to price even when stock already has text.
                parent.oldPriceInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) parent.goods
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(
                        parent.oldPriceInput, InputMethodManager.SHOW_IMPLICIT);

            } else {
					/*
					 * 库存的现有值必须小于价格
					 */
                if (!parent.newPriceInput.isTextEmpty()) {
                    // A partial number such as "." in either field is left as typed until it parses.
                    double priceDbl, stockDbl;
                    try {
                        priceDbl = Double.valueOf(price);
                        stockDbl = Double.valueOf(stock);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    if (stockDbl >= priceDbl) {
                        //判断是否获得焦点，是则提示；然后移除多余文字
                        if (parent.newPriceInput
                                .hasFocus()) {
                            CustomToast.makeMessageToast(parent.goods, parent.goods
                                    .getString(R.string.alert_input4_str), Toast.LENGTH_SHORT).show();
                        }
                        if (stock.length() >= 1) {
                            // Removes the last character, so price 5 with stock 12 becomes 1. The
                            // cursor is then placed after the shortened text so typing continues
                            // at the end.
                            parent.newPriceInput.setText(stock
                                    .substring(0, stock.length() - 1));
                            //需要移动光标值末尾
                            parent.newPriceInput
                                    .setSelection(parent.newPriceInput
                                            .getSeqString()
                                            .length());
                        }
                    }
                }
            }
        }
    }
}
