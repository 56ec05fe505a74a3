package com.brisabex.app;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.CustomToast;

class GoodsSubmitErrorCallback implements com.android.volley.Response.ErrorListener {
    final NewGoods.GoodsFormHolder parent;
    final ProgressDialog dialog;

    GoodsSubmitErrorCallback(NewGoods.GoodsFormHolder parent, ProgressDialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // When AppConfig.networkConnected is false, a fixed connection message is shown instead of the
        // error text.
        if (!AppConfig.networkConnected) {
            CustomToast.makeResToast(parent.goods, R.string.check_connection,
                    Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeTextToast(parent.goods, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Closes the progress dialog for every error, and a failed delete leaves the next submit a
        // normal one.
        parent.goods.sendButton.setTag(null);
        dialog.dismiss();
    }
}
