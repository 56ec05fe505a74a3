// Stand-in for the HTTP helper's result callback: override a(Object) for success, a(Throwable, int, String) for failure.
package b.a.a.f;

public class a_2 {

	/** Called on the main thread when the work is done; for a download the result is the File. */
	public void a(Object result) {
	}

	/** Called on the main thread when the work failed: the cause (or null), the HTTP status (or 0) and a message. */
	public void a(Throwable t, int errNo, String strMsg) {
	}
}
