/*
 * Crash step that appends the error message to error_log.txt, mails the report text held in
 * builder, then ends the process.
 */
package com.brisabex.app;

import com.brisabex.xh.rpc.MailSender;
import com.brisabex.xh.util.FileUtil;

import java.io.FileWriter;

class CrashLogRunnable implements Runnable {
	
	final _Application application;
	final Throwable error;
	final StringBuilder builder;

	CrashLogRunnable(_Application application, Throwable error,
			StringBuilder builder) {
		this.application = application;
		this.error = error;
		this.builder = builder;
	}

	@Override
	public void run() {
		try {
			// Opened in append mode, so each crash adds to the earlier log instead of replacing
			// it.
			FileWriter writer = new FileWriter(
					FileUtil.getPictureFile("error_log.txt"), true);
			writer.append(error.getMessage());
			writer.close();
			MailSender.sendMail(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the process exits whether the write and the mail succeed or throw.
			System.exit(0);
		}
	}

}
