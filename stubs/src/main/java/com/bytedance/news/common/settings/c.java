// Stand-in for the news settings SDK's config (com.bytedance.news.common.settings.c, obfuscated name kept):
// the context, the executor the requests run on and the request service.
package com.bytedance.news.common.settings;

import android.content.Context;

import java.util.concurrent.Executor;

public final class c {
    public final Context context;
    public final Executor executor;
    public final com.bytedance.news.common.settings.api.c requestService;

    private c(Builder builder) {
        context = builder.context;
        executor = builder.executor;
        requestService = builder.requestService;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private Executor executor;
        private com.bytedance.news.common.settings.api.c requestService;

        public Builder a(Context context) {
            this.context = context;
            return this;
        }

        public Builder a(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder a(com.bytedance.news.common.settings.api.c requestService) {
            this.requestService = requestService;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
