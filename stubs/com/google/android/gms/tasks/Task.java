// Stand-in for Google Play services' Task (Play services are missing on this host): an already finished result or failure.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {

	public abstract boolean isComplete();

	public abstract boolean isSuccessful();

	/** The result; throws a RuntimeException carrying the failure when the task failed. */
	public abstract TResult getResult();

	public abstract Exception getException();

	/** The listener is called on the main thread once the task is complete. */
	public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Task.this);
			}
		});
		return this;
	}
}
