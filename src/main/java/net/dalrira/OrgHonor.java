/*
 * Holds one honor entry as serializable strings plus a list of MedalLevel objects. The object is
 * filled by the full constructor, by the two-argument constructor or by the setters. No
 * constructor takes the level list, so levelList stays null until setLevelList is called. toString
 * prints only the id, file ids, name, desc, glory and lighten values.
 */
package net.dalrira;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgHonor
  implements Serializable
{
  /**
   * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
   * this value and the field types stay the same.
   */
  private static final long serialVersionUID = -7144227657336290831L;
  private String curlevel;
  private String id;
  private String fileid;
  private String fileid2;
  private String name;
  private String desc;
  private String glory;
  private String lighten;
  private String oriFileid;
  private String oriDesc;
  private String oriName;
  private ArrayList<MedalLevel> levelList;

  /**
   * Assigns every string field. levelList is not a parameter, so it stays null here.
   */
  public OrgHonor(String id, String fileid, String fileid2, String name, String desc, String glory, String lighten, String curlevel, String oriFileid, String oriDesc, String oriName)
  {
    this.id = id;
    this.fileid = fileid;
    this.fileid2 = fileid2;
    this.name = name;
    this.desc = desc;
    this.glory = glory;
    this.lighten = lighten;
    this.curlevel = curlevel;
    this.oriFileid = oriFileid;
    this.oriDesc = oriDesc;
    this.oriName = oriName;
  }

  /**
   * Sets only fileid and lighten. Every other field, including id and levelList, stays null.
   */
  public OrgHonor(String fileid, String lighten)
  {
    this.fileid = fileid;
    this.lighten = lighten;
  }

  public OrgHonor()
  {
  }

  public String getCurlevel()
  {
    return this.curlevel;
  }

  public String getDesc()
  {
    return this.desc;
  }

  public String getFileid()
  {
    return this.fileid;
  }

  public String getFileid2()
  {
    return this.fileid2;
  }

  public String getGlory()
  {
    return this.glory;
  }

  public String getId()
  {
    return this.id;
  }

  /**
   * Returns the stored list itself, not a copy, so a caller that adds or removes levels changes
   * this honor's state.
   */
  public ArrayList<MedalLevel> getLevelList()
  {
    return this.levelList;
  }

  public String getLighten()
  {
    return this.lighten;
  }

  public String getName()
  {
    return this.name;
  }

  public String getOriDesc()
  {
    return this.oriDesc;
  }

  public String getOriFileid()
  {
    return this.oriFileid;
  }

  public String getOriName()
  {
    return this.oriName;
  }

  public void setCurlevel(String curlevel)
  {
    this.curlevel = curlevel;
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public void setFileid(String fileid)
  {
    this.fileid = fileid;
  }

  public void setFileid2(String fileid2)
  {
    this.fileid2 = fileid2;
  }

  public void setGlory(String glory)
  {
    this.glory = glory;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  /**
   * Stores the caller's list by reference. Later changes to that list show through getLevelList.
   */
  public void setLevelList(ArrayList<MedalLevel> levelList)
  {
    this.levelList = levelList;
  }

  public void setLighten(String lighten)
  {
    this.lighten = lighten;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setOriDesc(String oriDesc)
  {
    this.oriDesc = oriDesc;
  }

  public void setOriFileid(String oriFileid)
  {
    this.oriFileid = oriFileid;
  }

  public void setOriName(String oriName)
  {
    this.oriName = oriName;
  }

  /**
   * Leaves out curlevel, oriFileid, oriDesc, oriName and levelList, so two honors that differ only
   * in those fields print the same.
   */
  public String toString()
  {
    return "OrgHonor [id=" + this.id + ", fileid=" + this.fileid + ", fileid2=" + this.fileid2 + ", name=" + this.name + ", desc=" + this.desc + ", glory=" + this.glory + ", lighten=" + this.lighten + "]";
  }
}
