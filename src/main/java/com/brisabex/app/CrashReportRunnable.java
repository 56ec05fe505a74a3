/*
 * Mails the prepared crash report text and then ends the process; the exit sits in finally, so it
 * runs even when sending throws.
 */
package com.brisabex.app;

import com.brisabex.xh.rpc.MailSender;

class CrashReportRunnable implements Runnable {
	
	final _Application application;
	final StringBuilder builder;

	CrashReportRunnable(_Application application, StringBuilder builder) {
		this.application = application;
		this.builder = builder;
	}

	@Override
	public void run() {
		try {
			MailSender.sendMail(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

}
