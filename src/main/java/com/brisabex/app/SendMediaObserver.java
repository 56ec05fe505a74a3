/*
 * Observer that SendMediaTask passes to ApiResponse.notifyObserver. On update it logs the response
 * given to its constructor, shows the success toast, sets result 101 and finishes the task's
 * activity. The Observable and data arguments are not read.
 */
package com.brisabex.app;

import android.widget.Toast;

import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.util.CustomToast;
import com.brisabex.xh.util.LogUtil;

import java.util.Observable;
import java.util.Observer;

class SendMediaObserver implements Observer {

	final SendMediaTask sendTask;
	final ApiResponse response;

	SendMediaObserver(SendMediaTask sendTask, ApiResponse response) {
		this.sendTask = sendTask;
		this.response = response;
	}

	@Override
	public void update(Observable observable, Object data) {

		LogUtil.log("EduServiceImp1;\n", response.toString());
        CustomToast.makeCustomToast(sendTask.activity, sendTask.activity.getString(R.string.alert_send_shop_success), Toast.LENGTH_LONG).show();
		sendTask.activity.setResult(101);
		sendTask.activity.finish();

	}
}
