/*
 * Serializable answer pairing content text with a tweet id, both filled through setters that store
 * the values as given.
 */
package net.dalrira;

import java.io.Serializable;

public class TrueWordAnswer implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private String tweetId;

    public void setContent(String content) {
        this.content = content;
    }

    public void setTweetId(String tweetId) {
        this.tweetId = tweetId;
    }
}
