/*
 * Loads the grid's images off the UI thread behind a progress dialog: onPreExecute shows the
 * dialog, doInBackground runs activity.loadImages, and onPostExecute attaches the adapter and
 * closes the dialog.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class LoadImagesTask extends AsyncTask<Void, Void, Void> {
	
	final ImageGridActivity activity;
	ProgressDialog progressDialog;

	LoadImagesTask(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, null,
				"正在加载...");
		progressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.loadImages();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// The adapter is attached only here, on the UI thread, after loading has finished.
		activity.gridView.setAdapter(activity.adapter);
		progressDialog.dismiss();
	}
}
