/*
 * Finishes the entry screen in one of two ways, chosen by the flag fixed at construction: without
 * an update it hands off to the activity's own enterOnclick, after an update it opens MainActivity
 * directly.
 */
package com.brisabex.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

class AppEnterRunnable implements Runnable {
	
	final AppEnterActivity activity;
	final boolean fromUpdate;

	AppEnterRunnable(AppEnterActivity activity, boolean fromUpdate) {
		this.activity = activity;
		this.fromUpdate = fromUpdate;
	}

	@Override
	public void run() {
		if (!fromUpdate) {
			activity.enterOnclick(null);
		} else {
			// MainActivity gets isUpdate=false, and finishAffinity then closes this activity and
			// those below it with the same affinity, so back does not return to the entry screen.
			Intent jumpIntent = new Intent(activity, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isUpdate", false);
			jumpIntent.putExtras(bundle);
			activity.startActivity(jumpIntent);
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
			ActivityCompat.finishAffinity(activity);
		}
	}

}
