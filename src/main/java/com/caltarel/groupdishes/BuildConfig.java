package com.caltarel.groupdishes;

public final class BuildConfig
{
    public static final boolean DEBUG = false;
}
