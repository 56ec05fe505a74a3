/*
 * Sends one mail title as a serialized RpcRequest over a new socket and prints the RpcResponse it
 * reads back. Host and port come from system properties with built-in defaults. The socket is
 * closed on every path, and the reply is decoded only through a class-name filter.
 */
package com.brisabex.xh.rpc;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;

public class MailSender {

	/** The classes a reply may hold: the response and the plain values it carries. */
	private static final List<String> replyClasses = Arrays.asList(RpcResponse.class.getName(),
			String.class.getName(), Boolean.class.getName(), Integer.class.getName(), Long.class.getName(),
			Number.class.getName());

	public static void sendMail(String title) throws Exception
	{
		Socket socket = new Socket(System.getProperty("brisabex.mail_host", "203.0.113.8"), Integer.getInteger("brisabex.mail_port", 9090));
		try {
        ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
        // The service name is left null, so only the method name, its single String parameter type
        // and the title are sent.
        final RpcRequest request = new RpcRequest(null, "sendMail", new Class[]{String.class}, new Object[]{title});
        oos.writeObject(request);
        oos.flush();
        // This is built only after the request is flushed, because the ObjectInputStream
        // constructor reads the peer's stream header and waits until one arrives.
        ObjectInputStream ois = new ObjectInputStream(socket.getInputStream()) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Every class descriptor in the reply passes through here before it is loaded, so
                // any name outside replyClasses stops readObject with InvalidClassException.
                if (!replyClasses.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "not a mail reply class");
                }
                return super.resolveClass(desc);
            }
        };
        RpcResponse response = (RpcResponse)ois.readObject();
        System.out.println(response);
		} finally {
			socket.close();
		}
	}
}
