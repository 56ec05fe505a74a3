/*
 * Drives the app's photo screens under Robolectric: the picture grid, the crop screen and the
 * camera screen. A fake media-store provider answers every query with rows whose DATA column
 * points at JPEGs written into the cache directory, so the grid has real files to show and scale.
 * Each test opens a screen with the extras its callers pass and taps through it with helpers that
 * drain the main looper after each step. It then decodes the files the screen hands back and
 * checks their size and pixels. Dialogs and toasts are read from Robolectric's static "latest"
 * records, so every check reads the value left by the action just before it.
 */
package com.brisabex.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.brisabex.AppTestBase;
import com.brisabex.xh.service.JsBridge;
import com.brisabex.xh.view.CheckableImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PickCropPhotoTest extends AppTestBase {

	/** Puts count pictures in the device's media store. */
	private static void mediaStore(int count, int width, int height) throws Exception {
		// The cursor has the single DATA column, one row per picture, each holding an absolute
		// file path.
		final MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (int i = 0; i < count; i++) {
			// Files are named 0.jpg, 1.jpg and so on, so a second call in one test overwrites
			// pictures with the same index.
			rows.addRow(new Object[] { writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), i + ".jpg"), width, height) });
		}
		// Registering under MediaStore.AUTHORITY makes the shadow resolver send every media-store
		// query here, whatever the URI, projection or selection; insert, delete and update do
		// nothing.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
	}

	/** A blue JPEG with a red band at x 100..299. */
	private static String writePicture(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		// The buffer holds a strip 200 pixels wide for every row; at height 600 that is 120000
		// ints.
		int[] red = new int[200 * height];
		java.util.Arrays.fill(red, Color.RED);
		// Stride 200 equals the strip width, so buffer row y lands at x 100..299 of bitmap row y;
		// the bitmap must be at least 300 wide or setPixels throws.
		bitmap.setPixels(red, 0, 200, 100, 0, 200, height);
		FileOutputStream out = new FileOutputStream(file);
		// JPEG at quality 95 is lossy and blurs the red/blue edges, which is why the crop test
		// checks colours against thresholds rather than exact values.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file.getAbsolutePath();
	}

	private static ImageGridActivity openGrid(Intent intent) {
		// The grid's adapter need not be set when setup() returns, so the helper polls until it is
		// before any cell is read.
		ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
		waitUntil(() -> grid.gridView.getAdapter() != null);
		return grid;
	}

	private static void tap(ImageGridActivity grid, int position) {
		// The clicked child, its position and an id equal to the position are passed; idling the
		// looper then runs anything the click posted, such as toasts or started activities.
		grid.gridView.performItemClick(grid.gridView.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the options menu item the activity puts up with this title. */
	private static void tapMenu(Activity activity, String title) {
		// A fresh menu is filled by the activity's own onCreateOptionsMenu, so the item found is
		// one the activity really shows; items are matched by title text, not by id.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(menu.getItem(i).getTitle().toString())) {
				activity.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		fail("no menu item " + title);
	}

	@Test
	public void goodsPicksPicturesUpToTheFreeSlots() throws Exception {
		// Three 1000x600 pictures, all wider than the 480 allowed below.
		mediaStore(3, 1000, 600);
		// As GoodsItemClickListener opens it while the goods hold 7 of 9 pictures.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class);
		intent.putExtra("picNum", 7);
		// The expected 250x150 outputs are 1000x600 divided by 4 on each side, which fits 480 by
		// 800, while 500x300 would still be too wide.
		intent.putExtra("imgZip", new int[] { 480, 800 });
		ImageGridActivity grid = openGrid(intent);
		// The latest dialog must be closed by the time the adapter is in place.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 320 px wide, 100 px thumbnails 2 px apart: 3 columns, cells 320 / 3 - 2 high.
		assertEquals(3, grid.gridView.getChildCount());
		assertEquals(3, grid.gridView.getNumColumns());
		// Integer division gives 320 / 3 = 106, less the 2 px gap is 104.
		assertEquals(104, grid.gridView.getChildAt(0).getHeight());

		// The first two taps fill the two free slots, so the third is refused.
		tap(grid, 0);
		tap(grid, 1);
		tap(grid, 2);
		assertEquals("最多只能再选择2张图片", ShadowToast.getTextOfLatestToast());
		assertTrue(((CheckableImageView) grid.gridView.getChildAt(1)).isChecked());
		// The refused picture stays unchecked while the accepted ones keep their check.
		assertFalse(((CheckableImageView) grid.gridView.getChildAt(2)).isChecked());
		// Tapping picture 1 again unchecks it and frees a slot, so the next tap on picture 2 is
		// accepted; the result holds pictures 0 and 2.
		tap(grid, 1);
		tap(grid, 2);

		tapMenu(grid, "确定");
		assertEquals(3005, shadowOf(grid).getResultCode());
		// The chosen paths come back as a string list extra named output, one per checked picture.
		List<String> output = shadowOf(grid).getResultIntent().getStringArrayListExtra("output");
		assertEquals(2, output.size());
		for (String path : output) {
			Bitmap picture = BitmapFactory.decodeFile(path);
			assertEquals(250, picture.getWidth());
			assertEquals(150, picture.getHeight());
		}
	}

	@Test
	public void headPictureIsCroppedToTheVisiblePart() throws Exception {
		// One 400x400 picture; its red band at x 100..299 is exactly the middle half.
		mediaStore(1, 400, 400);
		Activity page = Robolectric.setupActivity(Activity.class);
		// Asking for a head picture starts the grid for result from the page, and the test opens
		// the grid with that very intent.
		new JsBridge(page).setHeadSculpture();
		ImageGridActivity grid = openGrid(shadowOf(page).getNextStartedActivityForResult().intent);
		tap(grid, 0);
		// In this mode a tap does not return the path; it starts the crop screen for result.
		Intent cropIntent = shadowOf(grid).getNextStartedActivityForResult().intent;
		// setup() alone reports no window focus, so the crop screen is given focus and the looper
		// drained before any zoom button is pressed.
		SingleTouchImageViewActivity crop = Robolectric.buildActivity(SingleTouchImageViewActivity.class, cropIntent)
				.setup().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup zoom = (ViewGroup) crop.findViewById(R.id.zoomControls);
		// Child 0 of the zoom controls zooms out and child 1 zooms in.
		View zoomOut = zoom.getChildAt(0), zoomIn = zoom.getChildAt(1);
		zoomIn.performClick();
		assertEquals(1.5f, crop.touchImage.getCurrentZoom(), 0.001f);
		zoomOut.performClick();
		zoomOut.performClick();
		// Two steps out from 1.5 end at 1, so the zoom does not go below 1.
		assertEquals(1f, crop.touchImage.getCurrentZoom(), 0.001f);
		zoomIn.performClick();
		// Two steps in from 1 reach the zoom of 2 that the crop check below relies on.
		zoomIn.performClick();

		// At zoom 2 the view shows x 100..299 of the picture: all red.
		tapMenu(crop, "使用");
		assertEquals(402, shadowOf(crop).getResultCode());
		Intent cropped = shadowOf(crop).getResultIntent();
		Bitmap picture = BitmapFactory.decodeFile(cropped.getStringExtra("imgFilePath"));
		// The output is 640x640 whatever the source size, so the visible 200x200 square is scaled
		// up 3.2 times.
		assertEquals(640, picture.getWidth());
		assertEquals(640, picture.getHeight());
		// A pixel 2 px from the left edge is strongly red and weakly blue, so the crop starts
		// inside the band at x 100 rather than in the blue to its left.
		assertTrue(Color.red(picture.getPixel(2, 320)) > 200 && Color.blue(picture.getPixel(2, 320)) < 80);
		// A pixel 2 px from the right edge is red too, so the crop ends inside the band at x 299.
		assertTrue(Color.red(picture.getPixel(637, 320)) > 200);

		// Hands the crop result back to the grid as the system would; the grid passes imgFilePath
		// on as its own output with RESULT_OK.
		shadowOf(grid).receiveResult(cropIntent, 402, cropped);
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		assertEquals(cropped.getStringExtra("imgFilePath"), shadowOf(grid).getResultIntent().getStringExtra("output"));
	}

	@Test
	public void cameraRetakesAndHandsBackABoundedShot() throws Exception {
		// As NewGoods.startPhotoPicker opens it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetPhotoActivity.class);
		intent.putExtra("imgZip", new int[] { 480, 800 });
		// imgZip bounds the shot handed back to 480 by 800, as in the grid test.
		GetPhotoActivity photo = Robolectric.buildActivity(GetPhotoActivity.class, intent).setup().get();
		SurfaceHolder holder = ((SurfaceView) photo.findViewById(R.id.photo_surface)).getHolder();
		// The fake surface holder never calls its callbacks by itself, so surfaceCreated is called
		// by hand on each one; that is what starts the preview.
		for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) photo.findViewById(R.id.photo_surface)).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertTrue(shadowOf(photo.camera).isPreviewing());
		View capture = photo.findViewById(R.id.photo_capture), retake = photo.findViewById(R.id.photo_del), ok = photo.findViewById(R.id.photo_ok);

		// No room for the shot: nothing to confirm, the preview runs on for another.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// A plain file takes the place of the public Pictures directory, so the capture has
		// nowhere to save.
		pictures.getParentFile().mkdirs();
		pictures.delete();
		pictures.createNewFile();
		capture.performClick();
		assertEquals("操作失败，请重试", ShadowToast.getTextOfLatestToast());
		// The failed save leaves the preview running and the confirm button hidden.
		assertTrue(shadowOf(photo.camera).isPreviewing());
		assertNotEquals(View.VISIBLE, ok.getVisibility());
		// Removing the blocking file lets the next capture make the directory and save one file in
		// it.
		pictures.delete();

		capture.performClick();
		assertEquals(1, pictures.list().length);
		// After a saved shot the preview stops and capture gives way to retake and confirm.
		assertFalse(shadowOf(photo.camera).isPreviewing());
		assertEquals(View.GONE, capture.getVisibility());
		assertEquals(View.VISIBLE, retake.getVisibility());
		assertEquals(View.VISIBLE, ok.getVisibility());

		// Retake deletes the saved shot, restarts the preview and hides confirm as INVISIBLE
		// rather than GONE.
		retake.performClick();
		assertEquals(0, pictures.list().length);
		assertTrue(shadowOf(photo.camera).isPreviewing());
		assertEquals(View.VISIBLE, capture.getVisibility());
		assertEquals(View.INVISIBLE, ok.getVisibility());

		capture.performClick();
		// The stand-in camera hands an empty JPEG; put a 1200x1000 shot in its place.
		writePicture(pictures.listFiles()[0], 1200, 1000);
		// Confirm scales the saved file, sets RESULT_OK with its path in output and finishes.
		ok.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
		assertTrue(photo.isFinishing());
		Bitmap picture = BitmapFactory.decodeFile(shadowOf(photo).getResultIntent().getStringExtra("output"));
		// 1200x1000 divided by 4 on each side is 300x250, inside 480 by 800; halving once gives
		// 600x500, still too wide.
		assertEquals(300, picture.getWidth());
		assertEquals(250, picture.getHeight());
	}
}
