/*
 * Handles taps on the video grid. A placeholder slot opens the recorder activity, and a filled
 * slot opens a popup for that position.
 */
package com.brisabex.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.callevia.app.mymodule.mediarecorder.mediarecorder.MainActivity3;

class GoodsFooterClickListener implements AdapterView.OnItemClickListener {
    final NewGoods goods;

    GoodsFooterClickListener(NewGoods goods) {
        this.goods = goods;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = goods.videoAdapter.getVideoPath(position);
        // Set before either branch, because GoodsVideoUploadResult later writes into the slot at
        // selectedIndex.
        goods.selectedIndex = position;
        // Slots whose path contains "footer" are placeholders, such as the "footer1" and "footer2"
        // values set by GoodsFooterPopupDialog.
        if (item.contains("footer")) {
            Intent intent = new Intent(goods, MainActivity3.class);
            goods.startActivityForResult(intent, 401);
        } else {
            new GoodsFooterPopupDialog(this, goods, position);
        }
    }
}
