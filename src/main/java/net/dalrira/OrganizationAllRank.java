/*
 * Gathers everything for a combined ranking view in one serializable object. The myOrganization
 * fields summarize a single organization. Five separate lists hold rows of
 * OrganizationWeiWangRank, OrganizationKGeRank, OrganizationHotRank, OrganizationActiveRank and
 * OrganizationTouTiao. Every list is null until its setter runs. Getters hand back the stored
 * references, so callers that edit a list change this object.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationAllRank
  implements Serializable
{
  /**
   * Uses the same value as the row classes OrganizationActiveRank and OrganizationHotRank. Each
   * class is still versioned on its own by serialization.
   */
  private static final long serialVersionUID = 7693936772220987418L;
  /**
   * Separate from the per-row organizationMore fields. Setting this flag does not touch any row in
   * the lists.
   */
  private boolean organizationMore;
  private String myOrganizationLogo;
  private String myOrganizationName;
  private String myOrganizationNameColor;
  /**
   * The id, rank and week value are ints that default to 0 when the summary was never filled.
   */
  private int myOrganizationId;
  private int myOrganizationRank;
  private int myOrganizationWeekGp;
  private String myOrganizationTitle;
  private String myOrganizationLargeLogo;
  private ArrayList<OrganizationWeiWangRank> weiWangRankList;
  /**
   * Its accessors are getkGeRankList and setkGeRankList, with a lowercase k after get or set.
   * Renaming them to the capitalized form changes the names that reflection-based bean mapping
   * sees.
   */
  private ArrayList<OrganizationKGeRank> kGeRankList;
  private ArrayList<OrganizationHotRank> hotRankList;
  private ArrayList<OrganizationActiveRank> activeRankList;
  private ArrayList<OrganizationTouTiao> touTiaoList;

  /**
   * Returns the stored list reference, or null if setActiveRankList was never called.
   */
  public ArrayList<OrganizationActiveRank> getActiveRankList()
  {
    return this.activeRankList;
  }

  public ArrayList<OrganizationHotRank> getHotRankList()
  {
    return this.hotRankList;
  }

  public int getMyOrganizationId()
  {
    return this.myOrganizationId;
  }

  public String getMyOrganizationLargeLogo()
  {
    return this.myOrganizationLargeLogo;
  }

  public String getMyOrganizationLogo()
  {
    return this.myOrganizationLogo;
  }

  public String getMyOrganizationName()
  {
    return this.myOrganizationName;
  }

  public String getMyOrganizationNameColor()
  {
    return this.myOrganizationNameColor;
  }

  public int getMyOrganizationRank()
  {
    return this.myOrganizationRank;
  }

  public String getMyOrganizationTitle()
  {
    return this.myOrganizationTitle;
  }

  public int getMyOrganizationWeekGp()
  {
    return this.myOrganizationWeekGp;
  }

  public ArrayList<OrganizationTouTiao> getTouTiaoList()
  {
    return this.touTiaoList;
  }

  public ArrayList<OrganizationWeiWangRank> getWeiWangRankList()
  {
    return this.weiWangRankList;
  }

  /**
   * Follows the field's lowercase k rather than the capitalized form used by the other list
   * accessors.
   */
  public ArrayList<OrganizationKGeRank> getkGeRankList()
  {
    return this.kGeRankList;
  }

  public boolean isOrganizationMore()
  {
    return this.organizationMore;
  }

  /**
   * Stores the list without copying, so rows the caller adds afterwards appear here too.
   */
  public void setActiveRankList(ArrayList<OrganizationActiveRank> activeRankList)
  {
    this.activeRankList = activeRankList;
  }

  public void setHotRankList(ArrayList<OrganizationHotRank> hotRankList)
  {
    this.hotRankList = hotRankList;
  }

  public void setMyOrganizationId(int myOrganizationId)
  {
    this.myOrganizationId = myOrganizationId;
  }

  public void setMyOrganizationLargeLogo(String myOrganizationLargeLogo)
  {
    this.myOrganizationLargeLogo = myOrganizationLargeLogo;
  }

  public void setMyOrganizationLogo(String myOrganizationLogo)
  {
    this.myOrganizationLogo = myOrganizationLogo;
  }

  public void setMyOrganizationName(String myOrganizationName)
  {
    this.myOrganizationName = myOrganizationName;
  }

  public void setMyOrganizationNameColor(String myOrganizationNameColor)
  {
    this.myOrganizationNameColor = myOrganizationNameColor;
  }

  public void setMyOrganizationRank(int myOrganizationRank)
  {
    this.myOrganizationRank = myOrganizationRank;
  }

  public void setMyOrganizationTitle(String myOrganizationTitle)
  {
    this.myOrganizationTitle = myOrganizationTitle;
  }

  public void setMyOrganizationWeekGp(int myOrganizationWeekGp)
  {
    this.myOrganizationWeekGp = myOrganizationWeekGp;
  }

  public void setOrganizationMore(boolean organizationMore)
  {
    this.organizationMore = organizationMore;
  }

  public void setTouTiaoList(ArrayList<OrganizationTouTiao> touTiaoList)
  {
    this.touTiaoList = touTiaoList;
  }

  public void setWeiWangRankList(ArrayList<OrganizationWeiWangRank> weiWangRankList)
  {
    this.weiWangRankList = weiWangRankList;
  }

  public void setkGeRankList(ArrayList<OrganizationKGeRank> kGeRankList)
  {
    this.kGeRankList = kGeRankList;
  }
}
