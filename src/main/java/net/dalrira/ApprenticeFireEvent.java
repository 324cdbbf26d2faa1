/*
 * Serializable result whose six public fields are read and written directly, without accessors.
 */
package net.dalrira;

import java.io.Serializable;

public class ApprenticeFireEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String errorDesc;
    public boolean isHaveDetect;
    public String jid;
    public String needpay;
    public String retdesc;
}
