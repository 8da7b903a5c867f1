package com.evsaria.android.social.base.applog;

public final class R {

	public static final class string {
		public static final int app_name = 2131296353;

		private string() {
		}
	}
}
