/*
 * Implemented by a Context that renders its own toasts in place of the system Toast.
 */
package com.bytedance.awemeopen.apps.framework.utils;

public interface ToastCallback {
    void showTypedToast(int toastType, String content);

    void showPositionedToast(int toastType, String content, int duration, int gravity);
}
