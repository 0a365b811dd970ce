// Stand-in for the Parse Android SDK's ParseException (its server can't be reached from here).
package com.parse;

public class ParseException extends Exception {

	public static final int CONNECTION_FAILED = 100;

	private final int m_code;

	public ParseException(int code, String message) {
		super(message);
		m_code = code;
	}

	public int getCode() {
		return m_code;
	}
}
