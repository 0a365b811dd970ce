package com.zenmeren.mdcrypt;

public final class R {
	private R() {
	}
}
