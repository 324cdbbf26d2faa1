package net.dalrira;

import java.io.Serializable;

public class BuyPrivilegeHttpRqWrap implements Serializable {

    private static final long serialVersionUID = 1L;
    private String chargeType;
    private String copilotId;
    private String productId;
    private String token;
    private String username;

    public String getChargeType() {
        return chargeType;
    }

    public String getCopilotId() {
        return copilotId;
    }

    public String getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
