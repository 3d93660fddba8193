/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.galvolia.taxi;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.galvolia.taxi.permission.JPUSH_MESSAGE";
    }
}
