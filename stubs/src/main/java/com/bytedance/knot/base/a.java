// Stand-in for the Knot call-site hook runtime's context (obfuscated name kept): who made a hooked
// call (caller object, class, method, description).
package com.bytedance.knot.base;

public final class a {
    public final Object target;
    /** The hooked call's target object (the runtime's obfuscated name for target). */
    public final Object b;
    public final Object caller;
    public final String className;
    public final String methodName;
    public final String desc;

    private a(Object target, Object caller, String className, String methodName, String desc) {
        this.target = target;
        this.b = target;
        this.caller = caller;
        this.className = className;
        this.methodName = methodName;
        this.desc = desc;
    }

    public static a a(Object target, Object caller, String className, String methodName, String desc) {
        return new a(target, caller, className, methodName, desc);
    }
}
