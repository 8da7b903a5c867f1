package com.evsaria.android.social.base.sharebase;

public final class R {

    public static final class string {

        public static final int app_name = 2131296353;

        public static final int hours_ago = 2131297798;

        public static final int just_now = 2131297922;

        public static final int minutes_ago = 2131298118;

        private string() {}

    }

}
