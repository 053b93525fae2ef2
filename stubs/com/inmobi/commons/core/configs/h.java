/*
 * Stand-in for the InMobi ads SDK (an ad service): the click config; f is true when pinging is off.
 */
package com.inmobi.commons.core.configs;

public class h {
    public boolean f;
}
