/*
 * Uploads a local image by FTP into a remote folder named by the current date and, on success,
 * returns its HTTP address. Before returning, JPEG bytes are passed to a local cache. Host, port,
 * user, password and image host come from system properties, with defaults for all but the
 * credentials. State lives in static fields shared by every call: the file, the calendar, the
 * progress dialog and the success flag. Calls therefore must not overlap. The listener writes to
 * progressDialog, which only uploadWithProgress sets.
 */
package com.brisabex.xh.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class FtpUploader {
	protected static final String host = System.getProperty("brisabex.ftp_host", "203.0.113.7");
	protected static final int port = Integer.getInteger("brisabex.ftp_port", 21);
	protected static final String imageHost = System.getProperty("brisabex.image_host", "http://203.0.113.7:81");
	protected static final String user = System.getProperty("brisabex.ftp_user");
	protected static final String password = System.getProperty("brisabex.ftp_password");
	protected static final String remoteFolder = "app_images";
	
	protected static final String fileSeparator = File.separator;
	protected static Calendar calendar;
	protected static File localFile;
	protected static final String TAG = FtpUploader.class.getSimpleName();
	
	protected static ProgressDialog progressDialog;
	/**
	 * Reset at the start of each upload and set true only in FtpProgressListener.b, so the
	 * returned URL depends on that callback having fired.
	 */
	protected static boolean uploadSucceeded = false;
	
	/**
	 * 
	 * 上传到ftp,是一个阻断式的过程,不能放到主线程执行
	 * 
	 */
	public static String uploadToFtp(String filePath,Context context) {
		String ftpPath = null;
		if(filePath==null)
			return ftpPath;
		uploadSucceeded = false;
		localFile = new File(filePath);
		calendar = Calendar.getInstance();
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
		int month = calendar.get(Calendar.MONTH)+1;
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		
		// The path has the form /app_images/year/month/day/ with no zero padding; for example,
		// month 3 and day 5 end in /3/5/.
		String remoteImagePath = 	FtpUploader.fileSeparator+	FtpUploader.remoteFolder+FtpUploader.fileSeparator+year+FtpUploader.fileSeparator+
				month+FtpUploader.fileSeparator+date+FtpUploader.fileSeparator;
		LogUtil.log(TAG,remoteImagePath);
		a.a.a.b_2 ftpClient = new a.a.a.b_2();
		try {
			ftpClient.b(host, port);
			ftpClient.a(user, password);
			ftpClient.k(remoteImagePath);
			ftpClient.f(remoteImagePath);

			if (ftpClient.h())
				ftpClient.b(true);
			ftpClient.a(localFile, new FtpProgressListener());
			System.out.println(ftpClient.h() + "" + ftpClient.y());
		} catch (a.a.a.j e) {
			e.printStackTrace();
		}  catch (a.a.a.m e) {
			// If the retry also fails, the error is only printed, and uploadSucceeded still
			// decides the result.
			if (e.a() == 550) {
				// reply code 550: retry the upload once
				try {
					ftpClient.f(remoteImagePath);
					ftpClient.a(localFile, new FtpProgressListener());
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (a.a.a.o e1) {
					e1.printStackTrace();
				} catch (a.a.a.m e1) {
					e1.printStackTrace();
				} catch (a.a.a.a_2 e1) {
					e1.printStackTrace();
				} catch (a.a.a.j e1) {
					e1.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}catch (IOException e) {
			e.printStackTrace();
		} catch (a.a.a.o e) {
			e.printStackTrace();
		} catch (a.a.a.a_2 e) {
			e.printStackTrace();
		} finally {
			// This runs after success and failure alike; its own errors are printed and do not
			// change the return value.
			try {
				if (ftpClient.i())
					ftpClient.b(false);
				if (ftpClient.l())
					ftpClient.c(true);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (a.a.a.o e) {
				e.printStackTrace();
			} catch (a.a.a.m e) {
				e.printStackTrace();
			}
		}
		if(uploadSucceeded){
			// Files not ending in .jpg return their URL at once, without being cached.
			if(!localFile.getName().endsWith(".jpg")){
				return imageHost+remoteImagePath+localFile.getName();
			}
			// With / as separator, folder /app_images/3/5/ and file photo.jpg give imageHost
			// followed by /app_images/3/5/photo.jpg.
			String url = imageHost+remoteImagePath+localFile.getName();
			b.a.a.b.a.c_2.a_2 cache = new b.a.a.b.a.c_2.a_2(FileUtil.getPictureFile("photos/photo").getAbsolutePath());
			b.a.a.b.a.c_2 loader = new b.a.a.b.a.c_2(cache);
			try {
				// The whole file is read into memory and passed with the URL to loader.a; an
				// IOException falls through to the null return.
				loader.a(url, new android.support.v4.util.AtomicFile(localFile).readFully());
				return url;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		LogUtil.log(TAG, "--The end-");
		// ftpPath is never assigned, so every unsuccessful path returns null.
		return ftpPath;
	}
	
	/**
	 * The dialog maximum is the file length cast to int, so progress is counted in bytes; a file
	 * over Integer.MAX_VALUE bytes overflows the cast.
	 */
	public static String uploadWithProgress(String filePath,Context ctx,ProgressDialog pd){
		if(filePath==null)
			return null;
		localFile = new File(filePath);
		pd.setMax((int)localFile.length());
		progressDialog = pd;
		return uploadToFtp(filePath,ctx);
	}
	
	
	
	
 /**
  * progress sums the int arguments of a(int) for this listener only; the 550 retry creates a new
  * listener, so the sum restarts at 0 and overwrites the dialog value.
  */
 static class FtpProgressListener implements a.a.a.k {
		int progress = 0;

		@Override
		public void a(int bytes) {
			progressDialog.setProgress(progress += bytes);
		}

		@Override
		public void a() {
		}

		@Override
		public void b() {
			uploadSucceeded = true;
		}

		@Override
		public void c() {
		}

		@Override
		public void d() {
		}

	}
}
