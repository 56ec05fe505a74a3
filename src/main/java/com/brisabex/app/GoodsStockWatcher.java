package com.brisabex.app;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brisabex.xh.util.CustomToast;

/**
 * While discussed price is unchecked, the old price must be entered before the new price, and the
 * new price must stay below the old price.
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
        String oldPrice = parent.oldPriceInput
                .getSeqString();
        String newPrice = parent.newPriceInput
                .getSeqString();
        if (!parent.talkCheckBox.isChecked()) {
            if (parent.oldPriceInput
                    .isTextEmpty()) {
                //原价不能为空，先输入原价
                //判断是否获得焦点，是则提示；然后设置原价输入框获得焦点并显示弹出键盘
                if (parent.newPriceInput
                        .hasFocus()) {
                    // Toasts only while the user is in the new price field, so new price text
                    // cleared from elsewhere stays silent.
                    CustomToast.makeMessageToast(parent.goods, parent.goods
                            .getString(R.string.alert_input4_str_2), Toast.LENGTH_SHORT).show();
                }
                // Focus moves to the old price even when the new price already has text.
                parent.oldPriceInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) parent.goods
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(
                        parent.oldPriceInput, InputMethodManager.SHOW_IMPLICIT);

            } else {
					/*
					 * 现价的现有值必须小于原价
					 */
                if (!parent.newPriceInput.isTextEmpty()) {
                    // A partial number such as "." in either field is left as typed until it parses.
                    double oldPriceValue, newPriceValue;
                    try {
                        oldPriceValue = Double.valueOf(oldPrice);
                        newPriceValue = Double.valueOf(newPrice);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    if (newPriceValue >= oldPriceValue) {
                        //判断是否获得焦点，是则提示；然后移除多余文字
                        if (parent.newPriceInput
                                .hasFocus()) {
                            CustomToast.makeMessageToast(parent.goods, parent.goods
                                    .getString(R.string.alert_input4_str), Toast.LENGTH_SHORT).show();
                        }
                        if (newPrice.length() >= 1) {
                            // Removes the last character, so old 5 with new 12 becomes 1. The
                            // cursor is then placed after the shortened text so typing continues
                            // at the end.
                            parent.newPriceInput.setText(newPrice
                                    .substring(0, newPrice.length() - 1));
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
