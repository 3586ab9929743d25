package com.example.umagicfilemanager;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
