/*
 * On confirmation, tags the send button "del" and clicks it, so the send click runs with the
 * delete marker.
 */
package com.brisabex.app;

import android.content.DialogInterface;

class GoodsDeleteListener implements DialogInterface.OnClickListener {
    final NewGoods goods;

    GoodsDeleteListener(NewGoods goods) {
        this.goods = goods;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        goods.sendButton.setTag("del");
        goods.sendButton.performClick();
    }
}
