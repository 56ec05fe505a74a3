// Starts the stand-in servers on 127.0.0.1 (backend API, image host, FTP, crash mail) and points the
// app's settings (system properties read by its config) at them. Used by the tests and the start.
package com.brisabex.stubs;

import com.brisabex.xh.rpc.MailServerStub;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

public final class LocalServers {
	public static BackendServer backend;
	public static ImageHost images;
	public static MailServerStub mail;
	public static FtpServer ftp;

	private LocalServers() {
	}

	public static synchronized void start() throws Exception {
		if (backend != null) {
			return;
		}
		File root = Files.createTempDirectory("image-host").toFile();
		images = new ImageHost(root);
		backend = new BackendServer(new File("stubs/server/backend-data.json"), images.url());
		File apk = images.file(backend.newestApkPath());
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), "update package".getBytes(StandardCharsets.UTF_8));
		// The uploader makes only the day's folder (one MKD), so the server holds the year and month folders.
		for (int day = 0; day < 2; day++) {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_MONTH, day);
			images.file("app_images/" + calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1)).mkdirs();
		}
		// The union icons that backend-data.json names: one solid circle each, green and red.
		for (String icon : new String[] {"union1.png", "union2.png"}) {
			File file = images.file("icons/" + icon);
			file.getParentFile().mkdirs();
			Files.copy(new File("stubs/server/icons/" + icon).toPath(), file.toPath());
		}
		mail = new MailServerStub(File.createTempFile("outbox", ".txt"));

		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		listenerFactory.setPort(0);
		serverFactory.addListener("default", listenerFactory.createListener());
		BaseUser user = new BaseUser();
		user.setName("ftpuser");
		user.setPassword("FTP_PASSWORD_PLACEHOLDER");
		user.setHomeDirectory(root.getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		serverFactory.getUserManager().save(user);
		ftp = serverFactory.createServer();
		ftp.start();

		System.setProperty("brisabex.base_url", backend.baseUrl());
		System.setProperty("brisabex.image_host", images.url());
		System.setProperty("brisabex.ftp_host", "127.0.0.1");
		System.setProperty("brisabex.ftp_port", String.valueOf(serverFactory.getListener("default").getPort()));
		System.setProperty("brisabex.ftp_user", user.getName());
		System.setProperty("brisabex.ftp_password", user.getPassword());
		System.setProperty("brisabex.mail_host", "127.0.0.1");
		System.setProperty("brisabex.mail_port", String.valueOf(mail.port()));
	}
}
