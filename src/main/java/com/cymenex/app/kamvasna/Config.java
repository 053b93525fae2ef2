package com.cymenex.app.kamvasna;

public class Config {
    /**
     * Holds the same value as TEST_TYPE_PRODUCTION, not TEST_TYPE_DEVELOPMENT.
     */
    public static final int TEST_TYPE = 1;
    public static final int TEST_TYPE_DEVELOPMENT = 0;
    public static final int TEST_TYPE_PRODUCTION = 1;
}
