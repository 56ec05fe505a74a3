// Stand-in for the FTP client used by FtpUploader: connect, log in, make and change folders, upload a file, the work done by commons-net's FTPClient.
package a.a.a;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class b_2 {

	private final FTPClient client = new FTPClient();
	private boolean authenticated;
	private boolean compression;

	public void b(String host, int port) throws IOException, o, m {
		try {
			client.connect(host, port);
		} catch (MalformedServerReplyException e) {
			throw new o(e);
		}
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			m refused = failure();
			client.disconnect();
			throw refused;
		}
		client.enterLocalPassiveMode();
	}

	/** Logs in. */
	public void a(String user, String password) throws IOException, o, m {
		try {
			if (!client.login(user, password)) {
				throw failure();
			}
		} catch (MalformedServerReplyException e) {
			throw new o(e);
		}
		authenticated = true;
	}

	/** Makes the folder (one MKD: its parent must exist). */
	public void k(String folder) throws IOException, o, m {
		try {
			if (!client.makeDirectory(folder)) {
				throw failure();
			}
		} catch (MalformedServerReplyException e) {
			throw new o(e);
		}
	}

	/** Changes the working folder. */
	public void f(String folder) throws IOException, o, m {
		try {
			if (!client.changeWorkingDirectory(folder)) {
				throw failure();
			}
		} catch (MalformedServerReplyException e) {
			throw new o(e);
		}
	}

	/** Whether the server offers compressed transfers ("MODE Z" in its FEAT answer). */
	public boolean h() throws IOException, o {
		try {
			return client.hasFeature("MODE", "Z");
		} catch (MalformedServerReplyException e) {
			throw new o(e);
		}
	}

	/** Whether the next transfers are to be compressed. */
	public boolean i() {
		return compression;
	}

	/** Turns compressed transfers on or off for the next uploads. */
	public void b(boolean enabled) {
		compression = enabled;
	}

	/** Whether a login succeeded. */
	public boolean y() {
		return authenticated;
	}

	public boolean l() {
		return client.isConnected();
	}

	/** Closes the connection, first saying QUIT when sendQuit. */
	public void c(boolean sendQuit) throws IOException, o, m {
		try {
			if (sendQuit) {
				client.logout();
			}
		} catch (MalformedServerReplyException e) {
			throw new o(e);
		} finally {
			authenticated = false;
			client.disconnect();
		}
	}

	/** Uploads the file, in binary, under its own name into the working folder, telling the listener how it goes. */
	public void a(File file, k listener) throws IOException, o, m, j, a_2 {
		InputStream in = new FileInputStream(file);
		try {
			if (!client.setFileType(FTP.BINARY_FILE_TYPE)
					|| !client.setFileTransferMode(compression ? FTP.DEFLATE_TRANSFER_MODE : FTP.STREAM_TRANSFER_MODE)) {
				throw failure();
			}
			OutputStream out = client.storeFileStream(file.getName());
			if (out == null) {
				throw failure();
			}
			listener.a();
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					listener.a(n);
				}
				out.close();
			} catch (IOException e) {
				listener.d();
				throw new j(e);
			}
			if (client.completePendingCommand()) {
				listener.b();
			} else if (client.getReplyCode() == FTPReply.TRANSFER_ABORTED) {
				listener.c();
				throw new a_2(client.getReplyString());
			} else {
				listener.d();
				throw failure();
			}
		} catch (MalformedServerReplyException e) {
			throw new o(e);
		} finally {
			in.close();
		}
	}

	private m failure() {
		return new m(client.getReplyCode(), client.getReplyString());
	}
}
