/*
 * Treats an editor action as a send when the field's IME action label equals the newgoods_send_str
 * string, clicking the send button in that case.
 */
package com.brisabex.app;

import android.view.KeyEvent;
import android.widget.TextView;

class GoodsEditorActionListener implements TextView.OnEditorActionListener {
    final NewGoods.GoodsFormHolder form;
    final NewGoods goods;

    GoodsEditorActionListener(NewGoods.GoodsFormHolder form, NewGoods goods) {
        this.form = form;
        this.goods = goods;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        CharSequence lable = v.getImeActionLabel();
        // The label, not actionId, decides the match; any other label returns false so default
        // handling goes on.
        if (form.goods.getString(R.string.newgoods_send_str).equals(lable)) {
            form.goods.sendButton.performClick();
            return true;
        }
        return false;
    }
}
