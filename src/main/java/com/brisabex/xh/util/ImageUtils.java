/*
 * Helpers for picked and captured pictures: they save bitmaps as JPEG files with random UUID
 * names, resolve a Uri to a file path, and decode a file shrunk by a power-of-two sample. Sampled
 * decoding reads the image's size first, then decodes once with the chosen sample.
 */
package com.brisabex.xh.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * Writes the bitmap as a JPEG into the app's picture folder and returns the file's path.
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		// A random UUID name keeps each save from overwriting an earlier one.
		File file = new File(dir, new UuidGenerator().generateUuid() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Writes JPEG at quality 90; the finally block closes the stream even if compressing
			// throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** A new empty file for a camera shot. */
	public static File createImageFile() throws IOException {
		return FileUtil.createTempImageFile();
	}

	/** The file path behind a file:// or content:// Uri. */
	public static String getPathFromUri(Uri uri, Context context) {
		if ("content".equals(uri.getScheme())) {
			String path = null;
			// Asks the media provider for the DATA column; the path stays null when the cursor is
			// null or has no row.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			return path;
		}
		return uri.getPath();
	}

	/**
	 * Decodes the file shrunk by a power of two until it fits within width x height.
	 */
	public static Bitmap decodeSampledFile(String path, int width, int height) {
		BitmapFactory.Options options = readBounds(path);
		int sample = 1;
		// Doubles the sample until both sides fit. Example: 4000x3000 into 1000x1000 goes 1, 2, 4,
		// giving 1000x750.
		while (options.outWidth / sample > width || options.outHeight / sample > height) {
			sample *= 2;
		}
		return decode(path, options, sample);
	}

	/**
	 * Decodes the file shrunk by the largest power of two that keeps it at least width x height,
	 * so it may stay larger than the bounds.
	 */
	public static Bitmap decodeSampledFileLoose(String path, int width, int height) {
		BitmapFactory.Options options = readBounds(path);
		int sample = 1;
		// Doubles while the next step would still cover both bounds. Example: 4000x3000 with
		// 1000x1000 stops at 2, giving 2000x1500, since 4 would leave only 750 in height.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return decode(path, options, sample);
	}

	/**
	 * Without bounds {width, height} the picture itself; otherwise a copy decoded within them, or
	 * null if it could not be saved.
	 */
	public static String boundPicture(Context context, String path, int[] bounds) {
		if (bounds == null) {
			return path;
		}
		try {
			// bounds[0] is the width and bounds[1] the height.
			return saveBitmap(context, decodeSampledFile(path, bounds[0], bounds[1]));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static BitmapFactory.Options readBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size into outWidth and outHeight; no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	private static Bitmap decode(String path, BitmapFactory.Options options, int sample) {
		// Reuses the options from readBounds, so this flag must be cleared, or nothing would be
		// decoded.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
