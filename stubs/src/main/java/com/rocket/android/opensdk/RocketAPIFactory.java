// Stand-in for the Rocket (IM app) open SDK's API factory: builds the API object for an app id.
package com.rocket.android.opensdk;

import android.content.Context;

public final class RocketAPIFactory {
    private RocketAPIFactory() {
    }

    /** The API for appId; register says whether it registers the app with Rocket when it is there. */
    public static a_2 a(Context context, String appId, boolean register) {
        return new RocketApi(context, appId);
    }

    /** Talks to the Rocket app when it is installed; without it nothing is sent. */
    static final class RocketApi implements a_2 {
        static final String ROCKET_PACKAGE = "com.rocket.android";
        private final Context context;
        private final String appId;

        RocketApi(Context context, String appId) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.appId = appId;
        }

        @Override
        public boolean a() {
            try {
                context.getPackageManager().getPackageInfo(ROCKET_PACKAGE, 0);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean b() {
            return a() && appId != null && !appId.isEmpty();
        }

        @Override
        public boolean a(com.rocket.android.opensdk.a.g request) {
            if (request == null || request.b == null || !b()) {
                return false;
            }
            android.content.Intent intent = context.getPackageManager().getLaunchIntentForPackage(ROCKET_PACKAGE);
            if (intent == null) {
                return false;
            }
            intent.putExtra("rocket_app_id", appId);
            intent.putExtra("rocket_scene", request.c);
            intent.putExtra("rocket_title", request.b.a);
            intent.putExtra("rocket_url", request.b.d);
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
    }
}
