/*
 * Handles taps on the goods image grid. The placeholder tile opens the image picker, limited by
 * the current count, and a real image opens a menu to remove or replace it.
 */
package com.brisabex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
    final NewGoods goods;

    GoodsItemClickListener(NewGoods goods) {
        this.goods = goods;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = goods.imageAdapter.getImagePath(position);
        if ("footer".equals(item)) {
            //打开相册
            if (goods.imagePaths.size() >= 10) {
                Toast.makeText(goods, "最多上传9张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(goods, ImageGridActivity.class);
            Bundle bundle = new Bundle();
            // picNum is one less than the list size, so a list of 4 passes 3.
            bundle.putInt("picNum", goods.imagePaths.size() - 1);
            bundle.putIntArray("imgZip", new int[]{480, 800});
            intent.putExtras(bundle);
            // The picker's result comes back under request code 1.
            goods.startActivityForResult(intent, 1);
            // Fade is the enter animation for the picker, and hold is the exit animation for this
            // screen.
            goods.overridePendingTransition(R.anim.fade, R.anim.hold);
        } else {
            new GoodsImageMenuDialog(this, goods, item, position);
        }
    }
}
