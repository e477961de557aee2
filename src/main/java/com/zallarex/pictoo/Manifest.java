/*
 * Holds one custom permission name as a string constant under a nested class.
 */
package com.zallarex.pictoo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zallarex.pictoo.permission.C2D_MESSAGE";
    }
}
