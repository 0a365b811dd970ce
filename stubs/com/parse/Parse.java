// Stand-in for the Parse Android SDK (its push/installation server can't be reached from here): keeps the configuration it was given.
package com.parse;

import android.content.Context;

public final class Parse {

	private static Configuration s_configuration;

	private Parse() {
	}

	/**
	 * Only stored here; the SDK also sets up its connection to the server from it.
	 */
	public static void initialize(Configuration configuration) {
		s_configuration = configuration;
	}

	public static boolean isInitialized() {
		return s_configuration != null;
	}

	public static final class Configuration {

		public final Context context;
		public final String applicationId;
		public final String clientKey;
		public final String server;

		private Configuration(Builder builder) {
			this.context = builder.context;
			this.applicationId = builder.applicationId;
			this.clientKey = builder.clientKey;
			this.server = builder.server;
		}

		public static final class Builder {

			private final Context context;
			private String applicationId;
			private String clientKey;
			private String server;

			public Builder(Context context) {
				this.context = context;
			}

			public Builder applicationId(String applicationId) {
				this.applicationId = applicationId;
				return this;
			}

			public Builder clientKey(String clientKey) {
				this.clientKey = clientKey;
				return this;
			}

			public Builder server(String server) {
				this.server = server;
				return this;
			}

			public Configuration build() {
				return new Configuration(this);
			}
		}
	}
}
