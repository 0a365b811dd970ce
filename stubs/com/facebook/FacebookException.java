// Stand-in for the Facebook SDK's FacebookException (Facebook sign-in can't be had on this host).
package com.facebook;

public class FacebookException extends RuntimeException {

	public FacebookException(String message) {
		super(message);
	}
}
