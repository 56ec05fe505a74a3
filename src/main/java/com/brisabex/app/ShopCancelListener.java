/*
 * On dialog cancel, cancels every request in the shop's queue tagged "tag" and then cancels the
 * dialog.
 */
package com.brisabex.app;

import android.content.DialogInterface;

class ShopCancelListener implements DialogInterface.OnCancelListener {
    final NewShop.ShopForm form;

    ShopCancelListener(NewShop.ShopForm form) {
        this.form = form;
    }

    @Override
    public void onCancel(DialogInterface dialogue) {
        form.newShop.requestQueue.cancelAll("tag");
        dialogue.cancel();
    }
}
