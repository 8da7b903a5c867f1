// Stand-in for the JsBridge SDK (com.bytedance.sdk.bridge): the bridge registry (obfuscated name). Modules
// are registered with d.a.a(module); a call by JS name finds its method through the generated indexes
// (META-INF/services/com.bytedance.sdk.bridge.SubscriberIndex) or the module's @BridgeMethod annotations,
// checks the page's right to call it, fills the parameters from the JSON params and runs it.
package com.bytedance.sdk.bridge;

import com.bytedance.sdk.bridge.annotation.BridgeContext;
import com.bytedance.sdk.bridge.annotation.BridgeMethod;
import com.bytedance.sdk.bridge.annotation.BridgeParam;
import com.bytedance.sdk.bridge.js.spec.c;
import com.bytedance.sdk.bridge.model.BridgeResult;
import com.bytedance.sdk.bridge.model.IBridgeContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {
    public static final d a = new d();
    /** The key under which a parameter gets the call's whole params object. */
    public static final String ALL_PARAMS = "__all_params__";

    private final Map<Class<?>, Object> modules = new ConcurrentHashMap<>();
    private List<SubscriberIndex> indexes;
    private volatile com.bytedance.sdk.bridge.js.spec.a authenticator;

    /** Registers a module: its bridge methods become callable. */
    public void a(Object module) {
        if (module != null) {
            modules.put(module.getClass(), module);
        }
    }

    public void unregister(Object module) {
        if (module != null) {
            modules.remove(module.getClass(), module);
        }
    }

    public boolean isRegistered(Class<?> moduleClass) {
        return modules.containsKey(moduleClass);
    }

    /** Installs the hook that rules on calls to non-public methods from web pages. */
    public void setAuthenticator(com.bytedance.sdk.bridge.js.spec.a hook) {
        authenticator = hook;
    }

    public com.bytedance.sdk.bridge.js.spec.a getAuthenticator() {
        return authenticator;
    }

    private synchronized List<SubscriberIndex> indexes() {
        if (indexes != null) return indexes;
        List<SubscriberIndex> found = new ArrayList<>();
        ClassLoader loader = d.class.getClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources("META-INF/services/" + SubscriberIndex.class.getName());
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String line; (line = reader.readLine()) != null; ) {
                        line = line.replaceAll("#.*", "").trim();
                        if (line.isEmpty()) continue;
                        try {
                            found.add((SubscriberIndex) Class.forName(line, true, loader).getDeclaredConstructor().newInstance());
                        } catch (ReflectiveOperationException | LinkageError e) {
                            // an index whose classes are not all present is skipped
                        }
                    }
                }
            }
        } catch (java.io.IOException ignored) {
            // no index files
        }
        indexes = found;
        return found;
    }

    /** The method registered for a JS name, from the indexes or from the registered modules' annotations. */
    public SubscriberMethod findMethod(String name) {
        for (SubscriberIndex index : indexes()) {
            Map<String, Class<?>> classes = new HashMap<>();
            index.getSubscriberClassMap(classes);
            Class<?> owner = classes.get(name);
            if (owner == null) continue;
            Map<Class<?>, SubscriberInfo> infos = new HashMap<>();
            index.getSubscriberInfoMap(infos, name);
            SubscriberInfo info = infos.get(owner);
            SubscriberMethod method = info == null ? null : info.getMethod(name);
            if (method != null) return method;
        }
        for (Object module : modules.values()) {
            SubscriberMethod method = annotated(module.getClass(), name);
            if (method != null) return method;
        }
        return null;
    }

    private static SubscriberMethod annotated(Class<?> type, String name) {
        for (Method method : type.getDeclaredMethods()) {
            BridgeMethod bridge = method.getAnnotation(BridgeMethod.class);
            if (bridge == null || !bridge.value().equals(name)) continue;
            Annotation[][] annotations = method.getParameterAnnotations();
            Class<?>[] types = method.getParameterTypes();
            BridgeParam2[] params = new BridgeParam2[types.length];
            for (int i = 0; i < types.length; i++) {
                params[i] = new BridgeParam2(BridgeParam2.KIND_CONTEXT);
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof BridgeParam) {
                        BridgeParam p = (BridgeParam) annotation;
                        params[i] = new BridgeParam2(BridgeParam2.KIND_PARAM, types[i], p.value(), defaultFor(types[i], p), p.required());
                    } else if (annotation instanceof BridgeContext) {
                        params[i] = new BridgeParam2(BridgeParam2.KIND_CONTEXT);
                    }
                }
            }
            method.setAccessible(true);
            return new SubscriberMethod(method, name, bridge.privilege(), bridge.sync(), params);
        }
        return null;
    }

    private static Object defaultFor(Class<?> type, BridgeParam p) {
        if (type == String.class) return p.defaultString();
        if (type == int.class || type == Integer.class) return p.defaultInt();
        if (type == long.class || type == Long.class) return p.defaultLong();
        if (type == double.class || type == Double.class) return p.defaultDouble();
        if (type == float.class || type == Float.class) return (float) p.defaultDouble();
        if (type == boolean.class || type == Boolean.class) return p.defaultBoolean();
        return null;
    }

    /**
     * Runs the method registered for a JS name with the call's JSON params. The answer (what the method
     * returned, or an error of the bridge) goes to the context's callback and is returned; null when the
     * method answers later through the context itself.
     */
    public BridgeResult call(String name, JSONObject params, IBridgeContext context) {
        BridgeResult result = dispatch(name, params == null ? new JSONObject() : params, context);
        if (result != null && context != null) {
            context.callback(result);
        }
        return result;
    }

    private BridgeResult dispatch(String name, JSONObject params, IBridgeContext context) {
        SubscriberMethod method = findMethod(name);
        Object module = method == null ? null : modules.get(method.getMethod().getDeclaringClass());
        if (method == null || module == null) {
            return BridgeResult.createMethodNotFoundResult(name);
        }
        if (context instanceof c && !"public".equals(method.getPrivilege())) {
            com.bytedance.sdk.bridge.js.spec.a hook = authenticator;
            if (hook == null || !hook.auth(((c) context).getUrl(), method)) {
                return BridgeResult.createNoPrivilegeResult(name);
            }
        }
        BridgeParam2[] descriptors = method.getParams();
        Object[] args = new Object[descriptors.length];
        for (int i = 0; i < descriptors.length; i++) {
            BridgeParam2 p = descriptors[i];
            if (p.kind == BridgeParam2.KIND_CONTEXT) {
                args[i] = context;
                continue;
            }
            if (ALL_PARAMS.equals(p.key)) {
                args[i] = convert(params, p.type);
                continue;
            }
            if (!params.has(p.key)) {
                if (p.required) return BridgeResult.createErrorResult("param " + p.key + " is required");
                args[i] = p.defaultValue != null ? convert(p.defaultValue, p.type) : convert(null, p.type);
            } else {
                args[i] = convert(params.opt(p.key), p.type);
            }
        }
        try {
            Object value = method.getMethod().invoke(module, args);
            return value instanceof BridgeResult ? (BridgeResult) value : null;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            return BridgeResult.createErrorResult(cause.toString());
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return BridgeResult.createErrorResult(e.toString());
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (type == null) return value;
        if (value == JSONObject.NULL) value = null;
        if (type == String.class) return value == null ? null : value.toString();
        if (type == int.class || type == Integer.class) return (int) number(value);
        if (type == long.class || type == Long.class) return (long) number(value);
        if (type == double.class || type == Double.class) return number(value);
        if (type == float.class || type == Float.class) return (float) number(value);
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) return value;
            if (value instanceof Number) return ((Number) value).intValue() != 0;
            return value != null && Boolean.parseBoolean(value.toString());
        }
        if (type == JSONObject.class) {
            if (value instanceof JSONObject) return value;
            if (value instanceof String) {
                try {
                    return new JSONObject((String) value);
                } catch (org.json.JSONException e) {
                    return null;
                }
            }
            return null;
        }
        if (type == JSONArray.class) {
            if (value instanceof JSONArray) return value;
            if (value instanceof String) {
                try {
                    return new JSONArray((String) value);
                } catch (org.json.JSONException e) {
                    return null;
                }
            }
            return null;
        }
        return type.isInstance(value) ? value : null;
    }

    private static double number(Object value) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof Boolean) return ((Boolean) value) ? 1 : 0;
        if (value == null) return 0;
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
