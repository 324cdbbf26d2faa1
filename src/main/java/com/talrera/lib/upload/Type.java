package com.talrera.lib.upload;

/**
 * What an upload is: the media servlet that keeps it (PhotoServlet, AudioServlet ...), the
 * file's extension and the bucket it goes to.
 */
public class Type {

    private final String servlet;
    private final String postfix;
    private final String bucket;

    public Type(String servlet, String postfix, String bucket) {
        this.servlet = servlet;
        this.postfix = postfix;
        this.bucket = bucket;
    }

    public String getServlet() {
        return servlet;
    }

    public String getPostfix() {
        return postfix;
    }

    public String getBucket() {
        return bucket;
    }
}
