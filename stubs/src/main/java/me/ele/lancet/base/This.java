// Stand-in for the Lancet weaving library (me.ele.lancet.base): inside a woven hook it is the
// receiver of the hooked call. Weaving does not run under Maven, so there is none.
package me.ele.lancet.base;

public final class This {
    private This() {
    }

    public static Object get() {
        return null;
    }
}
