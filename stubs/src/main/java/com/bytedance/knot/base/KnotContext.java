// Stand-in for the Knot call-site hook runtime's context (com.bytedance.knot.base.KnotContext): the
// target of a hooked call and where the call was made.
package com.bytedance.knot.base;

public final class KnotContext {
    public final Object targetObject;
    public final Object thisObject;
    public final String className;
    public final String methodName;
    public final String desc;

    private KnotContext(Object targetObject, Object thisObject, String className, String methodName, String desc) {
        this.targetObject = targetObject;
        this.thisObject = thisObject;
        this.className = className;
        this.methodName = methodName;
        this.desc = desc;
    }

    public static KnotContext create(Object targetObject, Object thisObject, String className, String methodName, String desc) {
        return new KnotContext(targetObject, thisObject, className, methodName, desc);
    }
}
