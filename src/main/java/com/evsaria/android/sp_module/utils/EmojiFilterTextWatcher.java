package com.evsaria.android.sp_module.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EmojiFilterTextWatcher implements TextWatcher {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 22269).isSupported) {
            return;
        }
        // Every match of this pattern is stripped from the whole text. Replacing fires
        // afterTextChanged again, and the find check ends that second pass.
        Pattern p = Pattern.compile("[\u0736\u0737]|\uD83C\uDDF9\uD83C\uDDFC");
        Matcher m = p.matcher(s);
        if (m.find()) {
            s.replace(0, s.length(), m.replaceAll(""));
        }
    }
}
