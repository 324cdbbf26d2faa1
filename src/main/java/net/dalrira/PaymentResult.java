/*
 * Read-only payment outcome with amount, currency type and money type as strings and a success
 * flag read with isSuccess. With no setters here, a new instance reports false and null values.
 */
package net.dalrira;

import java.io.Serializable;

public class PaymentResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private String amount;
    private String currencyType;
    private String moneyType;
    private boolean success;

    public String getAmount() {
        return amount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public boolean isSuccess() {
        return success;
    }
}
