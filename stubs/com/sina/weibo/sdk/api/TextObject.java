/*
 * Stand-in for the Sina Weibo SDK 3.x (com.sina.weibo.sdk), which no registry here serves: the
 * text of a post.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
