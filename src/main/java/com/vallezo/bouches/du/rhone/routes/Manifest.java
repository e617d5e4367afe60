/*
 * Exposes the app's MAPS_RECEIVE permission name as a compile-time string constant.
 */
package com.vallezo.bouches.du.rhone.routes;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.vallezo.bouches.du.rhone.routes.permission.MAPS_RECEIVE";
    }
}
