/*
 * Drives recording progress and the end of a session from the chronometer's ticks, reading and
 * writing MainActivity3's shared fields directly. Each tick either advances elapsedSeconds and
 * widens the progress bar by one fifteenth of the screen width, or ends the session. The session
 * ends once 15 seconds are reached or the state is stop. Ending stops any running recorder,
 * returns the recorded file through setResult and finishes the activity.
 */
package com.callevia.app.mymodule.mediarecorder.mediarecorder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Chronometer;
import android.widget.RelativeLayout;

import com.callevia.app.mymodule.mediarecorder.R;
import com.callevia.app.mymodule.mediarecorder.util.MediaHelper;
import com.callevia.app.mymodule.mediarecorder.util.VideoMerger;

import java.io.IOException;

class RecordTimerListener implements
		Chronometer.OnChronometerTickListener {
	final MainActivity3 activity;
	final int screenWidth;

	RecordTimerListener(MainActivity3 activity, int screenWidth) {
		this.activity = activity;
		this.screenWidth = screenWidth;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Ends at the tick after elapsedSeconds reaches 15, or at the first tick after ok set
		// stop.
		if (activity.elapsedSeconds >= 15
				|| activity.state == MainActivity3.RecordState.stop) {
			activity.timer.stop();
			activity.timer.setText("0");
			activity.elapsedSeconds = -1;
			// Only a recorder still running must be stopped here; a paused one was already stopped
			// and released.
			if (activity.state == MainActivity3.RecordState.recording) {
				activity.mediaRecorder.stop();
				activity.timer.stop();
				activity.releaseRecorder();
				activity.camera.lock();
				activity.releaseCamera();
			}
			// outputPath holds the last segment's path, or null if no segment was ever prepared,
			// in which case the result is 403 with no data.
			if (!TextUtils.isEmpty(activity.outputPath)) {
				// Several segments are merged into a new file off the UI thread, and the result is
				// set when the merge is done; a single segment's path is returned as it is.
				if (activity.videoPaths.size() > 1) {
					final ProgressDialog progressDialog = ProgressDialog.show(
							activity, null,
							activity.getString(R.string.alert_record_wait));
					progressDialog.show();
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... voids) {
							try {
								Log.d("MainActivity3",
										activity.videoPaths.toString());
								// The merged output gets a new file of its own, replacing the last
								// segment's path.
								activity.outputPath = MediaHelper.getOutputMediaFile(
										MediaHelper.MEDIA_TYPE_VIDEO).toString();
								VideoMerger.mergeVideos(activity.videoPaths,
										activity.outputPath);
							} catch (IOException e) {
								e.printStackTrace();
								// A failed merge gives 402 without a path, which the caller shows as a failure.
								activity.outputPath = null;
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							// Runs on the UI thread after the merge, so the path is read only once
							// it is final.
							progressDialog.dismiss();
							activity.setResult(402, new Intent().putExtra("videoFilePath", activity.outputPath));
							activity.finish();
						}
					}.execute();
					// Returns so that the activity finishes in onPostExecute, not before the merge
					// ends.
					return;
				}
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("videoFilePath", activity.outputPath);
				intent.putExtras(b);
				activity.setResult(402,
						intent);
			} else {
				activity.setResult(403);
			}
			activity.finish();
		} else if (activity.elapsedSeconds == -1) {
			// The first tick after a reset shows 0 and a bar of zero width, not 1.
			activity.elapsedSeconds = 0;
			chronometer.setText("" + activity.elapsedSeconds);
			activity.progressView.setBackgroundResource(R.color.record_progress_color);
			activity.progressView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							(screenWidth / 15) * activity.elapsedSeconds,
							RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			activity.elapsedSeconds++;
			chronometer.setText("" + activity.elapsedSeconds);
			activity.progressView.setBackgroundResource(R.color.record_progress_color);
			// Each second adds screenWidth/15 pixels, by integer division; on a 1080-pixel screen
			// that is 72, so 5 seconds give 360 and 15 fill the width.
			activity.progressView
					.setLayoutParams(new RelativeLayout.LayoutParams(
							(screenWidth / 15) * activity.elapsedSeconds,
							RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

}
