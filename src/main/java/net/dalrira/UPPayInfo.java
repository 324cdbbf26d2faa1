/*
 * Serializable payment record with an amount and an order id as text, an int result code, an int
 * type, and fields named id and tn.
 */
package net.dalrira;

import java.io.Serializable;

public class UPPayInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * amount is text, not a number, so it keeps whatever form the setter got; resultCode and type
     * start at 0 until set.
     */
    private String amount;
    private String id;
    private String orderid;
    private int resultCode;
    private String tn;
    private int type;

    public String getAmount() {
        return amount;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getTn() {
        return tn;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setType(int type) {
        this.type = type;
    }
}
