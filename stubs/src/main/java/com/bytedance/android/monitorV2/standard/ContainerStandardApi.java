// Stand-in for the hybrid monitor SDK (com.bytedance.android.monitorV2.standard.ContainerStandardApi): the standard
// container monitor; hands out the ids that a container's monitor records are kept under.
package com.bytedance.android.monitorV2.standard;

import java.util.UUID;

public final class ContainerStandardApi {
    private ContainerStandardApi() {
    }

    public static String generateIDForContainer() {
        return UUID.randomUUID().toString();
    }
}
