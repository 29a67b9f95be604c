package com.jaltatec.grandparkauto;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
