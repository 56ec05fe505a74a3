// Stand-in for the image host (http://<host>:81/<path>) on 127.0.0.1: serves the files under its root
// (where the FTP stand-in stores uploads) and keeps multipart uploads under the path of their file name.
package com.brisabex.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public class ImageHost implements Runnable {
	private final File root;
	private final ServerSocket serverSocket;

	public ImageHost(File root) throws Exception {
		this.root = root;
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "image-host");
		thread.setDaemon(true);
		thread.start();
	}

	public String url() {
		return "http://127.0.0.1:" + serverSocket.getLocalPort();
	}

	public File file(String path) {
		return new File(root, path);
	}

	@Override
	public void run() {
		while (true) {
			try {
				final Socket socket = serverSocket.accept();
				Thread worker = new Thread(() -> serve(socket), "image-host-request");
				worker.setDaemon(true);
				worker.start();
			} catch (Exception e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			String requestLine = line(in);
			int length = 0;
			for (String header = line(in); !header.isEmpty(); header = line(in)) {
				if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
					length = Integer.parseInt(header.substring(15).trim());
				}
			}
			String[] parts = requestLine.split(" ");
			OutputStream out = s.getOutputStream();
			if (parts[0].equals("POST")) {
				byte[] body = in.readNBytes(length);
				store(body);
				respond(out, "200 OK", "ok".getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(root, URLDecoder.decode(parts[1], "UTF-8"));
				if (file.isFile()) {
					respond(out, "200 OK", Files.readAllBytes(file.toPath()));
				} else {
					respond(out, "404 Not Found", new byte[0]);
				}
			}
		} catch (Exception ignored) {
		}
	}

	/** Keeps each file part of a multipart body under root + its file name. */
	private void store(byte[] body) throws Exception {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String boundary = text.substring(0, text.indexOf("\r\n"));
		for (int at = text.indexOf("filename=\""); at >= 0; at = text.indexOf("filename=\"", at + 1)) {
			String name = text.substring(at + 10, text.indexOf('"', at + 10));
			int start = text.indexOf("\r\n\r\n", at) + 4;
			int end = text.indexOf("\r\n" + boundary, start);
			File file = new File(root, new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), java.util.Arrays.copyOfRange(body, start, end));
		}
	}

	private static void respond(OutputStream out, String status, byte[] body) throws Exception {
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	private static String line(InputStream in) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				buffer.write(c);
			}
		}
		return buffer.toString("ISO-8859-1");
	}
}
