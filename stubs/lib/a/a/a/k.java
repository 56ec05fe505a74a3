// Stand-in for the FTP client's transfer listener: hears how an upload by b_2.a(File, k) goes.
package a.a.a;

public interface k {

	/** The data transfer has started. */
	void a();

	/** This many more bytes went out. */
	void a(int bytes);

	/** The server confirmed the whole file. */
	void b();

	/** The server answered that the transfer was aborted. */
	void c();

	/** The data connection failed. */
	void d();
}
