// Stand-in for the Frankie hotfix SDK's configuration: the host application the patches are for.
package com.bytedance.frankie;

import android.app.Application;

public abstract class FrankieConfig {
    public abstract Application getApplication();
}
