/*
 * Tests two parts of the bridge auth library directly, without a page. TasmFileParser reads a
 * template's trailer from the end of a byte array, and XBridgeAuthRecoveryManager decides from
 * configured regex patterns whether a URL skips auth. The parser test fills a 32-byte buffer with
 * putLE, then changes one field to get a null result.
 */
package com.evsaria.android.m_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.xbridge.cn.auth.RecoveryConfigProvider;
import com.bytedance.sdk.xbridge.cn.auth.TasmFileParser;
import com.bytedance.sdk.xbridge.cn.auth.XBridgeAuthRecoveryManager;
import com.bytedance.sdk.xbridge.cn.auth.bean.TASMVerifyType;
import com.bytedance.sdk.xbridge.cn.auth.bean.TasmFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Bridge auth rules: a signed template's trailer is read little-endian from the end; safe URL patterns skip auth. */
@RunWith(RobolectricTestRunner.class)
public class XBridgeAuthTest {

    /**
     * Writes the low n bytes of v at b[at] to b[at+n-1], least significant byte first; for example
     * v=12 with n=4 writes 12, 0, 0, 0.
     */
    private static void putLE(byte[] b, int at, long v, int n) {
        for (int i = 0; i < n; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    @Test
    public void tasmTrailerIsParsedFromTheEnd() {
        // Bytes 0 to 15 stay zero and only the last 16 are filled, so the parser must locate its
        // fields by counting back from the end.
        byte[] tasm = new byte[32];
        putLE(tasm, 16, 42L, 8);  // template id
        putLE(tasm, 24, 12, 4);   // trailer length
        putLE(tasm, 28, 1, 4);    // verify type: URL
        TasmFile file = TasmFileParser.INSTANCE.parseTasmFile(tasm);
        assertEquals(TASMVerifyType.URL, file.getVerifyType());
        assertEquals(12, file.getTrailerLength());
        // The 8-byte id comes back as its decimal text.
        assertEquals("42", file.getTemplateId());

        putLE(tasm, 28, 9, 4);    // unknown verify type
        // With an unrecognised verify type the same buffer makes the whole parse return null, not
        // a file with a default type.
        assertNull(TasmFileParser.INSTANCE.parseTasmFile(tasm));
    }

    @Test
    public void onlySafeUrlPatternsSkipAuth() {
        // With skipAllAuth false, the answer rests only on safeUrls; the provider stays set on the
        // singleton after this test.
        XBridgeAuthRecoveryManager.INSTANCE.setConfigProvider(new RecoveryConfigProvider() {
            @Override
            public boolean skipAllAuth() {
                return false;
            }

            @Override
            public List<String> safeUrls() {
                return Collections.singletonList("^https://safe\\.example/");
            }
        });
        // The ^ anchor matches the start of the URL, and the encoded %3F later in the path does
        // not stop the match.
        assertTrue(XBridgeAuthRecoveryManager.INSTANCE.skipAuth("https://safe.example/page%3Fa"));
        // safe.example appears inside the path, but ^ ties the pattern to the start of the URL, so
        // this URL does not skip auth.
        assertFalse(XBridgeAuthRecoveryManager.INSTANCE.skipAuth("https://other.example/safe.example/"));
    }
}
