// Part of the stand-in for the app's API server (the local replacement in stubs/): the drama API's request
// signing and body encryption, the server's end of the drama SDK's SecureInterceptor. A request with X-Salt
// carries its body AES-GCM encrypted (Base64) under the salt's key; X-Signature signs X-Timestamp, X-Nonce and
// the plain body. The answer to an encrypted request is encrypted under the same salt and names it in X-Salt.
package localapi;

import com.bytedance.sdk.djx.utils.CipherUtils;
import com.bytedance.sdk.djx.utils.SecurityUtils;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class SecureChannel {
    private SecureChannel() {
    }

    /** The plain body of a signed request; null when it doesn't decrypt or its signature doesn't match. */
    static byte[] open(Headers headers, byte[] body) {
        String salt = headers.getFirst("X-Salt");
        byte[] plain = body;
        if (salt != null) {
            try {
                plain = CipherUtils.decrypt(Base64.getMimeDecoder().decode(body), SecurityUtils.deriveKey(salt));
            } catch (IllegalArgumentException e) {
                return null;
            }
            if (plain == null) {
                return null;
            }
        }
        String expected = SecurityUtils.sign(headers.getFirst("X-Timestamp"), headers.getFirst("X-Nonce"),
                new String(plain, StandardCharsets.UTF_8));
        return expected.equals(headers.getFirst("X-Signature")) ? plain : null;
    }

    /** The answer encrypted under the salt, Base64. */
    static byte[] seal(String salt, byte[] answer) {
        return Base64.getEncoder().encode(CipherUtils.encrypt(answer, SecurityUtils.deriveKey(salt)));
    }
}
