package com.example.quickticket;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String SERVER = System.getProperty("quickticket.server", "203.0.113.10");
}
