package com.zenmeren.codroidaccount;

/**
 * Error answered by the account server: its type, taken from the result code, and the server's
 * message, if any.
 */
public class CODAccountError {

	public enum CODAccountErrorType {
		CODAccountErrorTypeError,
		CODAccountErrorTypeUserAlreadyExists,
		CODAccountErrorTypeUserInvalid,
		CODAccountErrorTypePasswordInvalid,
		CODAccountErrorTypeErrorSendingEmail,
		CODAccountErrorTypeUserDeleted,
		CODAccountErrorTypeUserAlreadyExistsFacebook
	}

	private CODAccountErrorType m_errorType;
	private String m_errorMessage;

	public CODAccountError() {
		super();
	}

	public CODAccountErrorType getErrorType() {
		return m_errorType;
	}

	public void setErrorType(CODAccountErrorType errorType) {
		this.m_errorType = errorType;
	}

	public String getErrorMessage() {
		return m_errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.m_errorMessage = errorMessage;
	}
}
