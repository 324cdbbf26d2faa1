/*
 * Serializable holder of a title string, written by its setter, with no getter.
 */
package net.dalrira;

import java.io.Serializable;

public class BarConfig implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
