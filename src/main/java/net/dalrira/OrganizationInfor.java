/*
 * Holds five string values in a serializable object. Four of them start with preset numeric
 * strings that the getters return until setters replace them. lastavatar starts null. toString
 * prints all five fields.
 */
package net.dalrira;

import java.io.Serializable;

public class OrganizationInfor
  implements Serializable
{
  private static final long serialVersionUID = 4280409125291732302L;
  /**
   * The presets are strings, not numbers, so callers must parse them. Changing an initializer
   * changes what every newly built object reports before its setters run.
   */
  private String explevel = "5";
  private String normalprice = "30000";
  private String reqcnt = "0";
  /**
   * The only field without a preset. It stays null and prints as "null" until setLastavatar is
   * called.
   */
  private String lastavatar;
  private String normalpricejd = "300000";

  public String getExplevel()
  {
    return this.explevel;
  }

  public String getLastavatar()
  {
    return this.lastavatar;
  }

  public String getNormalprice()
  {
    return this.normalprice;
  }

  public String getNormalpricejd()
  {
    return this.normalpricejd;
  }

  public String getReqcnt()
  {
    return this.reqcnt;
  }

  public void setExplevel(String explevel)
  {
    this.explevel = explevel;
  }

  public void setLastavatar(String lastavatar)
  {
    this.lastavatar = lastavatar;
  }

  public void setNormalprice(String normalprice)
  {
    this.normalprice = normalprice;
  }

  public void setNormalpricejd(String normalpricejd)
  {
    this.normalpricejd = normalpricejd;
  }

  public void setReqcnt(String reqcnt)
  {
    this.reqcnt = reqcnt;
  }

  public String toString()
  {
    return "OrganizationInfor [explevel=" + this.explevel + ", normalprice=" + this.normalprice + ", reqcnt=" + this.reqcnt + ", lastavatar=" + this.lastavatar + ", normalpricejd=" + this.normalpricejd + "]";
  }
}
