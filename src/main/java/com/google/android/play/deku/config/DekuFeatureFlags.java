/*
 * Reads boolean feature flags from JVM system properties.
 */
package com.google.android.play.deku.config;

/**
 * Feature flags, set by the embedding program as system properties, for example
 * {@code System.setProperty("enableScreenCaptureDetachedViewFix", "true")}.
 */
public final class DekuFeatureFlags {
  private DekuFeatureFlags() {}

  public static boolean isFeatureEnabled(String name, boolean defaultValue) {
    String value = System.getProperty(name);
    // Only an unset property gives the default; any set value other than "true" in any case, such
    // as "yes", reads as false.
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }
}
