/*
 * Stand-in for the InMobi ads SDK (an ad service): the config store, which fills a config. Here
 * pinging stays on.
 */
package com.inmobi.commons.core.configs;

public class b {

    private static final b sInstance = new b();

    private final h mConfig = new h();

    public static b a() {
        return sInstance;
    }

    public void a(h config, Object listener) {
        config.f = mConfig.f;
    }
}
