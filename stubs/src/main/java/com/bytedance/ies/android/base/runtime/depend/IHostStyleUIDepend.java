// Stand-in for the rifle base runtime SDK (depend.IHostStyleUIDepend): host-styled loading view, dialog and toast.
package com.bytedance.ies.android.base.runtime.depend;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public interface IHostStyleUIDepend {
    View getContainerLoadingView(Context context);
    Dialog showDialog(DialogBuilder dialogBuilder);
    Boolean showToast(Context context, String message);
}
