/*
 * Groups the sections of a home page into public fields: ads, mall goods, four user lists,
 * broadcast text and nick, zone items and organizations. The six lists start empty, not null,
 * while the other fields start null.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;
import java.io.Serializable;
import java.util.ArrayList;

public class HomeData implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
    public String broadcastContent;
    public String broadcastNick;
    public ShowMainZoneItemInfo itemInfos;
    public ArrayList<PointsGood> malls = new ArrayList<PointsGood>();
    public ArrayList<User> nearUsers = new ArrayList<User>();
    public ArrayList<User> newUsers = new ArrayList<User>();
    public OrganizationItem orgs;
    public ArrayList<User> recommendUsers = new ArrayList<User>();
    public ArrayList<User> vauthUsers = new ArrayList<User>();
}
