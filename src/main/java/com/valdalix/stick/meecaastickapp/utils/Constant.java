package com.valdalix.stick.meecaastickapp.utils;

import com.valdalix.stick.meecaastickapp.model.rest.ClientService;

public final class Constant {

    /** Seven days in milliseconds, the span that groups records into one course. */
    public static final long sevenDays = 7L * 24 * 60 * 60 * 1000;

    private Constant() {
    }

    public static final class URL {
        /** The backend's entry point; callers append "m=open&c=..&a=..". */
        public static final String BASE_URL = host(ClientService.ENDPOINT) + "api.php?";

        /** Whether the stick thermometer is in the headset jack. */
        public static boolean flag;

        private URL() {
        }

        /**
         * The system property "valdalix.server" (a base such as "http://127.0.0.1:18089/")
         * replaces a server's own base; without it defaultBase is used.
         */
        public static String host(String defaultBase) {
            String base = System.getProperty("valdalix.server");
            if (base == null || base.isEmpty()) {
                return defaultBase;
            }
            return base.endsWith("/") ? base : base + "/";
        }
    }
}
