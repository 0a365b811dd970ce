// Stand-in for Google Play services' Tasks (Play services are missing on this host): finished tasks.
package com.google.android.gms.tasks;

public final class Tasks {

	private Tasks() {
	}

	public static <TResult> Task<TResult> forResult(TResult result) {
		return new Done<TResult>(result, null);
	}

	public static <TResult> Task<TResult> forException(Exception e) {
		return new Done<TResult>(null, e);
	}

	private static final class Done<TResult> extends Task<TResult> {

		private final TResult result;
		private final Exception exception;

		Done(TResult result, Exception exception) {
			this.result = result;
			this.exception = exception;
		}

		@Override
		public boolean isComplete() {
			return true;
		}

		@Override
		public boolean isSuccessful() {
			return exception == null;
		}

		@Override
		public TResult getResult() {
			if (exception != null) {
				// Plain RuntimeException here; Play services wraps the failure in
				// RuntimeExecutionException, a RuntimeException subclass.
				throw new RuntimeException(exception);
			}
			return result;
		}

		@Override
		public Exception getException() {
			return exception;
		}
	}
}
