package com.brisabex.xh.rpc;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class MailSender {

	public static void sendMail(String title) throws Exception
	{
		Socket socket = new Socket(System.getProperty("brisabex.mail_host", "203.0.113.8"), Integer.getInteger("brisabex.mail_port", 9090));
		
        ObjectOutputStream oos = new ObjectOutputStream(socket.getOutputStream());
        final RpcRequest request = new RpcRequest(null, "sendMail", new Class[]{String.class}, new Object[]{title});
        oos.writeObject(request);
        oos.flush();
        ObjectInputStream ois = new ObjectInputStream(socket.getInputStream());
        RpcResponse response = (RpcResponse)ois.readObject();
        System.out.println(response);
		socket.close();
	}
}
