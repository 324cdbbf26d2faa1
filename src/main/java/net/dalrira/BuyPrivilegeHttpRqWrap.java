/*
 * Serializable bundle of five strings (username, token, productId, chargeType, copilotId), each
 * with a plain getter and setter. Nothing is validated, so a caller must set every field it needs;
 * unset fields stay null.
 */
package net.dalrira;

import java.io.Serializable;

public class BuyPrivilegeHttpRqWrap implements Serializable {

    private static final long serialVersionUID = 1L;
    private String chargeType;
    private String copilotId;
    private String productId;
    /**
     * Kept as plain text in the instance and written out with it whenever the object is
     * serialized.
     */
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

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setCopilotId(String copilotId) {
        this.copilotId = copilotId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
