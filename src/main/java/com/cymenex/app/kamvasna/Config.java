/*
 * Fixes the test mode constant to production, whose value is 1.
 */
package com.cymenex.app.kamvasna;

public class Config {
    /**
     * The qualified name lets this constant refer to one declared below it, so it still compiles
     * to 1.
     */
    public static final int TEST_TYPE = Config.TEST_TYPE_PRODUCTION;
    public static final int TEST_TYPE_DEVELOPMENT = 0;
    public static final int TEST_TYPE_PRODUCTION = 1;
}
