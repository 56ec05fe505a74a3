/*
 * Handles a successful response to a goods submit or delete. It builds an ApiResponse, returns
 * result code 101 and closes the screen with a success toast. Errors are routed to ErrorToaster or
 * ApiException.handleError, and the finally block always clears the send tag and the progress
 * dialog.
 */
package com.brisabex.app;

import android.app.ProgressDialog;

import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.service.ErrorToaster;
import com.brisabex.xh.util.CustomToast;

import java.util.HashMap;

import org.json.JSONObject;

class GoodsSubmitCallback implements com.android.volley.Response.Listener<JSONObject> {
    final NewGoods.GoodsFormHolder parent;
    final ProgressDialog dialog;

    GoodsSubmitCallback(NewGoods.GoodsFormHolder parent, ProgressDialog dialog) {
        super();
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            // Any exception here skips setResult and finish, so the screen stays open.
            HashMap data = (HashMap) com.d.a.g.a(response.toString());
            // The ApiResponse is built before the result is set, so an exception from it also
            // leaves the screen open.
            ApiResponse res = new ApiResponse(data);
            // Result code 101 goes back to the calling activity before it finishes.
            parent.goods.setResult(101);
            parent.goods.finish();
            CustomToast.showMessage(
                    parent.goods.getApplicationContext(), parent.goods.getString(R.string.newgoods_success));

        } catch (com.d.a.b_2 e1) {
            e1.printStackTrace();
            ErrorToaster.showErrorToast(parent.goods, e1);
        } catch (ApiException e2) {
            e2.handleError(parent.goods);
        } catch (Exception ex) {
            ErrorToaster.showErrorToast(parent.goods, ex);
        } finally {
            // Clearing the "del" tag makes the next send a normal submit. The dialog is dismissed
            // on every path.
            parent.goods.sendButton.setTag(null);
            dialog.dismiss();
        }
    }
}
