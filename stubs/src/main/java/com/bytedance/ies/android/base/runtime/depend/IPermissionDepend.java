// Stand-in for the rifle base runtime SDK (depend.IPermissionDepend): the host's runtime-permission request.
package com.bytedance.ies.android.base.runtime.depend;

import android.app.Activity;

public interface IPermissionDepend {
    boolean requestPermission(Activity activity, IPermissionRequestCallback requestListener, String... permission);
}
