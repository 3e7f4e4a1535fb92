package com.raldalix.dfws.rastargame;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
