package net.dalrira;

import java.io.Serializable;

public class HttpSendPlazaResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private String gold;
    private int resultCode;

    public String getGold() {
        return gold;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
