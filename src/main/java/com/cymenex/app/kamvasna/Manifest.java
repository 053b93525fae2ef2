/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.cymenex.app.kamvasna;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.cymenex.app.kamvasna.permission.C2D_MESSAGE";
    }
}
