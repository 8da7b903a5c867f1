// Stand-in for the account SDK's (com.bytedance.sdk.account.platform) Douyin auth request and its builder.
package com.bytedance.sdk.account.platform.a;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class h {
    public final Set<String> scopes;
    public final Set<String> optionalScopes;
    public final Set<String> extraScopes;
    public final String state;
    public final String callerEntry;

    private h(Builder b) {
        scopes = Collections.unmodifiableSet(b.scopes);
        optionalScopes = Collections.unmodifiableSet(b.optionalScopes);
        extraScopes = Collections.unmodifiableSet(b.extraScopes);
        state = b.state;
        callerEntry = b.callerEntry;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private final Set<String> scopes = new LinkedHashSet<>();
        private final Set<String> optionalScopes = new LinkedHashSet<>();
        private final Set<String> extraScopes = new LinkedHashSet<>();
        private String state = "";
        private String callerEntry = "";

        /** scopes asked for */
        public Builder a(Set<String> s) {
            scopes.addAll(s);
            return this;
        }

        /** request state */
        public Builder a(String s) {
            state = s;
            return this;
        }

        /** the caller's entry activity */
        public Builder b(String s) {
            callerEntry = s;
            return this;
        }

        /** optional scopes */
        public Builder b(Set<String> s) {
            optionalScopes.addAll(s);
            return this;
        }

        /** scopes checked by default */
        public Builder c(Set<String> s) {
            extraScopes.addAll(s);
            return this;
        }

        public h a() {
            return new h(this);
        }
    }
}
