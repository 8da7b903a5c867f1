// Stand-in for the ad Lynx SDK (components.text.LynxEmojiAdapter): emoji in ad template text, drawn when the host registered its emoji adapter factory (ExcitingVideoAd puts it in the ServiceLocator).
package com.ss.android.ad.lynx.components.text;

import com.bytedance.android.ad.rewarded.service.ServiceLocator;
import com.lynx.tasm.behavior.shadow.ShadowNode;
import com.ss.android.ad.lynx.api.ILynxEmojiAdapterFactory;

public final class LynxEmojiAdapter {
    private LynxEmojiAdapter() {
    }

    /** Emoji are drawn only when the host gave an adapter factory. */
    public static boolean supportEmoji() {
        return ServiceLocator.get(ILynxEmojiAdapterFactory.class) != null;
    }

    /** The text node keeps its plain text: the emoji renderer is the host's and is not rebuilt here. */
    public static void setupEmojiForText(ShadowNode node) {
    }
}
