package com.AllaRio.Game.baidu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
