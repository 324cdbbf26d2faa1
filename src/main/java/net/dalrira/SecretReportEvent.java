/*
 * Carries a single public int code, which stays zero until assigned.
 */
package net.dalrira;

import java.io.Serializable;

public class SecretReportEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
}
