/*
 * Holds an error code, its description and a jindou count, written through setters only; ints
 * default to 0, so an untouched instance reads as code 0 with a count of 0.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationRequestTouTiao implements Serializable {

    private static final long serialVersionUID = 1L;
    private int errorCode;
    private String errorDesc;
    private int jindou;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setJindou(int jindou) {
        this.jindou = jindou;
    }
}
