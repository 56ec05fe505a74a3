// Stand-in for the FTP client's error reply: the server answered a command with a failure code.
package a.a.a;

public class m extends Exception {

	private final int code;

	public m(int code, String message) {
		super(message);
		this.code = code;
	}

	/** The server's reply code, e.g. 550. */
	public int a() {
		return code;
	}
}
