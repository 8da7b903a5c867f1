// Stand-in for the socialbase permission SDK's strict test contract: a probe that uses the
// permission for real and answers whether it worked.
package com.ss.android.socialbase.permission.checker;

public interface IPermissionStrictTest {
    boolean test() throws Throwable;
}
