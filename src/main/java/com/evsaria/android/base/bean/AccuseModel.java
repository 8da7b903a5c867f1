/*
 * Serializable bean whose id, text and type fields map to the same-named JSON keys through Gson's
 * SerializedName; type stays 0 unless a value is set. toString joins all three fields into one
 * line unless the patch redirect returns its own string.
 */
package com.evsaria.android.base.bean;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccuseModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("id")
    public int id;
    @SerializedName("text")
    public String text;
    @SerializedName("type")
    public int type = 0;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9849);
        if (result.isSupported) {
            return (String) result.result;
        }
        return " type = " + type + " id = " + id + " text = " + text;
    }
}
