package com.welbelia.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.mapi.nitrorallytattack";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "noiapNogameNotrackNoobb";
  public static final String FLAVOR_iap = "noiap";
  public static final String FLAVOR_game = "nogame";
  public static final String FLAVOR_analytics = "notrack";
  public static final String FLAVOR_expansion = "noobb";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "5";
}
