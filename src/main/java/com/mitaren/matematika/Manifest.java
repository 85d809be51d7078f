/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.mitaren.matematika;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.mitaren.matematika.permission.C2D_MESSAGE";
    }
}
