/*
 * Adds a gold string to the inherited result code, so one object carries both the code and the
 * gold text.
 */
package net.dalrira;

import java.io.Serializable;

public class HttpSendPlazaResult extends HttpResultWrap implements Serializable {

    private static final long serialVersionUID = 1L;
    private String gold;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
