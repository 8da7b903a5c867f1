package com.evsaria.android.social.base.settings.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Tags a setting key field of SettingKeyValues. SettingService.addSettingKeys gets it with the field's other annotations and marks only the Local* ones local. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface TAG {
}
