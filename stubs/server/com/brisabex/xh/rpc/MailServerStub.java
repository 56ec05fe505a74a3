// Stand-in for the crash-mail server that MailSender calls: reads each Java-serialized RpcRequest on
// 127.0.0.1, appends it to an outbox file and answers with an RpcResponse.
package com.brisabex.xh.rpc;

import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class MailServerStub implements Runnable {
	private final ServerSocket serverSocket;
	private final File outbox;

	public MailServerStub(File outbox) throws Exception {
		this.outbox = outbox;
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "mail-server");
		thread.setDaemon(true);
		thread.start();
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	public File outbox() {
		return outbox;
	}

	@Override
	public void run() {
		while (true) {
			try (Socket socket = serverSocket.accept()) {
				ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
				RpcRequest request = (RpcRequest) in.readObject();
				synchronized (this) {
					try (FileWriter writer = new FileWriter(outbox, true)) {
						writer.append(request.getMethodName()).append(": ")
								.append(String.valueOf(Arrays.asList(request.getArguments()))).append("\n");
					}
				}
				ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
				out.writeObject(new RpcResponse(request.getMethodName(), Boolean.TRUE, 0, "sent"));
				out.flush();
			} catch (Exception e) {
				if (serverSocket.isClosed()) {
					return;
				}
			}
		}
	}
}
