/*
 * Serializable record tying an order number and a product id to a virtual order id; all three
 * strings are filled by setters and none has a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class ChargeOrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String orderNo;
    private String productId;
    private String virtualOrderId;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setVirtualOrderId(String virtualOrderId) {
        this.virtualOrderId = virtualOrderId;
    }
}
