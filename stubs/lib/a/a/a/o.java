// Stand-in for the FTP client's bad-reply error: the server's answer could not be read as an FTP reply.
package a.a.a;

public class o extends Exception {

	public o(Throwable cause) {
		super(cause);
	}
}
