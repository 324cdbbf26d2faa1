/*
 * Serializable item pairing a long id, which is 0 until set, with a body string; both have a
 * getter and a setter.
 */
package net.dalrira;

import java.io.Serializable;

public class MyApproachedTerms implements Serializable {

    private static final long serialVersionUID = 1L;
    private String body;
    private long id;

    public String getBody() {
        return body;
    }

    public long getId() {
        return id;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setId(long id) {
        this.id = id;
    }
}
