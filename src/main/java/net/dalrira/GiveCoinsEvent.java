/*
 * Public fields for a coin-giving result: code, its description, target user and amount as text.
 */
package net.dalrira;

import java.io.Serializable;

public class GiveCoinsEvent implements Serializable {

    private static final long serialVersionUID = 1L;
    public int code;
    public String codeDesc;
    public String destuser;
    public String jindou;
}
