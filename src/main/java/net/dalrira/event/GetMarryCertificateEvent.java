/*
 * Holds a MarryCertificateInfoBean, error text and a result code that starts at zero.
 */
package net.dalrira.event;

import net.dalrira.MarryCertificateInfoBean;

public class GetMarryCertificateEvent {

    public MarryCertificateInfoBean bean;
    public String errorDesc;
    public int code = 0;
}
