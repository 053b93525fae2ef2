/*
 * Stand-in for the InMobi ads SDK (an ad service): an error report.
 */
package com.inmobi.commons.core.d;

public class b {

    final Exception exception;

    public b(Exception exception) {
        this.exception = exception;
    }
}
