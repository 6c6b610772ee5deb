package com.example.quickticket;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
