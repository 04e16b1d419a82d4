/*
 * Exposes one permission name as a compile-time string constant for code.
 */
package com.bravonex.fastcharger.fastcharging;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.bravonex.fastcharger.fastcharging.permission.C2D_MESSAGE";

    }
}
