/*
 * Describes one organization as a row of a popularity ranking: display strings, a boolean flag and
 * int statistics, all filled through setters after default construction. Fields start at null,
 * false or 0. It defines no toString, equals or hashCode, so rows compare by identity.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationHotRank
  implements Serializable
{
  /**
   * Shares its value with OrganizationActiveRank and OrganizationAllRank. Serialization versions
   * each class separately, so changing it here affects only this class's saved form.
   */
  private static final long serialVersionUID = 7693936772220987418L;
  /**
   * Defaults to false and is read through isOrganizationMore. It is independent of the flag on
   * OrganizationAllRank.
   */
  private boolean organizationMore;
  private String organizationColor;
  private String organizationLog;
  private String orgLargeLog;
  private String organizationName;
  /**
   * These ints default to 0, so an unfilled row reports 0 for id, rank, level and counts.
   */
  private int organizationId;
  private int organizationRank;
  private int organizationLevel;
  private int organizationTopVoice;
  private int organizationCurrentNum;
  private int organizationMaxNum;
  /**
   * organizationFlowers is the only field that differs from OrganizationActiveRank, which holds
   * organizationActivep in its place.
   */
  private int organizationFlowers;

  public String getOrgLargeLog()
  {
    return this.orgLargeLog;
  }

  public String getOrganizationColor()
  {
    return this.organizationColor;
  }

  public int getOrganizationCurrentNum()
  {
    return this.organizationCurrentNum;
  }

  /**
   * Returns 0 until setOrganizationFlowers is called.
   */
  public int getOrganizationFlowers()
  {
    return this.organizationFlowers;
  }

  public int getOrganizationId()
  {
    return this.organizationId;
  }

  public int getOrganizationLevel()
  {
    return this.organizationLevel;
  }

  public String getOrganizationLog()
  {
    return this.organizationLog;
  }

  public int getOrganizationMaxNum()
  {
    return this.organizationMaxNum;
  }

  public String getOrganizationName()
  {
    return this.organizationName;
  }

  public int getOrganizationRank()
  {
    return this.organizationRank;
  }

  public int getOrganizationTopVoice()
  {
    return this.organizationTopVoice;
  }

  public boolean isOrganizationMore()
  {
    return this.organizationMore;
  }

  public void setOrgLargeLog(String orgLargeLog)
  {
    this.orgLargeLog = orgLargeLog;
  }

  public void setOrganizationColor(String organizationColor)
  {
    this.organizationColor = organizationColor;
  }

  public void setOrganizationCurrentNum(int organizationCurrentNum)
  {
    this.organizationCurrentNum = organizationCurrentNum;
  }

  public void setOrganizationFlowers(int organizationFlowers)
  {
    this.organizationFlowers = organizationFlowers;
  }

  public void setOrganizationId(int organizationId)
  {
    this.organizationId = organizationId;
  }

  public void setOrganizationLevel(int organizationLevel)
  {
    this.organizationLevel = organizationLevel;
  }

  public void setOrganizationLog(String organizationLog)
  {
    this.organizationLog = organizationLog;
  }

  public void setOrganizationMaxNum(int organizationMaxNum)
  {
    this.organizationMaxNum = organizationMaxNum;
  }

  public void setOrganizationMore(boolean organizationMore)
  {
    this.organizationMore = organizationMore;
  }

  public void setOrganizationName(String organizationName)
  {
    this.organizationName = organizationName;
  }

  public void setOrganizationRank(int organizationRank)
  {
    this.organizationRank = organizationRank;
  }

  public void setOrganizationTopVoice(int organizationTopVoice)
  {
    this.organizationTopVoice = organizationTopVoice;
  }
}
