/*
 * Popup for a filled video slot. One button puts the slot back to a placeholder, and the other
 * opens the recorder with request code 401. It uses the goods screen reached through the click
 * listener that created it.
 */
package com.brisabex.app;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brisabex.xh.view.VideoPopupWindow;
import com.callevia.app.mymodule.mediarecorder.mediarecorder.MainActivity3;

class GoodsFooterPopupDialog extends VideoPopupWindow {
    final GoodsFooterClickListener listener;
    final int position;

    GoodsFooterPopupDialog(GoodsFooterClickListener listener, Context context, int position) {
        super(context);
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.popu0_send_event) {
            // Position 0 goes back to "footer1" and every other position to "footer2". Both
            // contain "footer", so the next tap on the slot opens the recorder.
            String tag = (position == 0 ? "footer1" : "footer2");
            listener.goods.videoAdapter.setVideoPath(tag, position);
            listener.goods.videoAdapter.notifyDataSetChanged();

        } else if (id == R.id.popu0_send_notice) {
            //视频录制MainActivity3
            Intent intent = new Intent(listener.goods, MainActivity3.class);
            listener.goods.startActivityForResult(intent, 401);
        }
        // Closes the popup after either button, and after any other view too.
        dismiss();
    }
}
