/*
 * Holds a custom permission name as a string constant.
 */
package com.taldeza.ghoolehamrah;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ghoolehamrah.permission.C2D_MESSAGE";
    }
}
