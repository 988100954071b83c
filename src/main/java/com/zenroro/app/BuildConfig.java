package com.zenroro.app;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
