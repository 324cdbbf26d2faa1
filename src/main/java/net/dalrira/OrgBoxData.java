/*
 * Public fields hold bean and gold counts and prices as text, an isGold flag, and a member list
 * typed with a wildcard, so its entries read as Object.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgBoxData implements Serializable {

    private static final long serialVersionUID = 1L;
    public String beanCount;
    public String beanPrice;
    public String goldCount;
    public String goldPrice;
    public boolean isGold;
    public ArrayList<?> members;
}
