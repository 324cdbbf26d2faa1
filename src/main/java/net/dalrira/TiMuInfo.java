/*
 * Serializable record of one TiMu entry: content, three text options, an int answer, an id and a
 * number, all public fields.
 */
package net.dalrira;

import java.io.Serializable;

public class TiMuInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public int answer;
    public String optionA;
    public String optionB;
    public String optionC;
    public int tiMuId;
    public String timuContent;
    public int timuNum;
}
