/*
 * Public result fields: an int code, error and return descriptions, a detect flag and a needpay
 * value kept as text.
 */
package net.dalrira.event;

import java.io.Serializable;

public class ApprenticeRunawayEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String errorDesc;
    public boolean isHaveDetect;
    public String needpay;
    public String retdesc;
}
