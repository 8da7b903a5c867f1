package com.bytedance.bdp.bdpbase.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks code meant to run in the main process; a note for readers only. */
@Retention(RetentionPolicy.SOURCE)
public @interface MainProcess {
}
