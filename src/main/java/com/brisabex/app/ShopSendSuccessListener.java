/*
 * Volley success callback for sending a new shop. Once the response builds an ApiResponse without
 * an exception, NewShop sets result code 121, finishes and shows a long success toast; exceptions
 * are reported by type, and the dialog closes in every case.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.service.ErrorToaster;
import com.brisabex.xh.util.CustomToast;

import java.util.HashMap;

import org.json.JSONObject;

class ShopSendSuccessListener implements Response.Listener<JSONObject>{

	final ProgressDialog dialog;
	final NewShop.ShopForm form;
	
	ShopSendSuccessListener(NewShop.ShopForm form, ProgressDialog dialog) {
		this.form = form;
		this.dialog = dialog;
	}

	@Override
	public void onResponse(JSONObject response) {
		try {
			ApiResponse resp = new ApiResponse((HashMap) com.d.a.g.a(response.toString()));
			// Set before finish so the starting activity receives this result code.
			form.newShop.setResult(121);
			form.newShop.finish();
			CustomToast.makeCustomToast(form.newShop,
					form.newShop.getString(R.string.alert_send_shop_success),
					Toast.LENGTH_LONG).show();
		} catch (com.d.a.b_2 e) {
			// A com.d.a.b_2 exception only prints its stack trace; no toast is shown for it.
			e.printStackTrace();
		} catch (ApiException e) {
			e.handleError(form.newShop);
		} catch (Exception e) {
			ErrorToaster.showErrorToast(form.newShop, e);
		}finally{
			dialog.dismiss();
		}
	}

}
