package com.cymenex.app.kamvasna;

public final class BuildConfig {
    public static final String ADMOB_INTERSTITIAL_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_VIDEO_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    public static final String APPLICATION_ID = "com.cymenex.app.kamvasna";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "original";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "1.0.9";
}
