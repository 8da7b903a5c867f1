// Stand-in for the Bullet hybrid-container SDK (com.bytedance.ies.bullet): the network request the settings are fetched with (obfuscated name).
package com.bytedance.ies.bullet.service.base.a;

import java.util.Map;

public interface g {
    l a(String url, Map<String, String> headers, Map<String, String> body);
}
