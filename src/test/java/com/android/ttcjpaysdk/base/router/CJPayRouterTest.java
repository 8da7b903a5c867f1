/*
 * Checks the router's build step and navigation. Query parameters of a schema URL become Bundle
 * extras, typed by their value, and empty values or values holding '=' survive unchanged.
 * Navigation opens nothing here, and a path without a leading slash is rejected.
 */
package com.android.ttcjpaysdk.base.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CJPayRouterTest {
    @Test
    public void schemaQueryBecomesTypedExtrasAndUnregisteredPagesOpenNothing() {
        CJPayBundle bundle = CJPayRouterAPI.getInstance()
                .build("sslocal://cjpay/bankcard/CJPayCardBinActivity?count=3&order=12345678901&name=abc");
        Bundle extras = bundle.getBundle();
        // 3 fits an int and is read with getInt, while 12345678901 exceeds Integer.MAX_VALUE and
        // must come back as a long.
        assertEquals(3, extras.getInt("count"));
        assertEquals(12345678901L, extras.getLong("order"));
        assertEquals("abc", extras.getString("name"));
        // an empty value, and a value holding '=', are kept as they are
        Bundle kept = CJPayRouterAPI.getInstance()
                .build("sslocal://cjpay/bankcard/CJPayCardBinActivity?name=&url=a=b").getBundle();
        assertEquals("", kept.getString("name"));
        assertEquals("a=b", kept.getString("url"));
        // no router table is generated for the cashier pages: nothing opens
        assertNull(bundle.navigation(RuntimeEnvironment.getApplication()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void pathsMustStartWithSlash() {
        // A relative path must make build itself throw IllegalArgumentException, before any
        // navigation is tried.
        CJPayRouterAPI.getInstance().build("bankcard/CJPayCardBinActivity");
    }
}
