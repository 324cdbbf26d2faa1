/*
 * Serializable model of one purchasable item. It holds display texts, prices in several currencies
 * as strings, timing values in milliseconds, a discount percentage, two indexes and a
 * back-reference to the Props group holding it. The TAG_ and MONEY_TYPE_ constants name the string
 * values that propTag and moneyType carry. Props.getPropitems sets parentProps on each of its
 * items whenever that list is read, so an item gets its group through that getter or an explicit
 * setParentProps call. Apart from the constants, every member is a plain accessor or the no-arg
 * constructor.
 */
package net.dalrira;

import java.io.Serializable;

public class Prop implements Serializable {

    private static final long serialVersionUID = 1L;
    // 0:没活动，1：热销中，2：最新
    public static final String TAG_NO = "0";
    public static final String TAG_HOT_SELL = "1";
    public static final String TAG_NEW = "2";

    /**
     * Strings for moneyType: "gold", "rmb", or "jindou" for the yuanbao type; compare them with
     * equals.
     */
    public static String MONEY_TYPE_GOLD = "gold";
    public static String MONEY_TYPE_RMB = "rmb";
    public static String MONEY_TYPE_YUANBAO = "jindou";
    private String prop;
    private String propPeople;
    private String propRemain;
    private String propDesc;
    private String propAvgDesc;
    private String propItunesid;
    private String propRmb;
    private String propGold;
    private String propVipGold;
    private String propSaveDesc;
    private String propPriceDesc;
    private String propTypeName;
    private String propName;
    /**
     * A primitive, so it defaults to false, but its accessors take and return Boolean.
     */
    private boolean isBuy;
    private String propDollar;
    private String jindou;
    private boolean isForever;

    private String forevereffect;
    private String famlevlimit;
    private String id;
    private String propFileId;
    private String propType;
    private String propType_Show;
    private int propsIndex;// 用于标识它所在的大分类中的位置

    private String propTag = TAG_NO;// 用于标识道具有没活动
    /**
     * Because anything under a minute is stored as 0, a 0 here can mean unset or shorter than one
     * minute; e.g. 45000 ms arrives as 0.
     */
    private long propDuration = 0; // 用于标识有效持续时间，毫秒为单位，小于1分钟则为0
    private long propStartTime = 0;// 开始时间，毫秒为单位
    private long propEndTime = 0; // 用于标识结束时间，毫秒为单位
    /**
     * Defaults to false; read through isPropeffective.
     */
    private boolean propeffective = false;
    private long propBuyTime = 0; // 购买时间
    private int propLevel = 0;// 购买礼物的人的世界等级

    private int propSave = 0; // 用于标识是不是有打折，只是一个百分比数，比如不打折是0，8.5折是85

    private int propBuyCount = 0; // 用于标识购买时送的个数
    private int propsSubscribeCount;// 用于打赏道具时标识自己的第几只

    /**
     * Back-reference to the owning group, set by Props.getPropitems. Props is Serializable and
     * this field is not transient, so serializing one Prop also writes its parent group and,
     * through its list, every sibling item.
     */
    private Props parentProps;

    /**
     * Starts as "", which equals none of the three MONEY_TYPE_ values.
     */
    private String moneyType = "";
    /**
     * Starts null, unlike moneyType's "".
     */
    private String displayDateText = null;

    private String preview_fileid; //自定义气泡类礼物预览图ID
    /**
     * Position of this item in its own list, distinct from propsIndex above, which marks the
     * position of its category.
     */
    private int propIndex = 0; // 用于标识prop在自己集合中的索引

    /**
     * The only constructor; every value arrives through setters.
     */
    public Prop() {

    }

    public String getDisplayDateText() {
        return displayDateText;
    }

    public String getFamlevlimit() {
        return famlevlimit;
    }

    public String getForevereffect() {
        return forevereffect;
    }

    public String getId() {
        return id;
    }

    /**
     * Autoboxes the primitive field, so it never returns null.
     */
    public Boolean getIsBuy() {
        return isBuy;
    }

