package com.ss.android.ad.lynx.template.gecko;

import android.content.Context;

/** What the template store (Gecko) needs from the host to be built; at least the context. */
public interface IBaseGeckoBuilderCreator {
    Context getContext();
}
