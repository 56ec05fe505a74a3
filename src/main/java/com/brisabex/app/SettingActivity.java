/*
 * Shows the settings screen: four push-notification checkboxes, links to web pages, an update
 * check and logout. onCreate loads the saved checkbox states and copies the states actually shown
 * into savedPushStates as a baseline. Back and the action-bar home then compare the current boxes
 * with that baseline. If they differ, a confirm dialog is offered whose listeners handle saving or
 * leaving. submitPushSettings sends the four states to the server, and savePushPreferences stores
 * them locally under the same keys that onCreate reads.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.config.Constants;
import com.brisabex.xh.service.EduServiceImp;
import com.brisabex.xh.service.RequestManager;
import com.brisabex.xh.service.ServerJsonRequest;
import com.brisabex.xh.util.DeviceInfoUtil;
import com.brisabex.xh.util.PrefUtils;
import com.brisabex.xh.util.ThreadPoolUtils;
import com.brisabex.xh.update.UpdateChecker;
import com.brisabex.xh.view.DialogUtils;

public class SettingActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener {
	CheckBox pushBox0, pushBox1, pushBox2, pushBox3;
	com.android.volley.RequestQueue requestQueue;
	/**
	 * Baseline for isPushChanged. It is overwritten at the end of onCreate with what the boxes
	 * show, so the initial false values matter only as read defaults.
	 */
	boolean[] savedPushStates = new boolean[] {false, false, false, false}; //记录原始的消息推送设置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((_Application)getApplication()).registerActivity(this);
		this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
	    this.getSupportActionBar().setDisplayShowHomeEnabled(false);
		setContentView(R.layout.setting);
		((_Application)getApplication()).registerActivity(this);
	    requestQueue = RequestManager.getInstance(this).getRequestQueue();
	    
	    pushBox0 = (CheckBox) findViewById(R.id.setting0_cb);
		pushBox1 = (CheckBox) findViewById(R.id.setting1_cb);
		pushBox2 = (CheckBox) findViewById(R.id.setting2_cb);
		pushBox3 = (CheckBox) findViewById(R.id.setting3_cb);
		
		int[] layoutIds = new int[] {R.id.setting0, R.id.setting1, R.id.setting2, R.id.setting3, R.id.setting4, R.id.setting5, R.id.setting6, R.id.setting6_exit};
    	// Tapping a whole row is the only input the code handles for a checkbox. The row ids map
    	// to actions in onClick.
    	for (final int layoutId : layoutIds) {
			View v = findViewById(layoutId);
			v.setOnClickListener(this);
		}
		
		findViewById(R.id.setting4).setOnClickListener(this);//关于我们
		findViewById(R.id.setting5).setOnClickListener(this);//客服QQ
		
		//显示当前版本号
		((TextView)findViewById(R.id.setting6_cb_)).setText(getString(R.string.setting_7, DeviceInfoUtil.getVersionName(this)));

		//设置消息推送
		SharedPreferences preferences = PrefUtils.getPrefs(this);
		boolean pushSettingsSaved = preferences.getBoolean(Constants.SettingKeys.settingCbPushKey, false);
		// Stored values are read only after a save has set the flag. Before that, the boxes keep
		// their layout defaults.
		if(pushSettingsSaved) {
			pushBox0.setChecked(preferences.getBoolean("settingCb0", savedPushStates[0]));
			pushBox1.setChecked(preferences.getBoolean("settingCb1", savedPushStates[1]));
			pushBox2.setChecked(preferences.getBoolean("settingCb2", savedPushStates[2]));
			pushBox3.setChecked(preferences.getBoolean(Constants.SettingKeys.settingCb3Key, savedPushStates[3]));
		}
		// The baseline is taken after loading, so opening the screen never counts as a change.
		// Example: if box 1 loads as true and the user taps its row once, it becomes false and
		// isPushChanged() returns true.
		savedPushStates[0] = pushBox0.isChecked();
		savedPushStates[1] = pushBox1.isChecked();
		savedPushStates[2] = pushBox2.isChecked();
		savedPushStates[3] = pushBox3.isChecked();
	}
	
    public void onClick(View v) {
        Intent i = new Intent();
        
        switch (v.getId()) {
        case R.id.setting0:
        	// Rows 0 to 3 only toggle the box; nothing is sent until the user saves on leaving.
        	pushBox0.toggle();
            break;
        case R.id.setting1:
        	pushBox1.toggle();
            break;
        case R.id.setting2:
        	pushBox2.toggle();
            break;
        case R.id.setting3:
        	pushBox3.toggle();
            break;
        case R.id.setting4:
            i.setClassName(this, WebViewActivity.class.getName());
            // The page address is the string resource formatted with the configured base URL, and
            // it is passed as the "uri" extra that WebViewActivity loads.
            i.putExtra("uri", getString(R.string.uri_setting_about_our, AppConfig.getBaseUrl()));
            startActivity(i);
            break;
        case R.id.setting5:
            i.setClassName(this, WebViewActivity.class.getName());
            i.putExtra("uri", getString(R.string.uri_setting_qq_our, AppConfig.getBaseUrl()));
            startActivity(i);
            break;
        case R.id.setting6:
            //移动版更新
        	ThreadPoolUtils.execute(new UpdateChecker(this, false));
            break;
        case R.id.setting6_exit:
        	//注销
			PrefUtils.putString(this, Constants.SettingKeys.tokenKey, "").putString("pw", "").commit();
			((_Application)getApplication()).exit();

			//退出到登陆屏
			i = new Intent(this, LoginActivity.class);
			startActivity(i);
            break;
        }
    }
    
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		if(item.getItemId() == android.R.id.home) {
			// Home goes through onBackPressed so that unsaved push changes also trigger the prompt
			// here.
			onBackPressed();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	
	//检测推送设置状态变化
	private boolean isPushChanged() {
		// Any one of the four boxes differing from the baseline counts as a change.
		return (savedPushStates[0] != pushBox0.isChecked()
				|| savedPushStates[1] != pushBox1.isChecked()
				|| savedPushStates[2] != pushBox2.isChecked()
				|| savedPushStates[3] != pushBox3.isChecked());
	}
	
	
	/**
	 * The four boxes are sent in order 0 to 3, each as 1 when checked and 0 otherwise. Example:
	 * checked, unchecked, unchecked, checked sends 1, 0, 0, 1. Only a back-key cancel can close
	 * the dialog early, through SettingCancelListener.
	 */
	protected synchronized void submitPushSettings() {
        ProgressDialog proDialog = DialogUtils.createProgressDialog(SettingActivity.this, R.string.alert_submit); 
        proDialog.setCanceledOnTouchOutside(false);
        proDialog.setOnCancelListener(new SettingCancelListener(this));
        proDialog.show();
        
        //提交推送设置
			ServerJsonRequest pushRequest = new ServerJsonRequest(EduServiceImp.getInstanceService().setPush(pushBox0.isChecked() ? 1 : 0, pushBox1.isChecked() ? 1 : 0, pushBox2.isChecked() ? 1 : 0, pushBox3.isChecked() ? 1 : 0),
					new SettingSuccessListener(this, proDialog),
					new SettingErrorListener(this, proDialog));
			pushRequest.setTag("tag");
            requestQueue.add(pushRequest);
	}

	@Override
	public void onBackPressed() {
		if(isPushChanged()) {
			     //弹出对话框
                DialogUtils.showConfirmDialog(this, R.string.alert_if_save,
                        new SettingConfirmListener(this),
                        new SettingExitListener(this));
		} else {
			finish();
		}
	}

	
	//保存Push消息接收设置(本地)
	protected void savePushPreferences() {
		SharedPreferences.Editor editor = PrefUtils.getPrefs(this).edit();
		// Setting this flag is what makes onCreate read the four values on the next visit. The box
		// keys must match the ones read there. commit() writes synchronously.
		editor.putBoolean(Constants.SettingKeys.settingCbPushKey, true);
		editor.putBoolean("settingCb0", pushBox0.isChecked());
		editor.putBoolean("settingCb1", pushBox1.isChecked());
		editor.putBoolean("settingCb2", pushBox2.isChecked());
		editor.putBoolean(Constants.SettingKeys.settingCb3Key, pushBox3.isChecked());
		editor.commit();
	}
}