    public String getJindou() {
        return jindou;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public Props getParentProps() {
        return parentProps;
    }

    public String getPreview_fileid() {
        return preview_fileid;
    }

    public String getProp() {
        return prop;
    }

    public String getPropAvgDesc() {
        return propAvgDesc;
    }

    public int getPropBuyCount() {
        return propBuyCount;
    }

    public long getPropBuyTime() {
        return propBuyTime;
    }

    public String getPropDesc() {
        return propDesc;
    }

    public String getPropDollar() {
        return propDollar;
    }

    /**
     * In milliseconds; see the field note for the under-a-minute rule.
     */
    public long getPropDuration() {
        return propDuration;
    }

    public long getPropEndTime() {
        return propEndTime;
    }

    public String getPropFileId() {
        return propFileId;
    }

    public String getPropGold() {
        return propGold;
    }

    public int getPropIndex() {
        return propIndex;
    }

    public String getPropItunesid() {
        return propItunesid;
    }

    public int getPropLevel() {
        return propLevel;
    }

    public String getPropName() {
        return propName;
    }

    public String getPropPeople() {
        return propPeople;
    }

    public String getPropPriceDesc() {
        return propPriceDesc;
    }

    public String getPropRemain() {
        return propRemain;
    }

    public String getPropRmb() {
        return propRmb;
    }

    public int getPropSave() {
        return propSave;
    }

    public String getPropSaveDesc() {
        return propSaveDesc;
    }

    public long getPropStartTime() {
        return propStartTime;
    }

    /**
     * TAG_NO ("0") until set.
     */
    public String getPropTag() {
        return propTag;
    }

    public String getPropType() {
        return propType;
    }

    public String getPropTypeName() {
        return propTypeName;
    }

    public String getPropType_Show() {
        return propType_Show;
    }

    public String getPropVipGold() {
        return propVipGold;
    }

    public int getPropsIndex() {
        return propsIndex;
    }

    public int getPropsSubscribeCount() {
        return propsSubscribeCount;
    }

    public boolean isForever() {
        return isForever;
    }

    public boolean isPropeffective() {
        return propeffective;
    }

    public void setDisplayDateText(String displayDateText) {
        this.displayDateText = displayDateText;
    }

    public void setFamlevlimit(String famlevlimit) {
        this.famlevlimit = famlevlimit;
    }

    /**
     * Writes isForever only; the string forevereffect has its own accessors and is not derived
     * from this flag.
     */
    public void setForever(boolean isForever) {
        this.isForever = isForever;
    }

    public void setForevereffect(String forevereffect) {
        this.forevereffect = forevereffect;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException.
     */
    public void setIsBuy(Boolean isBuy) {
        this.isBuy = isBuy;
    }

    public void setJindou(String jindou) {
        this.jindou = jindou;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public void setParentProps(Props parentProps) {
        this.parentProps = parentProps;
    }

    public void setPreview_fileid(String preview_fileid) {
        this.preview_fileid = preview_fileid;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setPropAvgDesc(String propAvgDesc) {
        this.propAvgDesc = propAvgDesc;
    }

    public void setPropBuyCount(int propBuyCount) {
        this.propBuyCount = propBuyCount;
    }

    public void setPropBuyTime(long propBuyTime) {
        this.propBuyTime = propBuyTime;
    }

    public void setPropDesc(String propDesc) {
        this.propDesc = propDesc;
    }

    public void setPropDollar(String propDollar) {
        this.propDollar = propDollar;
    }

    public void setPropDuration(long propDuration) {
        this.propDuration = propDuration;
    }

    public void setPropEndTime(long propEndTime) {
        this.propEndTime = propEndTime;
    }

    public void setPropFileId(String propFileId) {
        this.propFileId = propFileId;
    }

    public void setPropGold(String propGold) {
        this.propGold = propGold;
    }

    public void setPropIndex(int propIndex) {
        this.propIndex = propIndex;
    }

    public void setPropItunesid(String propItunesid) {
        this.propItunesid = propItunesid;
    }

    public void setPropLevel(int propLevel) {
        this.propLevel = propLevel;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropPeople(String propPeople) {
        this.propPeople = propPeople;
    }

    public void setPropPriceDesc(String propPriceDesc) {
        this.propPriceDesc = propPriceDesc;
    }

    public void setPropRemain(String propRemain) {
        this.propRemain = propRemain;
    }

    public void setPropRmb(String propRmb) {
        this.propRmb = propRmb;
    }

    public void setPropSave(int propSave) {
        this.propSave = propSave;
    }

    public void setPropSaveDesc(String propSaveDesc) {
        this.propSaveDesc = propSaveDesc;
    }

    public void setPropStartTime(long propStartTime) {
        this.propStartTime = propStartTime;
    }

    public void setPropTag(String propTag) {
        this.propTag = propTag;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public void setPropTypeName(String propTypeName) {
        this.propTypeName = propTypeName;
    }

    public void setPropType_Show(String propType_Show) {
        this.propType_Show = propType_Show;
    }

    public void setPropVipGold(String propVipGold) {
        this.propVipGold = propVipGold;
    }

    public void setPropeffective(boolean propeffective) {
        this.propeffective = propeffective;
    }

    public void setPropsIndex(int propsIndex) {
        this.propsIndex = propsIndex;
    }

    public void setPropsSubscribeCount(int propsSubscribeCount) {
        this.propsSubscribeCount = propsSubscribeCount;
    }
}
