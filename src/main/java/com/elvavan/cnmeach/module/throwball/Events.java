package com.elvavan.cnmeach.module.throwball;

/**
 * The activity banner of the ball pool: the image file, the banner slot (position "1" to "3")
 * and the address it opens.
 */
public class Events {
    public String fileid;
    public String position;
    public String url;
}
