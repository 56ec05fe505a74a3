package com.brisabex.xh.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.brisabex.app.R;

/**
 * Static helpers that build progress dialogs and show two-button confirmation dialogs with text
 * from resources.
 */
public class DialogUtils {
	
	/**
	 * The dialog cannot be cancelled by the back key and is not shown yet, so the caller must call
	 * show and dismiss.
	 */
	public static ProgressDialog createProgressDialog(Activity act, int resId){
		ProgressDialog dialog = new ProgressDialog(act);
		dialog.setMessage(act.getString(resId));
		dialog.setCancelable(false);
		return dialog;
	}
	
	public static ProgressDialog createHorizontalProgressDialog(Activity act, int resId){
		ProgressDialog dialog = new ProgressDialog(act);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(act.getString(resId));
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * The dialog is shown at once and the method always returns null. The cancel button has no
	 * listener and simply closes the dialog.
	 */
	public static Dialog showConfirmDialog(Activity act, int messageResId, DialogInterface.OnClickListener listener){
		new AlertDialog.Builder(act)
	    .setMessage(messageResId)
	    .setPositiveButton(R.string.alert_ok, listener)
	    .setNegativeButton(R.string.alert_cancel, null)
	    .show();
		return null;
	}
	/**
	 * Same as the three-argument form, but cancelListener runs when the cancel button is pressed.
	 */
	public static Dialog showConfirmDialog(Activity act, int messageResId, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener cancelListener){
		new AlertDialog.Builder(act)
	    .setMessage(messageResId)
	    .setPositiveButton(R.string.alert_ok, listener)
	    .setNegativeButton(R.string.alert_cancel, cancelListener)
	    .show();
		return null;
	}
}
