/*
 * Serializable holder of an amount string, an order number and an int pay type, each filled by its
 * setter and with no getters.
 */
package net.dalrira;

import java.io.Serializable;

public class CostDialogConfirmListener implements Serializable {

    private static final long serialVersionUID = 1L;
    private String amount;
    private String orderNo;
    private int payType;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
