package com.brisabex.app;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.CustomToast;

/**
 * On a network failure, shows a connection hint when AppConfig.enabled is false, otherwise the
 * Volley error message.
 */
class ShopSendErrorListener implements Response.ErrorListener {

	final ProgressDialog dialog;
	final NewShop.ShopForm activity;
	
	ShopSendErrorListener(NewShop.ShopForm activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onErrorResponse(VolleyError arg0) {
		if(!AppConfig.enabled){
			CustomToast.makeResToast(activity.newShop,
					R.string.check_connection, Toast.LENGTH_SHORT).show();
		}else{
			CustomToast.makeTextToast(activity.newShop,
					arg0.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// The dialog is closed after either toast.
		dialog.dismiss();
	}

}
