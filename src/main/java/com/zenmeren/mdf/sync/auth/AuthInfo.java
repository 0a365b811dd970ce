package com.zenmeren.mdf.sync.auth;

/**
 * Ids the server hands back after a successful authentication. Either may be null when the
 * response leaves it out.
 */
public class AuthInfo {

	private Long userId;
	private Long deviceId;

	public AuthInfo(Long userId, Long deviceId) {
		this.userId = userId;
		this.deviceId = deviceId;
	}
}
