/*
 * Holds the broadcast permission name as a compile-time string constant.
 */
package com.pridavel.game.jsz2;

public final class Manifest {
    public static final class permission {
        public static final String KW_SDK_BROADCAST = "com.pridavel.game.fkxxl.permission.KW_SDK_BROADCAST";
    }
}
