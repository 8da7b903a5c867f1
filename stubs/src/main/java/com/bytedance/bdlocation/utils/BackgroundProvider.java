// Stand-in for the location SDK's BackgroundProvider: the app tells it when it goes to or from the
// background, so location requests can hold off meanwhile.
package com.bytedance.bdlocation.utils;

public class BackgroundProvider {
    private static volatile boolean background;

    public void onAppBackgroundSwitch(boolean isBackground) {
        background = isBackground;
    }

    public static boolean isBackground() {
        return background;
    }
}
