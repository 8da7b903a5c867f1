package com.bytedance.android.tools.prefetch;

public final class R {
  public static final class string {
    private string() {}

    public static final int app_name = 2131296353;
  }
}
