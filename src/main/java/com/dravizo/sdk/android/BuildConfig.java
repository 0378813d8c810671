package com.dravizo.sdk.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dravizo.sdk.android";
  public static final String BUILD_TYPE = "release";
}
