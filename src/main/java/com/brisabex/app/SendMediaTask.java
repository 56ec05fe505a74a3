/*
 * Worker job that sends the media post. It re-enables the menu item on the UI thread, then calls
 * setMedia with the title, the type id held in mediaTypeView's tag, the content converted to HTML
 * and an empty string. The response goes to notifyObserver with a SendMediaObserver.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.text.Html;
import android.view.MenuItem;

import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.service.EduServiceImp;
import com.brisabex.xh.service.ErrorToaster;

class SendMediaTask implements Runnable {

	final MediaEditTextActivity activity;
	final MenuItem menuItem;
	final ProgressDialog progressDialog;

	SendMediaTask(MediaEditTextActivity activity, MenuItem menuItem, ProgressDialog progressDialog) {
		this.activity = activity;
		this.menuItem = menuItem;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		try {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					menuItem.setEnabled(true);
				}
			});
			// The views are read from this worker thread. If no type was picked, the tag is null,
			// and toString throws a NullPointerException that the generic catch turns into a
			// toast.
			ApiResponse response = EduServiceImp.getInstanceService().setMedia(activity.titleEditText.getSeqString(), activity.mediaTypeView.getTag().toString(),
                    Html.toHtml(activity.contentEditText.getText()),"");
			response.notifyObserver(activity, new SendMediaObserver(this, response));
		} catch (final ApiException e) {
			// Handled on the UI thread: an invalid user replaces the screen and shows a dialog.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					e.handleError(activity);
				}
			});
		} catch (Exception e) {
			ErrorToaster.showErrorToast(activity, e);
		} finally {
			// The dialog is dismissed from the worker thread after the call returns or fails.
			progressDialog.dismiss();
		}
	}
}
