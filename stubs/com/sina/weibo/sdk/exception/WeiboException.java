/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk), which no registry here serves: the
 * error the SDK reports.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
