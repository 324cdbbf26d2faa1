/*
 * Serializable payment request with an amount and an order id as text and an int pay type, each
 * filled through a setter; it is distinct from UPPayInfo.
 */
package net.dalrira;

import java.io.Serializable;

public class UpPayInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String amount;
    private String orderId;
    private int payType;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
