// Stand-in for the Parse Android SDK's SaveCallback (its server can't be reached from here).
package com.parse;

public interface SaveCallback {

	/** e is null when the save worked. */
	void done(ParseException e);
}
