// Stand-in for Google Play services' OnCompleteListener (Play services are missing on this host).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

	void onComplete(Task<TResult> task);
}
