/*
 * Holds an organization's profile as a serializable, mutable record: mostly strings, a few ints,
 * and four lists of members, VIP members, honors and labels. Apart from plain accessors, four
 * queries derive values from the strings. isMyOrgAvalidate checks id, isOpenForPost and
 * isOpenForView compare against "1", and rankStrToInt parses rank. directJoin and desc are public
 * fields with no accessors. directJoin starts as "", while every other reference field starts
 * null. Lists are stored and returned by reference, never copied, so callers share them with this
 * object.
 */
package net.dalrira;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Organization
  implements Serializable
{
  private static final long serialVersionUID = 2401403122585405330L;
  private String id;
  private String logo;
  private String name;
  private String namecolor;
  private String sig;
  private String rank;
  private String title;
  private String weekgp;
  private String dateline;
  private String totalgp;
  private String expCur;
  private String expNext;
  private String expLevel;
  private String expTitle;
  /**
   * memberMax, memberCur and myorg default to 0 when never set, and 0 looks the same as a value
   * explicitly set to 0.
   */
  private int memberMax;
  private int memberCur;
  private int myorg;
  private String largelogo;
  private String open;
  private String background;
  private String flag_id;
  private String flag_name;
  private String openForPost;
  private String openForView;
  private String fundgold;
  /**
   * Public and read or written directly. It starts as an empty string rather than null, unlike the
   * private string fields.
   */
  public String directJoin = "";
  /**
   * Public with no accessor, and null until assigned.
   */
  public String desc;
  /**
   * Each of these lists is null until its setter runs, so callers must check for null before
   * iterating.
   */
  private ArrayList<OrganizationMember> members;
  private ArrayList<OrganizationMember> organizationVips;
  private ArrayList<OrgHonor> honors;
  private ArrayList<OrgLabelBean> labels;
  private String signed;
  private String signcount;
  /**
   * org_type and level are ints and default to 0. They are also left out of toString.
   */
  private int org_type;
  private String bannerUrl;
  private String bannerFileid;
  private int level;
  private String welcome_word;

  public String getBackground()
  {
    return this.background;
  }

  public String getBannerFileid()
  {
    return this.bannerFileid;
  }

  public String getBannerUrl()
  {
    return this.bannerUrl;
  }

  public String getDateline()
  {
    return this.dateline;
  }

  public String getExpCur()
  {
    return this.expCur;
  }

  public String getExpLevel()
  {
    return this.expLevel;
  }

  public String getExpNext()
  {
    return this.expNext;
  }

  public String getExpTitle()
  {
    return this.expTitle;
  }

  public String getFlag_id()
  {
    return this.flag_id;
  }

  public String getFlag_name()
  {
    return this.flag_name;
  }

  public String getFundgold()
  {
    return this.fundgold;
  }

  public ArrayList<OrgHonor> getHonors()
  {
    return this.honors;
  }

  public String getId()
  {
    return this.id;
  }

  public ArrayList<OrgLabelBean> getLabels()
  {
    return this.labels;
  }

  public String getLargelogo()
  {
    return this.largelogo;
  }

  public int getLevel()
  {
    return this.level;
  }

  public String getLogo()
  {
    return this.logo;
  }

  public int getMemberCur()
  {
    return this.memberCur;
  }

  public int getMemberMax()
  {
    return this.memberMax;
  }

  public ArrayList<OrganizationMember> getMembers()
  {
    return this.members;
  }

  public int getMyorg()
  {
    return this.myorg;
  }

  public String getName()
  {
    return this.name;
  }

  public String getNamecolor()
  {
    return this.namecolor;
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

  public int getOrg_type()
  {
    return this.org_type;
  }

  public ArrayList<OrganizationMember> getOrganizationVips()
  {
    return this.organizationVips;
  }

  public String getRank()
  {
    return this.rank;
  }

  public String getSig()
  {
    return this.sig;
  }

  public String getSigncount()
  {
    return this.signcount;
  }

  public String getSigned()
  {
    return this.signed;
  }

  public String getTitle()
  {
    return this.title;
  }

  public String getTotalgp()
  {
    return this.totalgp;
  }

  public String getWeekgp()
  {
    return this.weekgp;
  }

  public String getWelcome_word()
  {
    return this.welcome_word;
  }

  /**
   * Returns the negation of StringUtil.isNull applied to id alone. An organization with name, logo
   * and the rest filled in but no id still reports false.
   */
  public boolean isMyOrgAvalidate()
  {
    return !StringUtil.isNull(this.id);
  }

  /**
   * Puts the literal first so a null openForPost yields false instead of a NullPointerException.
   * For example, "1" gives true, while "0", null and " 1" all give false.
   */
  public boolean isOpenForPost()
  {
    return "1".equals(this.openForPost);
  }

  /**
   * Applies the same exact "1" match to openForView. Any other value, including null, gives false.
   */
  public boolean isOpenForView()
  {
    return "1".equals(this.openForView);
  }

  /**
   * Passes rank and the number 5 to NumericUtils.parseInt on every call. The rank string itself is
   * never changed or cached.
   */
  public int rankStrToInt()
  {
    return NumericUtils.parseInt(this.rank, 5);
  }

  public void setBackground(String background)
  {
    this.background = background;
  }

  public void setBannerFileid(String bannerFileid)
  {
    this.bannerFileid = bannerFileid;
  }

  public void setBannerUrl(String bannerUrl)
  {
    this.bannerUrl = bannerUrl;
  }

  public void setDateline(String dateline)
  {
    this.dateline = dateline;
  }

  public void setExpCur(String expCur)
  {
    this.expCur = expCur;
  }

  public void setExpLevel(String expLevel)
  {
    this.expLevel = expLevel;
  }

  public void setExpNext(String expNext)
  {
    this.expNext = expNext;
  }

  public void setExpTitle(String expTitle)
  {
    this.expTitle = expTitle;
  }

  public void setFlag_id(String flag_id)
  {
    this.flag_id = flag_id;
  }

  public void setFlag_name(String flag_name)
  {
    this.flag_name = flag_name;
  }

  public void setFundgold(String fundgold)
  {
    this.fundgold = fundgold;
  }

  /**
   * Stores the caller's list without copying. toString later prints each honor through
   * OrgHonor.toString.
   */
  public void setHonors(ArrayList<OrgHonor> honors)
  {
    this.honors = honors;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  public void setLabels(ArrayList<OrgLabelBean> labels)
  {
    this.labels = labels;
  }

  public void setLargelogo(String largelogo)
  {
    this.largelogo = largelogo;
  }

  public void setLevel(int level)
  {
    this.level = level;
  }

  public void setLogo(String logo)
  {
    this.logo = logo;
  }

  public void setMemberCur(int memberCur)
  {
    this.memberCur = memberCur;
  }

  public void setMemberMax(int memberMax)
  {
    this.memberMax = memberMax;
  }

  /**
   * Stores the reference directly, so the caller and this object share one member list.
   */
  public void setMembers(ArrayList<OrganizationMember> members)
  {
    this.members = members;
  }

  public void setMyorg(int myorg)
  {
    this.myorg = myorg;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setNamecolor(String namecolor)
  {
    this.namecolor = namecolor;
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

  public void setOrg_type(int org_type)
  {
    this.org_type = org_type;
  }

  public void setOrganizationVips(ArrayList<OrganizationMember> organizationVips)
  {
    this.organizationVips = organizationVips;
  }

  public void setRank(String rank)
  {
    this.rank = rank;
  }

  public void setSig(String sig)
  {
    this.sig = sig;
  }

  public void setSigncount(String signcount)
  {
    this.signcount = signcount;
  }

  public void setSigned(String signed)
  {
    this.signed = signed;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setTotalgp(String totalgp)
  {
    this.totalgp = totalgp;
  }

  public void setWeekgp(String weekgp)
  {
    this.weekgp = weekgp;
  }

  public void setWelcome_word(String welcome_word)
  {
    this.welcome_word = welcome_word;
  }

  /**
   * Prints the members and honors lists through ArrayList.toString, so the text grows with the
   * number of entries. It leaves out the flag, openFor*, fundgold, directJoin, desc, VIP, label,
   * signcount, org_type, banner, level and welcome fields.
   */
  public String toString()
  {
    return "Organization [id=" + this.id + ", logo=" + this.logo + ", name=" + this.name + ", namecolor=" + this.namecolor + ", sig=" + this.sig + ", rank=" + this.rank + ", title=" + this.title + ", weekgp=" + this.weekgp + ", dateline=" + this.dateline + ", totalgp=" + this.totalgp + ", expCur=" + this.expCur + ", expNext=" + this.expNext + ", expLevel=" + this.expLevel + ", expTitle=" + this.expTitle + ", memberMax=" + this.memberMax + ", memberCur=" + this.memberCur + ", myorg=" + this.myorg + ", largelogo=" + this.largelogo + ", open=" + this.open + ", background=" + this.background + ", members=" + this.members + ", honors=" + this.honors + ", signed=" + this.signed + "]";
  }
}
