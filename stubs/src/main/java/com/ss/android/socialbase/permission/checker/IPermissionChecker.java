// Stand-in for the socialbase permission SDK's checker contract (the SDK's checkers in
// com.ss.android.socialbase.permission.checker implement it): whether the app holds permissions.
package com.ss.android.socialbase.permission.checker;

import android.content.Context;

import java.util.List;

public interface IPermissionChecker {
    boolean hasPermission(Context context, String... permissions);

    boolean hasPermission(Context context, List<String> permissions);
}
