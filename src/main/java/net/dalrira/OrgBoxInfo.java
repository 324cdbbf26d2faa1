/*
 * Box costs and keys as public text fields plus isGold; props starts as an empty list, so a new
 * instance holds no null there until it is reassigned.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgBoxInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String costgold;
    public String costjindou;
    public String goldkey;
    public boolean isGold;
    public ArrayList<Props> props = new ArrayList<Props>();
    public String silverkey;
}
