// Stand-in for the FTP client's data transfer error: the data connection broke during a transfer.
package a.a.a;

public class j extends Exception {

	public j(Throwable cause) {
		super(cause);
	}
}
