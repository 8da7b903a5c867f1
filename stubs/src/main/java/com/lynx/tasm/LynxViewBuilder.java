// Stand-in for the Lynx renderer SDK (com.lynx): collects a view's modules, providers and options, then builds it.
package com.lynx.tasm;

import android.content.Context;

import com.lynx.tasm.behavior.Behavior;
import com.lynx.tasm.component.DynamicComponentFetcher;
import com.lynx.tasm.provider.LynxResourceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LynxViewBuilder {
    /** A module registered under a JS name: its class and the parameter handed to its constructor. */
    public static final class ModuleEntry {
        public final Class<?> moduleClass;
        public final Object param;

        ModuleEntry(Class<?> moduleClass, Object param) {
            this.moduleClass = moduleClass;
            this.param = param;
        }
    }

    final Map<String, ModuleEntry> modules = new LinkedHashMap<>();
    final Map<String, LynxResourceProvider> resourceProviders = new HashMap<>();
    final Map<String, Object> configOptions = new HashMap<>();
    final List<Behavior> behaviors = new ArrayList<>();
    DynamicComponentFetcher dynamicComponentFetcher;
    AbsTemplateProvider templateProvider;
    /**
     * Like the config options, resource providers, dynamic component fetcher, texture reuse and
     * preset measure specs, the strategy is only stored: this stub's LynxView never reads it. In
     * the SDK it decides which threads render the view.
     */
    ThreadStrategyForRendering threadStrategy = ThreadStrategyForRendering.ALL_ON_UI;
    boolean textureReuse;
    float fontScale = 1f;
    int presetWidthSpec;
    int presetHeightSpec;

    public LynxViewBuilder() {
    }

    public LynxViewBuilder registerModule(String name, Class<?> moduleClass) {
        return registerModule(name, moduleClass, null);
    }

    public LynxViewBuilder registerModule(String name, Class<?> moduleClass, Object param) {
        modules.put(name, new ModuleEntry(moduleClass, param));
        return this;
    }

    public Map<String, ModuleEntry> getModules() {
        return modules;
    }

    public LynxViewBuilder setDynamicComponentFetcher(DynamicComponentFetcher fetcher) {
        dynamicComponentFetcher = fetcher;
        return this;
    }

    public LynxViewBuilder setResourceProvider(String key, LynxResourceProvider provider) {
        resourceProviders.put(key, provider);
        return this;
    }

    public LynxViewBuilder setTemplateProvider(AbsTemplateProvider provider) {
        templateProvider = provider;
        return this;
    }

    public LynxViewBuilder setThreadStrategyForRendering(ThreadStrategyForRendering strategy) {
        if (strategy != null) {
            threadStrategy = strategy;
        }
        return this;
    }

    public LynxViewBuilder addConfigOption(String key, Object value) {
        configOptions.put(key, value);
        return this;
    }

    public LynxViewBuilder enableTextureReuse(boolean enable) {
        textureReuse = enable;
        return this;
    }

    public LynxViewBuilder setFontScale(float scale) {
        fontScale = scale;
        return this;
    }

    public LynxViewBuilder setPresetMeasuredSpec(int widthSpec, int heightSpec) {
        presetWidthSpec = widthSpec;
        presetHeightSpec = heightSpec;
        return this;
    }

    public LynxViewBuilder addBehaviors(List<? extends Behavior> list) {
        if (list != null) {
            behaviors.addAll(list);
        }
        return this;
    }

    public LynxViewBuilder addBehavior(Behavior behavior) {
        if (behavior != null) {
            behaviors.add(behavior);
        }
        return this;
    }

    public LynxView build(Context context) {
        return new LynxView(context, this);
    }
}
