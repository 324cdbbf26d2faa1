/*
 * Public-field data for a show main zone: an ad list and hot, recommended and star lists of
 * ShowMainZoneItemInfo, an open flag, and openJindou, openLevel and showTotal as strings. None of
 * the lists has an initializer, so each stays null until assigned.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowMainZoneInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<AdInfo> adInfoList;
    public ArrayList<ShowMainZoneItemInfo> hotItemInfoList;
    public boolean isHaveOpen;
    public String openJindou;
    public String openLevel;
    public ArrayList<ShowMainZoneItemInfo> recommendItemInfoList;
    public String showTotal;
    public ArrayList<ShowMainZoneItemInfo> starItemInfoList;
}
