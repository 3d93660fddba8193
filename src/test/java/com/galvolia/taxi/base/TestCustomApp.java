package com.galvolia.taxi.base;

import taxiserver.TaxiServer;

/**
 * Robolectric uses this in place of CustomApp (Test + the application's name): the stand-in
 * server is started and the app's settings point at it before the app's own start-up runs.
 */
public class TestCustomApp extends CustomApp {
    @Override
    public void onCreate() {
        TaxiServer.startForApp();
        super.onCreate();
    }
}
