/*
 * Popup for a tapped image. One button removes that image and the other starts the photo picker
 * for its position.
 */
package com.brisabex.app;

import android.content.Context;
import android.view.View;

import com.brisabex.xh.view.ActionPopupWindow;

class GoodsImageMenuDialog extends ActionPopupWindow {
    final GoodsItemClickListener listener;
    final String item;
    final int position;

    GoodsImageMenuDialog(GoodsItemClickListener listener, Context context, String item, int position) {
        super(context);

        this.listener = listener;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cleared before either action. If it is still -1 when an upload finishes,
        // GoodsImageUploadResult appends the image instead of replacing one.
        listener.goods.selectedIndex = -1;
        if (id == R.id.popu0_send_event) {
            listener.goods.removeImage(item);
        } else if (id == R.id.popu0_send_notice) {
            listener.goods.startPhotoPicker(position);
        }
        dismiss();
    }
}
