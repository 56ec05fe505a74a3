package com.brisabex.app;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.brisabex.xh.util.ImageUtils;

import java.io.IOException;

/**
 * Camera preview and capture. After a shot, retake (PhotoRetakeClickListener) or confirm
 * (PhotoConfirmClickListener); the confirmed shot goes back as "output", bounded by "imgZip".
 */
public class GetPhotoActivity extends ActionBarActivity implements SurfaceHolder.Callback, View.OnClickListener {

	Camera camera;
	View captureButton;
	View delButton;
	View okButton;
	/**
	 * The confirmed shot, set by PhotoConfirmClickListener.
	 */
	Uri outputUri;
	SurfaceHolder surfaceHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((_Application) getApplication()).registerActivity(this);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_photo);

		((SurfaceView) findViewById(R.id.photo_surface)).getHolder().addCallback(this);
		captureButton = findViewById(R.id.photo_capture);
		delButton = findViewById(R.id.photo_del);
		okButton = findViewById(R.id.photo_ok);
		captureButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setDisplayOrientation(90);
		// The surface outlives a pause that did not hide the screen.
		if (surfaceHolder != null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		camera.stopPreview();
		camera.release();
		camera = null;
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
	}

	/**
	 * The capture button: PhotoSaveCallback saves the shot and shows retake and confirm.
	 */
	@Override
	public void onClick(View v) {
		camera.takePicture(null, null, new PhotoSaveCallback(this));
	}

	/**
	 * PhotoConfirmClickListener calls this with 3002 and RESULT_OK once outputUri holds the shot.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3002 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("output", ImageUtils.boundPicture(this, outputUri.getPath(), getIntent().getIntArrayExtra("imgZip")));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
