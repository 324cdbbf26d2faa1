/*
 * Serializable result with a description, an id and an int response code; all three can be set,
 * but only the description has a getter.
 */
package net.dalrira;

import java.io.Serializable;

public class AppPraise implements Serializable {

    private static final long serialVersionUID = 1L;
    private String des;
    private String id;
    private int responsCode;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResponsCode(int responsCode) {
        this.responsCode = responsCode;
    }
}
