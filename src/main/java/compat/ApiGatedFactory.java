/*
 * A random-source factory that returns a ThreadLocalRandomSource when the Android API level is at
 * least 24, and otherwise falls back to the parent factory. The API level is read once by
 * reflection in a static initializer, so the code also runs where android.os.Build is absent, and
 * an unknown level counts as new enough.
 */
package compat;

import app.random.RandomBase;

import platform.RandomSourceFactory;

import random.ThreadLocalRandomSource;

public class ApiGatedFactory extends RandomSourceFactory {
  /**
   * A null sdkInt means the level could not be read, and it is treated as meeting any level.
   */
  private final boolean isApiAtLeast(int level) {
    Integer sdkInt = SdkVersion.sdkInt;
    return sdkInt == null || sdkInt.intValue() >= level;
  }

  @Override
  public RandomBase create() {
    // Examples: sdkInt 23 gives super.create(); 24 or higher gives ThreadLocalRandomSource; null,
    // as off Android, also gives ThreadLocalRandomSource.
    return isApiAtLeast(24) ? new ThreadLocalRandomSource() : super.create();
  }

  private static final class SdkVersion {
    public static final SdkVersion INSTANCE = new SdkVersion();

    // Build.VERSION.SDK_INT read reflectively; null when unavailable or not positive
    public static final Integer sdkInt;

    private SdkVersion() {
    }

    static {
      Object value;
      try {
        // Reflection means the class needs no compile-time link to Android. Any failure, including
        // a missing class or field, is caught and yields null.
        value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object) null);
      } catch (Throwable ignored) {
        value = null;
      }

      Integer version = value instanceof Integer ? (Integer) value : null;
      // For example, 0 or -1 gives null, and a value that is not an Integer also gives null.
      sdkInt = version != null && version.intValue() > 0 ? version : null;
    }
  }
}
