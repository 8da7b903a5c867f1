// Stand-in for the rifle base runtime SDK (depend.IPermissionRequestCallback): told which permissions were granted.
package com.bytedance.ies.android.base.runtime.depend;

public interface IPermissionRequestCallback {
    void onPermissionsGrant(String[] permissions);
}
