/*
 * Drives the MainActivity3 segmented video recorder under Robolectric, with a back camera and a
 * 480p camcorder profile registered before each test. Taps on the capture button alternate between
 * starting or resuming a segment and pausing it, and every resume adds a new output path to
 * videoPaths. OK merges the segments on a background task and finishes with result 402, while the
 * timer ends the session on its own at fifteen seconds. Segment files are filled by writeSegment
 * with a known number of audio frames, so the sample count of the merged file shows which segments
 * were joined.
 */
package com.callevia.app.mymodule.mediarecorder.mediarecorder;

import android.app.Dialog;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import com.brisabex.AppTestBase;
import com.callevia.app.mymodule.mediarecorder.R;
import com.googlecode.mp4parser.MemoryDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RecorderTest extends AppTestBase {

	@Before
	public void backCamera() {
		// Camera 0 faces back and has a 480p profile, so opening camera 0 and reading that profile
		// succeed.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
				30, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 720, 480, 3, 96000, 44100, 2));
	}

	/** As GoodsFooterClickListener opens it, on a shown window (the Chronometer ticks only then). */
	private static MainActivity3 open() {
		MainActivity3 rec = Robolectric.buildActivity(MainActivity3.class).setup().get();
		rec.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		return rec;
	}

	private static void seconds(int seconds) {
		// Advances the main looper's clock, running every delayed message due in that span, such
		// as timer ticks.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The recorder stand-in writes nothing: an MP4 segment with `frames` (ADTS-framed) audio frames. */
	private static void writeSegment(String path, int frames) throws Exception {
		ByteArrayOutputStream adts = new ByteArrayOutputStream();
		// Each frame is the same seven bytes followed by twenty zero bytes, so AACTrackImpl reads
		// exactly `frames` samples.
		for (int i = 0; i < frames; i++) {
			adts.write(new byte[] { (byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 27 >> 3, (byte) ((27 & 7) << 5 | 0x1F), (byte) 0xFC });
			adts.write(new byte[20]);
		}
		Movie movie = new Movie();
		// The frames become an AAC track that is written as an MP4 container to the segment path.
		movie.addTrack(new AACTrackImpl(new MemoryDataSourceImpl(adts.toByteArray())));
		FileOutputStream out = new FileOutputStream(path);
		new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
		out.close();
	}

	@Test
	public void pausedSegmentsAreMergedIntoOneVideo() throws Exception {
		MainActivity3 rec = open();
		View capture = rec.findViewById(R.id.button_capture), ok = rec.findViewById(R.id.ok_recorder);
		capture.performClick();
		// Starting is asynchronous, so the test waits for the recording state before checking the
		// recorder.
		waitUntil(() -> rec.state == MainActivity3.RecordState.recording);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(rec.mediaRecorder).getState());
		seconds(3);
		// Three seconds of looper time show as 3 on the timer.
		assertEquals("3", rec.timer.getText().toString());
		capture.performClick();
		assertEquals(MainActivity3.RecordState.pause, rec.state);
		// Pausing reveals OK; resuming then records into a second path, which becomes the
		// recorder's current output.
		assertEquals(View.VISIBLE, ok.getVisibility());
		capture.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(rec.mediaRecorder).getState());
		List<String> segments = rec.videoPaths;
		assertEquals(2, segments.size());
		assertEquals(segments.get(1), shadowOf(rec.mediaRecorder).getOutputPath());
		capture.performClick();
		// Ten and five frames are written after the last pause, so the merge should yield 15
		// samples.
		writeSegment(segments.get(0), 10);
		writeSegment(segments.get(1), 5);

		ok.performClick();
		// The merge runs in the background while the wait dialog shows.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertFalse(rec.isFinishing());
		waitUntil(rec::isFinishing);
		assertFalse(wait.isShowing());
		assertEquals(402, shadowOf(rec).getResultCode());
		String video = shadowOf(rec).getResultIntent().getStringExtra("videoFilePath");
		// The merged video is a new path, not either segment, and holds one track of 10 + 5 = 15
		// samples.
		assertFalse(segments.contains(video));
		List<Track> tracks = MovieCreator.build(video).getTracks();
		assertEquals(1, tracks.size());
		assertEquals(15, tracks.get(0).getSamples().size());

		// Segments the merge cannot read (left unwritten): 402 without a path, the caller's failure.
		MainActivity3 failed = open();
		View capture2 = failed.findViewById(R.id.button_capture);
		capture2.performClick();
		waitUntil(() -> failed.state == MainActivity3.RecordState.recording);
		// After the start, three taps pause, resume and pause again, leaving two segment paths
		// with no file behind them.
		for (int i = 0; i < 3; i++) {
			capture2.performClick();
		}
		failed.findViewById(R.id.ok_recorder).performClick();
		waitUntil(failed::isFinishing);
		assertEquals(402, shadowOf(failed).getResultCode());
		assertNull(shadowOf(failed).getResultIntent().getStringExtra("videoFilePath"));
	}

	/** A recorder that cannot be prepared while `busy` (the camera taken by another app). */
	@Implements(MediaRecorder.class)
	public static class BusyRecorder extends ShadowMediaRecorder {
		/**
		 * Static so the value set by the test reaches whichever shadow instance the activity's
		 * recorder gets.
		 */
		static boolean busy;

		@Implementation
		@Override
		protected void prepare() {
			if (busy) {
				throw new IllegalStateException("camera busy");
			}
			super.prepare();
		}
	}

	@Test
	@Config(shadows = BusyRecorder.class)
	public void doubleStartLeavingWhileRecordingAndFailedResume() {
		List<Runnable> tasks = new ArrayList<>();
		// AsyncTask work is queued instead of run, so both taps happen before the start task
		// executes.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ActivityController<MainActivity3> controller = Robolectric.buildActivity(MainActivity3.class).setup();
		MainActivity3 rec = controller.get();
		View capture = rec.findViewById(R.id.button_capture);
		// Two taps before the start task has run start one recorder.
		capture.performClick();
		capture.performClick();
		tasks.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		// After the queued tasks run there is one segment path, so the second tap did not start a
		// second recorder.
		assertEquals(1, rec.videoPaths.size());

		// Home and back while recording: the surface goes and comes again.
		SurfaceHolder holder = rec.surfaceView.getHolder();
		SurfaceHolder.Callback surface = shadowOf(rec.surfaceView).getFakeSurfaceHolder().getCallbacks().iterator().next();
		controller.pause().stop();
		// The callbacks are invoked by hand, in the order a real trip home and back would deliver
		// them; after surfaceCreated the preview runs again.
		surface.surfaceDestroyed(holder);
		controller.restart().start().resume();
		surface.surfaceCreated(holder);
		assertTrue(shadowOf(rec.camera).isPreviewing());
		// The tap after returning resumes into a second segment.
		capture.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(rec.mediaRecorder).getState());
		assertEquals(2, rec.videoPaths.size());

		// A resume whose recorder cannot be prepared ends the session.
		capture.performClick();
		BusyRecorder.busy = true;
		// The previous tap paused; with prepare now failing, this resume finishes the activity.
		capture.performClick();
		assertTrue(rec.isFinishing());
	}

	@Test
	public void deleteClearsAndFifteenSecondsEndTheSession() throws Exception {
		MainActivity3 rec = open();
		View capture = rec.findViewById(R.id.button_capture), delete = rec.findViewById(R.id.del_recorder);
		capture.performClick();
		waitUntil(() -> rec.state == MainActivity3.RecordState.recording);
		// Five seconds are recorded; pause and delete then drop every segment and hide both delete
		// and OK.
		seconds(5);
		capture.performClick();
		delete.performClick();
		assertTrue(rec.videoPaths.isEmpty());
		assertEquals(View.INVISIBLE, delete.getVisibility());
		assertEquals(View.INVISIBLE, rec.findViewById(R.id.ok_recorder).getVisibility());

		capture.performClick();
		String segment = rec.videoPaths.get(0);
		// The count runs 0, 1, ... 15; the tick after 15 ends the session.
		int counted = 0;
		// elapsedSeconds is read before each second passes, so counted keeps the last value before
		// the session ended; the bound of 20 stops the loop if the limit is never hit.
		for (int i = 0; i < 20 && !rec.isFinishing(); i++) {
			counted = rec.elapsedSeconds;
			seconds(1);
		}
		assertEquals(15, counted);
		assertTrue(rec.isFinishing());
		// On the timed end the recorder field is cleared, and the single segment path is returned
		// as it is, with no merged file.
		assertNull(rec.mediaRecorder);
		assertEquals(402, shadowOf(rec).getResultCode());
		assertEquals(segment, shadowOf(rec).getResultIntent().getStringExtra("videoFilePath"));

		// OK before anything was recorded.
		MainActivity3 empty = open();
		// OK with no segments finishes at once with 403 instead of 402.
		empty.findViewById(R.id.ok_recorder).performClick();
		assertTrue(empty.isFinishing());
		assertEquals(403, shadowOf(empty).getResultCode());
	}
}
