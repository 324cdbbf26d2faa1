/*
 * Describes one organization as a row of an activity ranking: display strings, a boolean flag and
 * int statistics. The object is created with the default constructor and filled only through
 * setters. Fields start at null, false or 0. It defines no toString, equals or hashCode, so
 * instances compare by identity.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationActiveRank
  implements Serializable
{
  /**
   * Uses the same serialVersionUID as OrganizationAllRank and OrganizationHotRank. Serialization
   * checks the value per class together with the class name, so changing it here affects only this
   * class's saved form.
   */
  private static final long serialVersionUID = 7693936772220987418L;
  /**
   * Defaults to false. It is exposed through isOrganizationMore rather than a get-prefixed getter.
   */
  private boolean organizationMore;
  private String organizationColor;
  private String organizationLog;
  private String orgLargeLog;
  private String organizationName;
  /**
   * These ints default to 0, so a row that never had a setter called reports 0 for id, rank, level
   * and counts, with nothing to tell it apart from a real 0.
   */
  private int organizationId;
  private int organizationRank;
  private int organizationLevel;
  private int organizationTopVoice;
  private int organizationCurrentNum;
  private int organizationMaxNum;
  /**
   * organizationActivep is the only field that differs from OrganizationHotRank, which holds
   * organizationFlowers in its place. The other fields and accessors match.
   */
  private int organizationActivep;

  public String getOrgLargeLog()
  {
    return this.orgLargeLog;
  }

  public int getOrganizationActivep()
  {
    return this.organizationActivep;
  }

  public String getOrganizationColor()
  {
    return this.organizationColor;
  }

  public int getOrganizationCurrentNum()
  {
    return this.organizationCurrentNum;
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

  /**
   * Returns the per-row flag. The same-named flag on OrganizationAllRank is a separate field.
   */
  public boolean isOrganizationMore()
  {
    return this.organizationMore;
  }

  public void setOrgLargeLog(String orgLargeLog)
  {
    this.orgLargeLog = orgLargeLog;
  }

  public void setOrganizationActivep(int organizationActivep)
  {
    this.organizationActivep = organizationActivep;
  }

  public void setOrganizationColor(String organizationColor)
  {
    this.organizationColor = organizationColor;
  }

  public void setOrganizationCurrentNum(int organizationCurrentNum)
  {
    this.organizationCurrentNum = organizationCurrentNum;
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
