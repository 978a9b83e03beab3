package com.king.lock.transparent;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
