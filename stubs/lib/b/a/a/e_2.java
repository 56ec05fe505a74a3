// Stand-in for the HTTP helper's file download: fetches a URL into a file on a background thread over HttpURLConnection.
package b.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class e_2 {

	/**
	 * Downloads url into the file at path. With resume and a partly written file, asks only for
	 * the missing bytes and appends them. The callback hears the result on the main thread:
	 * a(file) on success, a(cause or null, HTTP status or 0, message) on failure.
	 */
	public void a(final String url, final String path, final boolean resume, final b.a.a.f.a_2 callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread("download " + url) {
			@Override
			public void run() {
				final File file = new File(path);
				long have = resume && file.exists() ? file.length() : 0;
				Runnable result;
				try {
					int status = download(url, file, have);
					// 416 to a range request: the file already holds the whole body
					if (status == 200 || status == 206 || (status == 416 && have > 0)) {
						result = new Runnable() {
							@Override
							public void run() {
								callback.a(file);
							}
						};
					} else {
						result = failure(callback, null, status, "HTTP status " + status);
					}
				} catch (IOException e) {
					result = failure(callback, e, 0, String.valueOf(e.getMessage()));
				}
				handler.post(result);
			}
		}.start();
	}

	/** Returns the HTTP status; the body of a 200 or 206 answer is written (206 appended) to the file. */
	private static int download(String url, File file, long have) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (have > 0) {
				connection.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int status = connection.getResponseCode();
			if (status != 200 && status != 206) {
				return status;
			}
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file, status == 206);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return status;
		} finally {
			connection.disconnect();
		}
	}

	private static Runnable failure(final b.a.a.f.a_2 callback, final Throwable t, final int status, final String message) {
		return new Runnable() {
			@Override
			public void run() {
				callback.a(t, status, message);
			}
		};
	}
}
