package com.bytedance.router;

import java.util.Map;

/**
 * A module's route table (the generated SmartrouterMapping$$&lt;module&gt; classes). At init the
 * router finds every initializer named in META-INF/services/com.bytedance.router.IMappingInitializer
 * and lets it put its routes: "//host/path" (any supported scheme) or "scheme://host/path" to the
 * target class name.
 */
public interface IMappingInitializer {

    void init(Map<String, String> mapping);
}
