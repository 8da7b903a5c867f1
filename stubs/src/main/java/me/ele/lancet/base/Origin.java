// Stand-in for the Lancet weaving library (me.ele.lancet.base): inside a woven hook it runs the
// original call. Weaving does not run under Maven, so there is no original call to run.
package me.ele.lancet.base;

public final class Origin {
    private Origin() {
    }

    public static Object call() {
        throw new UnsupportedOperationException("Lancet weaving is not applied in this build");
    }

    public static void callVoid() {
        throw new UnsupportedOperationException("Lancet weaving is not applied in this build");
    }
}
