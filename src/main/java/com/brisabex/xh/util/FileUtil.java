/*
 * Builds file locations on public external storage: temporary JPEGs under the pictures directory,
 * and named files under the xiehui folder or its web subfolder. Each getter creates the parent
 * directory as a side effect but not the file itself. ensureFile creates both when they are
 * missing.
 */
package com.brisabex.xh.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	protected static final String TAG = "FileUtil";
	protected static final String baseFolder = "xiehui";
	protected static final String webFolder = "/web";
	public static File createTempImageFile() throws IOException{
		File parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		parent.mkdirs();
		// A UUID string is the name prefix; createTempFile adds its own random characters before
		// .jpg and creates the empty file.
		return File.createTempFile(new UuidGenerator().generateUuid().toString(), ".jpg", parent);
	}
	
	/**
	 * Returns the same File when it already exists or was just created, and null when creation
	 * threw IOException.
	 */
	public static File ensureFile(File file){
		File newFile = file;
		try {
			if(!file.exists()){
				File parent = file.getParentFile();
				if(!parent.exists()){
					parent.mkdirs();
				}
				if(!file.exists()){
					file.createNewFile();
				}
			}
		} catch (IOException e) {
			newFile = null;
			Log.e(TAG, "", e);
		}
		return newFile;
	}
	
	public static File ensureFile(String path){
		File file = new File(path);
		return ensureFile(file);
	}
	
	public static String getFileName(String path){
		File file = new File(path);
		return file.getName();
	}
	
	public static File getPictureFile(String filename) {
		File parent = Environment.getExternalStoragePublicDirectory(baseFolder);
		File image = new File(parent,filename);
		parent.mkdirs();
		return image;
		
	}
	
	public static File getWebFile(String filename){
		// baseFolder+webFolder gives "xiehui/web", so web files land in a subfolder of the picture
		// folder.
		File parent = Environment.getExternalStoragePublicDirectory(baseFolder+webFolder);
		File image = new File(parent,filename);
		parent.mkdirs();
		return image;
	}
	
	
	
	public static String getPicturePath(String filename){
		File parent = Environment.getExternalStoragePublicDirectory(baseFolder);
		File image = new File(parent,filename);
		parent.mkdirs();
		return image.getAbsolutePath();
	}

}
