// Stand-in for the deep-link (zlink) SDK (com.bytedance.ug.sdk.deeplink): what the host tells the SDK: whether the
// user agreed to the privacy policy (until then the clipboard is not read).
package com.bytedance.ug.sdk.deeplink.interfaces;

public interface IZlinkDepend {
    boolean isConfirmedPrivacy();
}
