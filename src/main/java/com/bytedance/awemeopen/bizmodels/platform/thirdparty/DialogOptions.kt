/*
 * An interface with no members, used by DialogLauncher as the type of a dialog's options.
 */
package com.bytedance.awemeopen.bizmodels.platform.thirdparty

interface DialogOptions {
}
