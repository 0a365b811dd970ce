// Stand-in for the Facebook SDK's CallbackManager (Facebook sign-in can't be had on this host): no Facebook screen is ever opened, so no result comes back for it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	/** True when the result belonged to a Facebook screen; never here. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {

		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
