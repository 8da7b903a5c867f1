// Stand-in for the drama SDK's (com.bytedance.sdk.djx.core.business.budrama.draw) shared display values: the screen
// size in px the draw page measured (0 until measured).
package com.bytedance.sdk.djx.core.business.budrama.draw;

public final class HDShare {
    public static volatile int screenWidth;
    public static volatile int screenHeight;

    private HDShare() {
    }
}
