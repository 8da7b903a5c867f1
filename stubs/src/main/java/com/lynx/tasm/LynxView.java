// Stand-in for the Lynx renderer SDK (com.lynx): the view that shows a template. It draws nothing of the
// template; it keeps the template and its data, fetches templates named by URL through the builder's
// template provider, runs the JS modules registered on the builder, and reports the load to its clients.
package com.lynx.tasm;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.lynx.jsbridge.LynxMethod;
import com.lynx.react.bridge.JavaOnlyArray;
import com.lynx.tasm.behavior.Behavior;
import com.lynx.tasm.behavior.LynxContext;
import com.lynx.tasm.behavior.ui.LynxBaseUI;
import com.lynx.tasm.b.a;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LynxView extends FrameLayout {
    private final LynxViewBuilder builder;
    private final LynxContext lynxContext;
    private final List<LynxViewClient> clients = new CopyOnWriteArrayList<>();
    private final Map<String, Object> moduleInstances = new HashMap<>();
    private final Map<String, LynxBaseUI> uisByName = new HashMap<>();
    private final List<Object[]> globalEvents = new ArrayList<>();
    private TemplateData data = TemplateData.empty();
    private TemplateData globalProps = TemplateData.empty();
    private byte[] template;
    private String templateUrl;
    private int pageVersion;
    private a theme;
    private float fontScale = 1f;
    private boolean destroyed;

    public LynxView(Context context, LynxViewBuilder builder) {
        super(context);
        this.builder = builder == null ? new LynxViewBuilder() : builder;
        this.lynxContext = new LynxContext(context, this);
        this.fontScale = this.builder.fontScale;
    }

    public LynxContext getLynxContext() {
        return lynxContext;
    }

    public LynxViewBuilder viewBuilder() {
        return builder;
    }

    public void addLynxViewClient(LynxViewClient client) {
        if (client != null && !clients.contains(client)) {
            clients.add(client);
        }
    }

    public void removeLynxViewClient(LynxViewClient client) {
        clients.remove(client);
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public byte[] getTemplate() {
        return template;
    }

    public String getPageVersion() {
        return String.valueOf(pageVersion);
    }

    public TemplateData getTemplateData() {
        return data;
    }

    public TemplateData getGlobalProps() {
        return globalProps;
    }

    public void setGlobalProps(TemplateData props) {
        globalProps = props == null ? TemplateData.empty() : props;
    }

    /**
     * Only stores the theme. The SDK's LynxView also hands the theme to the page it renders.
     */
    public void setTheme(a theme) {
        this.theme = theme;
    }

    public a getTheme() {
        return theme;
    }

    /**
     * Only stores the scale. The SDK's LynxView also applies it to the page's text.
     */
    public void updateFontScacle(float scale) {
        fontScale = scale;
    }

    public float currentFontScale() {
        return fontScale;
    }

    // ---- render by URL: the template provider fetches the bytes ----

    public void renderTemplateUrl(String url, String json) {
        renderTemplateUrl(url, TemplateData.fromString(json));
    }

    public void renderTemplateUrl(String url, Map<String, Object> map) {
        renderTemplateUrl(url, TemplateData.fromMap(map));
    }

    public void renderTemplateUrl(final String url, final TemplateData templateData) {
        templateUrl = url;
        for (LynxViewClient client : clients) client.onPageStart(url);
        AbsTemplateProvider provider = builder.templateProvider;
        if (provider == null) {
            fail(100, "no template provider for " + url);
            return;
        }
        provider.loadTemplate(url, new AbsTemplateProvider.Callback() {
            @Override
            public void onSuccess(byte[] bytes) {
                render(bytes, templateData);
            }

            @Override
            public void onFailed(String message) {
                fail(103, message);
            }
        });
    }

    // ---- render from bytes ----

    public void renderTemplateWithBaseUrl(byte[] bytes, String json, String baseUrl) {
        renderTemplateWithBaseUrl(bytes, TemplateData.fromString(json), baseUrl);
    }

    public void renderTemplateWithBaseUrl(byte[] bytes, Map<String, Object> map, String baseUrl) {
        renderTemplateWithBaseUrl(bytes, TemplateData.fromMap(map), baseUrl);
    }

    public void renderTemplateWithBaseUrl(byte[] bytes, TemplateData templateData, String baseUrl) {
        templateUrl = baseUrl;
        for (LynxViewClient client : clients) client.onPageStart(baseUrl);
        render(bytes, templateData);
    }

    public void renderTemplate(byte[] bytes, TemplateData templateData) {
        renderTemplateWithBaseUrl(bytes, templateData, templateUrl);
    }

    private void render(byte[] bytes, TemplateData templateData) {
        if (destroyed) {
            return;
        }
        if (bytes == null || bytes.length == 0) {
            fail(103, "empty template: " + templateUrl);
            return;
        }
        long start = SystemClock.uptimeMillis();
        template = bytes;
        data = TemplateData.empty();
        data.updateWithTemplateData(templateData);
        pageVersion++;
        // Load success, runtime ready, first screen and the first-load metric all fire, one after
        // another, before render returns. The SDK reports these later, as its engine loads the
        // template, starts the page's script and lays out the page.
        for (LynxViewClient client : clients) client.onLoadSuccess();
        for (LynxViewClient client : clients) client.onRuntimeReady();
        for (LynxViewClient client : clients) client.onFirstScreen();
        LynxPerfMetric metric = new LynxPerfMetric(SystemClock.uptimeMillis() - start, true);
        for (LynxViewClient client : clients) client.onFirstLoadPerfReady(metric);
    }

    private void fail(int code, String message) {
        LynxError error = new LynxError(code, message);
        for (LynxViewClient client : clients) client.onLoadFailed(error.toString());
        for (LynxViewClient client : clients) client.onReceivedError(error);
    }

    // ---- data updates ----

    public void updateData(String json) {
        updateData(TemplateData.fromString(json));
    }

    public void updateData(Map<String, Object> map) {
        updateData(TemplateData.fromMap(map));
    }

    public void updateData(TemplateData update) {
        if (update == null || update.isEmpty()) {
            for (LynxViewClient client : clients) client.onUpdateDataWithoutChange();
            return;
        }
        data.updateWithTemplateData(update);
        pageVersion++;
        for (LynxViewClient client : clients) client.onPageUpdate();
        LynxPerfMetric metric = new LynxPerfMetric(0, false);
        for (LynxViewClient client : clients) client.onUpdatePerfReady(metric);
    }

    // ---- events and UI lookup ----

    public void sendGlobalEvent(String name, JavaOnlyArray params) {
        // Only records the event for getSentGlobalEvents. The SDK's LynxView delivers a global
        // event to the page's script.
        globalEvents.add(new Object[]{name, params});
    }

    /** The global events sent to the page, oldest first, each {name, params}. */
    public List<Object[]> getSentGlobalEvents() {
        return new ArrayList<>(globalEvents);
    }

    public void registerUI(String name, LynxBaseUI ui) {
        uisByName.put(name, ui);
    }

    public LynxBaseUI findUIByName(String name) {
        return uisByName.get(name);
    }

    public View findViewByName(String name) {
        LynxBaseUI ui = uisByName.get(name);
        if (ui instanceof com.lynx.tasm.behavior.ui.LynxUI) {
            return ((com.lynx.tasm.behavior.ui.LynxUI<?>) ui).getView();
        }
        return null;
    }

    /** The behavior (custom element) registered for a tag, from the builder or the environment. */
    public Behavior findBehavior(String tag) {
        for (Behavior behavior : builder.behaviors) {
            if (tag.equals(behavior.getName())) return behavior;
        }
        for (Behavior behavior : LynxEnv.inst().getBehaviors()) {
            if (tag.equals(behavior.getName())) return behavior;
        }
        return null;
    }

    // ---- JS modules: what a page's NativeModules call reaches ----

    public Object getModule(String name) throws ReflectiveOperationException {
        Object instance = moduleInstances.get(name);
        if (instance != null) return instance;
        LynxViewBuilder.ModuleEntry entry = builder.modules.get(name);
        if (entry == null) return null;
        instance = newModule(entry);
        moduleInstances.put(name, instance);
        return instance;
    }

    private Object newModule(LynxViewBuilder.ModuleEntry entry) throws ReflectiveOperationException {
        for (Constructor<?> constructor : entry.moduleClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 2 && types[0].isInstance(lynxContext)) {
                return constructor.newInstance(lynxContext, entry.param);
            }
            if (types.length == 1 && types[0].isInstance(lynxContext)) {
                return constructor.newInstance(lynxContext);
            }
        }
        return entry.moduleClass.getConstructor().newInstance();
    }

    /** Calls a module's @LynxMethod by name, as a page's script would; returns what the method returns. */
    public Object callModule(String moduleName, String methodName, Object... args) throws ReflectiveOperationException {
        Object module = getModule(moduleName);
        if (module == null) {
            throw new NoSuchMethodException("no module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(LynxMethod.class)
                    && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(module, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    throw e;
                }
            }
        }
        throw new NoSuchMethodException(moduleName + "." + methodName);
    }

    /**
     * Empty here. The SDK's LynxView passes the change to foreground on to its renderer.
     */
    public void onEnterForeground() {
    }

    /**
     * Empty here. The SDK's LynxView passes the change to background on to its renderer.
     */
    public void onEnterBackground() {
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        moduleInstances.clear();
        for (LynxViewClient client : clients) client.onDestroy();
        clients.clear();
    }
}
