package com.selbevia.origo.api.logger;

/*
 * Stand-in for the HID mobile-access SDK's log-level names (the SDK is not served), indexed by
 * the level OrigoLogger writes with (0 trace to 4 error).
 */
public final class OrigoKeysApiFacade {
    private OrigoKeysApiFacade() {
    }

    public static final class values {
        private values() {
        }

        public static String[] valueOf() {
            return new String[]{"TRACE", "DEBUG", "INFO", "WARN", "ERROR"};
        }
    }
}
