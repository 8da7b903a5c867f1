// Stand-in for the BPEA privacy-compliance SDK (com.bytedance.bpea.cert.token.TokenCert): the token naming why a sensitive call is made.
package com.bytedance.bpea.cert.token;

public final class TokenCert {
    private final String token;

    private TokenCert(String token) {
        this.token = token;
    }

    public static TokenCert with(String token) {
        return new TokenCert(token);
    }

    public String getToken() {
        return token;
    }
}
