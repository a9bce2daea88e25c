package com.taldeza.ghoolehamrah;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.ghoolehamrah";
  public static final String FLAVOR = "cafebazaar";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.2.0";
  public static final String DEFAULT_LANGUAGE = "فارسی";
  public static final String DEFAULT_LANGUAGE_CODE = "FA";
  public static final Integer DEFAULT_COUNTRY_CODE = 98;
  public static final String MARKET_NAME = "CafeBazaar";
  public static final String MARKET_PAYMENT_INTENT = "ir.cafebazaar.pardakht.InAppBillingService.BIND";
  public static final String MARKET_INTENT_URI = "bazaar://details?id=";
  public static final String MARKET_INTENT_ACTION_VOTE = "android.intent.action.EDIT";
  public static final String MARKET_INTENT_ACTION_PAGE = "android.intent.action.VIEW";
  public static final String MARKET_PACKAGE_NAME = "com.farsitel.bazaar";
}
