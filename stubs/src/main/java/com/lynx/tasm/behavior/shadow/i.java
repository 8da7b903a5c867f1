// Stand-in for the Lynx renderer SDK (com.lynx): packs a measured width and height into one long (obfuscated name of MeasureOutput).
package com.lynx.tasm.behavior.shadow;

public class i {
    public static long a(float width, float height) {
        return MeasureOutput.make(width, height);
    }

    public static long a(int width, int height) {
        return MeasureOutput.make((float) width, (float) height);
    }
}
