/*
 * Carries the values for creating or editing an organization as a serializable request. Most
 * string fields start as "", while openForPost, openForView and filePath start null and orgType
 * starts at 0. isCreateAvalidate checks only logo, largelogo and name, using StringUtil.isNull.
 * directJoin and createJoin are public fields with no accessors.
 */
package net.dalrira;

import com.elvavan.cnmeach.common.util.StringUtil;

import java.io.Serializable;

public class OrganizationEditReq
  implements Serializable
{
  private static final long serialVersionUID = 772560015780094955L;
  /**
   * These fields start as "", so their getters return an empty string rather than null when never
   * set.
   */
  private String logo = "";
  private String name = "";
  private String sig = "";
  /**
   * Defaults to 0 and is not checked by isCreateAvalidate.
   */
  private int orgType;
  private String open = "";
  private String largelogo = "";
  private String background = "";
  /**
   * openForPost and openForView have no initializer and stay null until set. They differ from the
   * string fields around them.
   */
  private String openForPost;
  private String openForView;
  private String flagName = "";
  private String flagId = "";
  /**
   * Unlike most fields, filePath starts null.
   */
  private String filePath;
  private String orgLabels = "";
  /**
   * directJoin and createJoin are public, read and written directly, and start as "".
   */
  public String directJoin = "";
  public String createJoin = "";

  public String getBackground()
  {
    return this.background;
  }

  public String getFilePath()
  {
    return this.filePath;
  }

  public String getFlagId()
  {
    return this.flagId;
  }

  public String getFlagName()
  {
    return this.flagName;
  }

  public String getLargelogo()
  {
    return this.largelogo;
  }

  public String getLogo()
  {
    return this.logo;
  }

  public String getName()
  {
    return this.name;
  }

  public String getOpen()
  {
    return this.open;
  }

  public String getOpenForPost()
  {
    return this.openForPost;
  }

  public String getOpenForView()
  {
    return this.openForView;
  }

  public String getOrgLabels()
  {
    return this.orgLabels;
  }

  public int getOrgType()
  {
    return this.orgType;
  }

  public String getSig()
  {
    return this.sig;
  }

  /**
   * Checks logo, then largelogo, then name, and stops with false at the first that
   * StringUtil.isNull flags. sig, background, the flag values, labels and orgType never affect the
   * result.
   */
  public boolean isCreateAvalidate()
  {
    return (!StringUtil.isNull(this.logo)) && (!StringUtil.isNull(this.largelogo)) && (!StringUtil.isNull(this.name));
  }

  public void setBackground(String background)
  {
    this.background = background;
  }

  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }

  public void setFlagId(String flagId)
  {
    this.flagId = flagId;
  }

  public void setFlagName(String flagName)
  {
    this.flagName = flagName;
  }

  public void setLargelogo(String largelogo)
  {
    this.largelogo = largelogo;
  }

  public void setLogo(String logo)
  {
    this.logo = logo;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setOpen(String open)
  {
    this.open = open;
  }

  public void setOpenForPost(String openForPost)
  {
    this.openForPost = openForPost;
  }

  public void setOpenForView(String openForView)
  {
    this.openForView = openForView;
  }

  public void setOrgLabels(String orgLabels)
  {
    this.orgLabels = orgLabels;
  }

  public void setOrgType(int orgType)
  {
    this.orgType = orgType;
  }

  public void setSig(String sig)
  {
    this.sig = sig;
  }
}
