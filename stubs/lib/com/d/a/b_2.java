// Stand-in for the JSON helper's error: thrown when text cannot be read as JSON or a value cannot be written as JSON.
package com.d.a;

public class b_2 extends Exception {

	public b_2(String message, Throwable cause) {
		super(message, cause);
	}
}
