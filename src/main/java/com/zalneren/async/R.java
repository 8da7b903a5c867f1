package com.zalneren.async;

/**
 * Auto-generated R class.
 */
public final class R {

  private R() {}

  public static final class string {
    private string() {}

    /**
     * application name
     */
    public static final int app_name = 2131296353;
  }
}
