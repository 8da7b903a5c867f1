package com.bytedance.router;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.router.handler.ActivityRouteHandler;
import com.bytedance.router.handler.BroadcastRouteHandler;
import com.bytedance.router.handler.RouteHandler;
import com.bytedance.router.interceptor.IInterceptor;
import com.bytedance.router.util.Logger2;
import com.bytedance.router.util.UriUtils;

import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's router. init loads the route tables (the IMappingInitializer classes named in
 * META-INF/services), configRouter sets the schemes it answers to, and
 * buildRoute(context, url)...open() starts the component the table names for the url, after the
 * interceptors have seen the route.
 */
public final class SmartRouter {

    /** Loaded by name: it needs ServiceStarter, which joins the build later than the router. */
    private static final String SERVICE_HANDLER = "com.bytedance.router.handler.ServiceRouteHandler";

    private static final Map<String, String> MAPPING = new ConcurrentHashMap<>();
    private static final RouteConfig CONFIG = new RouteConfig();
    private static final UrlResolver RESOLVER = new UrlResolver(MAPPING, CONFIG);
    private static final List<IInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    private static volatile Context appContext;

    private SmartRouter() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        for (IMappingInitializer initializer
                : ServiceLoader.load(IMappingInitializer.class, SmartRouter.class.getClassLoader())) {
            initializer.init(MAPPING);
        }
        Logger2.debug("SmartRouter init: " + MAPPING.size() + " routes");
    }

    /** Sets the app's scheme; the returned config takes the extra schemes. */
    public static RouteConfig configRouter(String scheme) {
        CONFIG.setScheme(scheme);
        return CONFIG;
    }

    public static void addInterceptor(IInterceptor interceptor) {
        if (interceptor != null) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static SmartRoute buildRoute(Context context, String url) {
        return new SmartRoute(context, url);
    }

    /** Whether a route for the url is in the table (its scheme supported). */
    public static boolean canOpen(String url) {
        return RESOLVER.resolve(url) != null;
    }

    static void route(Context context, RouteIntent routeIntent) {
        Context ctx = context != null ? context : appContext;
        if (ctx == null || TextUtils.isEmpty(routeIntent.getUrl())) {
            Logger2.error("Route not opened, no context or empty url: " + routeIntent.getUrl());
            return;
        }
        // A link's query params are extras before the interceptors look (the app's //channel rule
        // reads channel_id and enter_from); a param the caller set wins.
        for (Map.Entry<String, String> param : UriUtils.getQueryParams(routeIntent.getUrl()).entrySet()) {
            if (!routeIntent.getExtra().hasExtra(param.getKey())) {
                routeIntent.getExtra().putExtra(param.getKey(), param.getValue());
            }
        }
        for (IInterceptor interceptor : INTERCEPTORS) {
            if (interceptor.matchInterceptRules(routeIntent)
                    && interceptor.onInterceptRoute(ctx, routeIntent)) {
                Logger2.debug("Route intercepted: " + routeIntent.getOriginUrl());
                return;
            }
        }
        String target = RESOLVER.resolve(routeIntent.getUrl());
        if (target == null) {
            Logger2.error("No route for " + routeIntent.getUrl());
            return;
        }
        RouteHandler handler = handlerFor(ctx, target);
        if (handler == null) {
            return;
        }
        handler.bind(routeIntent, RESOLVER);
        handler.open(ctx);
    }

    /** By the target's kind; a class not in this build is taken for an Activity. */
    private static RouteHandler handlerFor(Context context, String target) {
        Class<?> targetClass;
        try {
            targetClass = Class.forName(target, false, context.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return new ActivityRouteHandler();
        }
        if (Service.class.isAssignableFrom(targetClass)) {
            try {
                return (RouteHandler) Class.forName(SERVICE_HANDLER).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                Logger2.error("Service routes need " + SERVICE_HANDLER + ": " + target);
                return null;
            }
        }
        if (BroadcastReceiver.class.isAssignableFrom(targetClass)) {
            return new BroadcastRouteHandler();
        }
        return new ActivityRouteHandler();
    }
}
