package com.zaltavan.armyvehiclemadness;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
