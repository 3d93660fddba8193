/*
 * Holds API and web page base addresses, each read from a JVM system property with a built-in
 * fallback.
 */
package com.galvolia.taxi.base;

public class FinalContent {

    /**
     *  Api域名地址
     */
    public static class Url {
        public static String ONLINE_SERVER = System.getProperty("taxi.api.url", "https://api.taxi.example/");
        /**
         * Reads the same property and default as ONLINE_SERVER, so both resolve to the same
         * address.
         */
        public static String TEST_SERVER = System.getProperty("taxi.api.url", "https://api.taxi.example/");
        public static boolean IS_ONLINE_SERVER = true;
        /**
         * Computed once at class initialisation; changing IS_ONLINE_SERVER later does not update
         * BASE_URL.
         */
        public static String BASE_URL = IS_ONLINE_SERVER ? ONLINE_SERVER : TEST_SERVER;

        public static String HTML_URL = System.getProperty("taxi.html.url", "http://server.taxi.example/wap/html/custom/index.html?name=");
    }
}
