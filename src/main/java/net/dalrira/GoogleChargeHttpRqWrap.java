/*
 * Gathers one charge request: user name and token, order and product ids, a fee and an auth code,
 * all as strings. Each setter stores its value unchanged and each getter returns it. Any
 * formatting of the fee is left to whoever builds or reads the request.
 */
package net.dalrira;

import java.io.Serializable;

public class GoogleChargeHttpRqWrap implements Serializable {

    private static final long serialVersionUID = 1L;
    private String authCode;
    /**
     * Text, not a number. A null or empty fee passes through here untouched.
     */
    private String fee;
    private String orderId;
    private String productId;
    private String token;
    private String username;

    public String getAuthCode() {
        return authCode;
    }

    public String getFee() {
        return fee;
    }

    public String getOrderId() {
        return orderId;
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

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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
