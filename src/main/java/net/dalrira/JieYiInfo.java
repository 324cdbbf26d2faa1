/*
 * Serializable holder with public jieyi fields (id, name, level, level name, tache texts).
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class JieYiInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String dateLine;
    public String desc;
    /**
     * Starts as an empty list, so Fellow entries can be added without a null check unless the
     * field is reassigned.
     */
    public ArrayList<Fellow> fellowList = new ArrayList<Fellow>();
    public String jieyiId;
    public int jieyiLev;
    public String jieyiLevName;
    public String jieyiName;
    public String jieyiTache;
    public String jieyiUpTache;
    public String nickS;
}
