/*
 * Serializable record of a charge order: an order number, a product id and an int type, each
 * written by its setter, with no getters.
 */
package net.dalrira;

import java.io.Serializable;

public class ChargeOrder implements Serializable {

    private static final long serialVersionUID = 1L;
    private String orderNo;
    private String productId;
    private int type;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
