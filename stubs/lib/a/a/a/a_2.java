// Stand-in for the FTP client's aborted-transfer error: the server reported the transfer as aborted.
package a.a.a;

public class a_2 extends Exception {

	public a_2(String message) {
		super(message);
	}
}
