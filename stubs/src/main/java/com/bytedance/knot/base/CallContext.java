// Stand-in for the Knot call-site hook runtime's call context (com.bytedance.knot.base.CallContext):
// the target of a hooked call and where the call was made.
package com.bytedance.knot.base;

public final class CallContext {
    public final Object target;
    public final Object thisObject;
    public final String className;
    public final String methodName;
    public final String desc;

    private CallContext(Object target, Object thisObject, String className, String methodName, String desc) {
        this.target = target;
        this.thisObject = thisObject;
        this.className = className;
        this.methodName = methodName;
        this.desc = desc;
    }

    public static CallContext create(Object target, Object thisObject, String className, String methodName, String desc) {
        return new CallContext(target, thisObject, className, methodName, desc);
    }
}
