package com.zenmeren.mdf.sync.auth;

/**
 * Outcome of an authentication request: the server's ids on success, or the server's (or a local)
 * error message.
 */
public class AuthResult {

	private boolean success;
	private AuthInfo authInfo;
	private String errorMessage;

	private AuthResult(boolean success, AuthInfo authInfo, String errorMessage) {
		this.success = success;
		this.authInfo = authInfo;
		this.errorMessage = errorMessage;
	}

	public static AuthResult createSuccessResult(AuthInfo authInfo) {
		return new AuthResult(true, authInfo, null);
	}

	public static AuthResult createErrorResult(String errorMessage) {
		return new AuthResult(false, null, errorMessage);
	}

	public boolean isSuccess() {
		return success;
	}

	public AuthInfo getAuthInfo() {
		return authInfo;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
