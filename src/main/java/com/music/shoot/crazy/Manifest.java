/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.music.shoot.crazy;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.music.shoot.crazy.permission.C2D_MESSAGE";
    }
}
