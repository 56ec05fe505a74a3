/*
 * Volley error callback for sending a new shop form; the toast goes to the form's NewShop
 * activity, and the given progress dialog is closed afterwards.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.CustomToast;

/**
 * On a network failure, shows a connection hint when AppConfig.networkConnected is false, otherwise the
 * Volley error message.
 */
class ShopSendErrorListener implements Response.ErrorListener {

	final ProgressDialog dialog;
	/**
	 * Used only for its newShop activity, which is the toast context.
	 */
	final NewShop.ShopForm form;
	
	ShopSendErrorListener(NewShop.ShopForm form, ProgressDialog dialog) {
		this.form = form;
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if(!AppConfig.networkConnected){
			CustomToast.makeResToast(form.newShop,
					R.string.check_connection, Toast.LENGTH_SHORT).show();
		}else{
			CustomToast.makeTextToast(form.newShop,
					error.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Dismissed after either toast, so the dialog does not stay up when the send fails.
		dialog.dismiss();
	}

}
