package com.bytedance.bdp.bdpbase.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks code meant to run in any process; a note for readers only. */
@Retention(RetentionPolicy.SOURCE)
public @interface AnyProcess {
}
