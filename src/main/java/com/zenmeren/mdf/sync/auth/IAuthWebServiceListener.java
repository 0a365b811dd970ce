package com.zenmeren.mdf.sync.auth;

/**
 * Receives the result of AuthWebService, called on the service's own thread.
 */
public interface IAuthWebServiceListener {

	void syncSuccess(AuthInfo authInfo);

	void syncError(String errorMessage);
}
