/*
 * Public-field result of a photo edit: an int code with its text, large, old large and small image
 * values, and a type string.
 */
package net.dalrira;

import java.io.Serializable;

public class PhotoEditEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String codeText;
    public String large;
    public String oldlarge;
    public String small;
    public String type;
}
