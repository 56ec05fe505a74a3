/*
 * Asks the service for an update, passing the installed version code, then hands the returned link
 * and version notes to UpdateDialogTask on the UI thread. In silent mode the check is skipped when
 * the last success stored in preferences falls within intervalHours. In silent mode errors are
 * also dropped instead of shown as toasts. run blocks on the service call before it posts the
 * dialog.
 */
package com.brisabex.xh.update;

import android.app.Activity;

import com.brisabex.xh.config.Constants;
import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.EduServiceImp;
import com.brisabex.xh.service.ErrorToaster;
import com.brisabex.xh.util.DeviceInfoUtil;
import com.brisabex.xh.util.LogUtil;
import com.brisabex.xh.util.PrefUtils;

import java.util.HashMap;

public class UpdateChecker implements Runnable {
	protected Activity activity;
	/**
	 * This stays 0 unless the two-argument constructor is used; with 0, a silent check is never
	 * counted as recent unless the stored time lies in the future.
	 */
	protected long intervalHours;
	protected boolean silent = true; 
	
	public UpdateChecker(Activity act){
		this.activity = act;
	}
	public UpdateChecker(Activity act,long interval){
		this.intervalHours = interval;
		this.activity = act;
	}
	
	public UpdateChecker(Activity act, boolean silent){
		this.activity = act;
		this.silent = silent;
	}

	@Override
	public void run() {
		// A non-silent check always runs; a silent one runs only when no success has been recorded
		// within the interval.
		if(!silent||!isCheckedRecently()){
			try {
				HashMap map = EduServiceImp.getInstanceService().update(String.valueOf(DeviceInfoUtil.getVersionCode(activity))).getResultMap();
				
				// A result map without uri or versionInfo throws here and ends in the generic
				// Exception branch.
				showUpdateDialog(map.get("uri").toString(),map.get("versionInfo").toString());
				
				// This is stored only after the dialog is posted, so a failed request keeps the
				// old time and the next silent run tries again.
				PrefUtils.putLong(activity, Constants.AppConstants.updateTimeKey, System.currentTimeMillis());
			} catch (ApiException e) {
				if(!silent)
					e.showToast(activity);
			} catch (Exception e){
				if(!silent)
					ErrorToaster.showErrorToast(activity, e);
			}
		}
	}
	
	private boolean isCheckedRecently(){
		long start = PrefUtils.getLong(activity, Constants.AppConstants.updateTimeKey);
		long elapsedMillis = System.currentTimeMillis()-start;
		LogUtil.log(UpdateChecker.class,"start:"+start+",triggerAtMillis:"+elapsedMillis);
		// A stored time of 0 means no check has been recorded; for example, intervalHours 24 gives
		// 86,400,000 ms, so a check 10 hours ago counts as recent.
		if(start!=0&&elapsedMillis<intervalHours*60*60*1000){
			return true;
		}
		return false;
	}
	
	private void showUpdateDialog(String url,String versionInfo)
	{
		activity.runOnUiThread(new UpdateDialogTask(this,url,versionInfo));
	}
	
}
