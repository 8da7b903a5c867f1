package com.evsaria.android.superb;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evsaria.android.explore";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "liteCn";
  public static final int VERSION_CODE = 436;
  public static final String VERSION_NAME = "4.3.6";
  public static final String GIT_BRANCH = "master";
  public static final String GIT_SHA = "5380d10";
  public static final boolean BUILD_FULL = false;
  public static final String FLAVOR_mode = "cn";
  public static final String FLAVOR_app = "lite";
}
