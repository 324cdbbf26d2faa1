/*
 * Stand-in for the QQ connect SDK (com.tencent.tauth, com.tencent.connect, com.tencent.open), which no
 * registry here serves: the
 * failures of a request to QQ's servers.
 */
package com.tencent.open.utils;

public final class HttpUtils {
    private HttpUtils() {
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }

    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }
}
