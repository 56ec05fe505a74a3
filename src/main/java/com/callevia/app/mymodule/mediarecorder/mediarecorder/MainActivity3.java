/*
 * Records camera video in segments that can be paused and resumed, with a portrait preview. Taps
 * on capture, ok and delete all go through onCaptureClick, which moves a RecordState machine. From
 * prepared, RecordTask starts the first segment; after that, recording and pause alternate. Each
 * resume builds a new MediaRecorder and output file, whose path is added to videoPaths. The camera
 * and recorder are shared fields that the surface callbacks, onPause and RecordTimerListener also
 * lock, release and null, so each use checks for them or reopens them. The timer listener ends the
 * session and returns the file.
 */
package com.callevia.app.mymodule.mediarecorder.mediarecorder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.callevia.app.mymodule.mediarecorder.R;
import com.callevia.app.mymodule.mediarecorder.util.MediaHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity3 extends Activity implements View.OnClickListener {
    private static final String TAG = "Recorder";

    SurfaceView surfaceView;
    Chronometer timer;
    MediaRecorder mediaRecorder;
    Camera camera;
    /**
     * Read and written here and by RecordTimerListener; the ok button sets stop, and the next
     * timer tick turns that into finishing the activity.
     */
    RecordState state = RecordState.prepared; //初始状态
    /**
     * Whole seconds shown on the timer; -1 means no tick has been counted yet in this run, the
     * listener sets it to 0 on the next tick and ends recording once it reaches 15.
     */
    int elapsedSeconds = -1;
    private ImageView captureButton;
    View progressView;
    private ImageView deleteButton;
    private ImageView okButton;
    /**
     * Path of every segment in recording order; more than one makes the listener merge them into
     * one file.
     */
    protected List<String> videoPaths = new ArrayList<String>();
    /**
     * Path of the latest segment, replaced by the merged file's path when several segments are
     * merged.
     */
    protected String outputPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_main);

        surfaceView = (SurfaceView) this.findViewById(R.id.surface_view);
        surfaceView.setKeepScreenOn(true);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releaseCamera();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // When the activity returns, prepareCamera opens the camera again, whose preview
                // must be started anew.
                prepareCamera();

                try {
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                camera.startPreview();
            }


            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });

        // Older platform versions need this type for camera preview surfaces; later ones set it on
        // their own.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        timer = (Chronometer) findViewById(R.id.mchronometer);
        progressView = findViewById(R.id.video_progress);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // Display width in pixels; the listener splits it into 15 steps for the progress bar.
        final int screenWidth = wm.getDefaultDisplay().getWidth();
        timer.setText("");
        timer.setOnChronometerTickListener(new RecordTimerListener(this, screenWidth));
        captureButton = (ImageView) findViewById(R.id.button_capture);

        deleteButton = (ImageView) findViewById(R.id.del_recorder);
        okButton = (ImageView) findViewById(R.id.ok_recorder);
        deleteButton.setOnClickListener(this);
        okButton.setOnClickListener(this);


        // surfaceCreated sets the preview display again once the surface exists, and restarts the
        // preview there.
        prepareCamera();
        camera.startPreview();
    }

    private void prepareCamera() {
        // Opens and sets up a camera only when none is held, so repeated calls reuse the open one;
        // the preview is turned 90 degrees for portrait.
        if (camera == null) {
            camera = MediaHelper.getCameraInstance();
            camera.setDisplayOrientation(90);
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ok only sets stop and then falls into the switch, where the stop case starts the timer so
     * its next tick finishes the activity. delete returns early after resetting the timer, the
     * progress bar and the segment list. It does not touch the recorder, as its button is only
     * visible while paused.
     */
    public void onCaptureClick(View view) {
        int id = view.getId();
        //点击确定，录制完成并退出
        if (id == R.id.ok_recorder) {
            state = RecordState.stop;
        //点击删除，删除录制
        } else if (id == R.id.del_recorder) {
            elapsedSeconds = -1;
            timer.setText("");
            progressView.setBackgroundResource(android.R.color.transparent);
            progressView.setLayoutParams(new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.MATCH_PARENT));
            okButton.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            videoPaths.clear();
            return;
        }
        switch (state) {
            case recording: { //当前正在录制
                // pause recording
                mediaRecorder.stop();
                timer.stop();
                releaseRecorder();
                camera.lock();
                state = RecordState.pause;
                captureButton.setImageResource(R.drawable.video_record_start);
                okButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                break;
            }
            case pause: { //暂停，开始录制
                // Each resume builds a new MediaRecorder and a new output file, adding another
                // segment; a recorder that cannot be prepared ends the session, as in RecordTask.
                if (!prepareRecorder()) {
                    finish();
                    break;
                }
                mediaRecorder.start();
                state = RecordState.recording;
                timer.start();
                captureButton.setImageResource(R.drawable.video_record_ing);
                okButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                break;
            }
            case prepared: { //初始状态
                // The first start prepares and starts the recorder in an AsyncTask; the UI is
                // updated in onPostExecute. Until then the state is resume, which no case here
                // handles, so further taps are ignored.
                state = RecordState.resume;
                new RecordTask().execute(null, null, null);
                break;
            }
            // Reached after ok; starting the timer lets RecordTimerListener see stop on its next
            // tick and finish with the result.
            case stop: { //录制完，退出
                timer.start();
                state = RecordState.stop;
                break;
            }
        }
    }

    //修改状态显示
    private void updateCaptureIcon(int recording) {
        // Any positive argument shows the recording icon; zero or less shows the start icon.
        captureButton.setImageResource(recording > 0 ? R.drawable.video_record_ing
                : R.drawable.video_record_start);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaving while recording pauses it as a tap on capture does, so the segment is kept and
        // the state matches the released recorder; after the 15-second end the state stays
        // recording but the recorder is already gone.
        if (state == RecordState.recording && mediaRecorder != null) {
            onCaptureClick(captureButton);
        }
        releaseRecorder();
        releaseCamera();
    }

    //释放资源函数
    final void releaseRecorder() {
        // Does nothing when no recorder is held; otherwise the camera, which must be non-null
        // here, is locked again for this process after the recorder lets it go.
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
        }
    }

    final void releaseCamera() {
        // Nulling the field lets prepareCamera open a camera again later.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * 准备录制
     */
    @TargetApi(11)
    private boolean prepareRecorder() {
        // Reopens the camera if onPause or the listener released it.
        prepareCamera();
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        MediaHelper.getOptimalPreviewSize(supportedPreviewSizes, surfaceView.getWidth(), surfaceView.getHeight());
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        boolean isSupportFrame = false;
        // 640x480 is used only when that exact preview size is offered, otherwise 480x320,
        // overriding the 480p profile's frame size; a camera listing 1280x720 and 640x480 records
        // at 640x480.
        for (Camera.Size s : supportedPreviewSizes) {
            if (s.width == 640 && s.height == 480) {
                isSupportFrame = true;
            }
        }

        if (isSupportFrame == true) {
            profile.videoFrameWidth = 640;
            profile.videoFrameHeight = 480;
        } else {
            profile.videoFrameWidth = 480;
            profile.videoFrameHeight = 320;
        }
        supportedPreviewSizes = parameters.getSupportedVideoSizes();
        supportedPreviewSizes = parameters.getSupportedPictureSizes();

        camera.setDisplayOrientation(90);
        mediaRecorder = new MediaRecorder();
        // MediaRecorder can only use a camera this process has unlocked, and unlock must come
        // before setCamera; releaseRecorder locks it again.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // Both sources must be set before setProfile, which applies the format, encoders and the
        // frame size chosen above.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(profile);
        // Each call makes a new file and adds its path to videoPaths before prepare is tried.
        outputPath = MediaHelper.getOutputMediaFile(MediaHelper.MEDIA_TYPE_VIDEO).toString();
        mediaRecorder.setOutputFile(outputPath);
        videoPaths.add(outputPath);

        // Marks the file to play rotated 90 degrees, matching the portrait preview.
        mediaRecorder.setOrientationHint(90);

        try {
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            return true;
        } catch (IllegalStateException e) {
            Log.d(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
        } catch (IOException e) {
            Log.d(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
            releaseRecorder();
        }
        return false;
    }

    //录制状态
    enum RecordState {recording, pause, prepared, stop, resume}

    @Override
    public void onClick(View v) {
        // Routes ok and delete clicks to the same handler as capture taps.
        onCaptureClick(v);
    }

    /**
     * 录制线程
     */
    class RecordTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            // Prepare and start run off the UI thread; after a failed prepare, the recorder is
            // already null, so releaseRecorder does nothing more.
            if (prepareRecorder()) {
                mediaRecorder.start();
                return true;
            }
            releaseRecorder();
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            this.onRecordStarted(result);
        }

        protected void onRecordStarted(Boolean result) {
            // A failed start finishes the activity, yet the UI updates below still run before it
            // closes.
            if (!result) {
                finish();
            } else {
                // Set here on the UI thread, so taps are ignored until the recorder and the UI
                // have both started.
                state = RecordState.recording;
            }
            captureButton.setImageResource(R.drawable.video_record_ing);
            updateCaptureIcon(1);
            timer.stop();
            // Rebasing restarts the chronometer from zero; elapsedSeconds is still -1, so its
            // first tick starts the count at 0.
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
            okButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }
}
