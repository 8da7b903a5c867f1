// Stand-in for the impression SDK's configuration (com.bytedance.article.common.impression.v2.f, obfuscated name kept):
// the app context, whether this is a local test build, and the batch listener; made through f.a().
package com.bytedance.article.common.impression.v2;

import android.content.Context;

public class f {
    public final Context context;
    public final boolean isLocalTest;
    public final e batchListener;

    private f(Builder builder) {
        context = builder.context;
        isLocalTest = builder.isLocalTest;
        batchListener = builder.batchListener;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private boolean isLocalTest;
        private e batchListener;

        public Builder a(Context context) {
            this.context = context;
            return this;
        }

        public Builder a(boolean isLocalTest) {
            this.isLocalTest = isLocalTest;
            return this;
        }

        public Builder a(e batchListener) {
            this.batchListener = batchListener;
            return this;
        }

        public f a() {
            return new f(this);
        }
    }
}
