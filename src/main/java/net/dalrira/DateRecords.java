/*
 * Holds one remote user's profile and session state as a serializable bean: an id split into a
 * bare jid and a resource suffix, display data, presence flags, date and call settings, and gift
 * and interest lists. Most members are plain accessors. The logic is in a few methods. setJid
 * splits off the resource into res. getFullJid and getSimpleJid rebuild or shorten the id.
 * setDatingType keeps createType in step with datingType through datingTypeConvert. Equality and
 * hashing use only jid, so the jid should be set before a record goes into a hash-based collection
 * and should not change while it is there.
 */
package net.dalrira;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.InterestItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DateRecords implements Serializable{
	/**
	 * Fixed so that serialized records stay readable while the class shape stays compatible;
	 * changing it makes streams written earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8151116410030183937L;

	/**
	 * Reserved string ids for non-person chat histories. None contains '/', so passing one to
	 * setJid stores it unchanged and leaves res as it was.
	 */
	public static final String AT_CHAT_HISTORY_JID = "at";
	public static final String TIPS_CHAT_HISTORY_JID = "tips";
	public static final String PRAISE_CHAT_HISTORY_JID = "praise";
	public static final String VISIT_CHAT_HISTORY_JID = "visit";
	public static final String SYSTEM_CHAT_HISTORY_JID = "system";
	public static final String HALL_CHAT_HISTORY_JID = "hall";
	public static final String ORG_CHAT_HISTORY_JID = "org";
	public static final String YUEBA_CHAT_HISTORY_JID = "yueba";
	public static final String NEW_VISIT_CHAT_HISTORY_JID = "newvisit";
	public static final String PET_CHAT_HISTORY_JID = "petmsg";

	public static final int NO_COMMON_MASTER = 0;
	public static final int HAVE_COMMON_MASTER = 1;
	public static final int MY_MASTER = 2;
	public static final int MY_APPRENTICE = 3;

	
    /**
     * Codes held in createType. datingTypeConvert only ever produces CREATE_NORMAL,
     * CREATE_ENCOUNTER or CREATE_BY_LOVE_BALL; every other code reaches createType only through
     * setCreateType.
     */
    public static final int CREATE_NORMAL = 0;
    public static final int CREATE_ENCOUNTER = 1;
    public static final int CREATE_BY_LOVE_BALL = 2;
    public static final int CREATE_BY_SYSTEM = 3;
    public static final int CREATE_BY_PRAISE = 4;
    public static final int CREATE_BY_AT= 5;
    public static final int CREATE_BY_VISIT= 6;
    public static final int CREATE_BY_ORG= 7;
    public static final int CREATE_BY_SECETARY= 8;
    public static final int CREATE_BY_NOTICE= 9;
    public static final int CREATE_BY_TASK= 10;
    public static final int CREATE_BY_HALL= 11;
    public static final int CREATE_BY_ACTIVITY= 12;
    public static final int CREATE_BY_READ_MSG= 13;
    public static final int CREATE_BY_PET_MSG= 14;
    public static final int CREATE_BY_VISIT_MSG_NEW = 15;
    public static final int CREATE_BY_YUEBA_MSG = 16;
    public static final int CREATE_BY_GROUP_MASTER_MSG = 17;
    public static final int CREATE_BY_GROUP_APPRENTICE_MSG = 18;

	
	/**
	 * Most string fields start as empty strings, so callers can call String methods on them before
	 * any setter runs. displayDateText and the fields declared without an initializer start as
	 * null instead.
	 */
	private String index="";
	/**
	 * Bare id with no resource part. It starts as "" and setJid is its only writer, which never
	 * stores null or a value containing '/', so hashCode and equals can dereference it.
	 */
	private String jid="";
	private String nick="";
	private String noteName = "";
	private boolean isVip=false;
	private String imageFileid="";
	private String place="";
	private long time=0;
	/**
	 * Kept as text with a default of "0" rather than empty, so a record that was never updated
	 * still holds a value that parses as a number.
	 */
	private String duration="0";
	private String scene="";
    private String sceneName="";
	private String desk="";
	private String sessionId="";
	private String sex="";
	private String distance="";
	private String userPopularity="";
	private String myPopularity="";
	private boolean isBusy=false;
	private boolean isSetDnd=false;
	private boolean isOnline=false;
	private long inviteTime=0;
	private String partnerJid="";
	private String partnerNick="";
	private String partnerAvatar="";
	/**
	 * These two states are text with non-empty defaults ("off" and "0"), unlike the other string
	 * fields.
	 */
	private String myKickState="off";
	private boolean myVipState=false;
	private String myDndState="0";
	private boolean available=false;
	/**
	 * Starts null, unlike the neighbouring strings, so readers of getDisplayDateText must handle
	 * null until it is set.
	 */
	private String displayDateText=null;
	private String largePicFileid="";
	private String signature="";
	/**
	 * Resource suffix cut from the id by setJid, including its leading '/', for example "/phone";
	 * getFullJid appends it to jid.
	 */
	private String res="";
	private int dateCount=0;
	private String ctlPort="";
	private String aduPort="";
	private String pocIp="";
	private boolean isPocsupport;
	private AventurePackage p;
	private String nodeid="";
	private String customScene;
	private String postscript="";
	/**
	 * Starts at -1 and changes only through setStatus.
	 */
	private int status=-1;
	private String birthDay="";
	private boolean isAppointting = false;
	private String id="";
	private Ball ball;
	private boolean state=false;
	private boolean isNeedReorder=false;
	private boolean isExistUnreadMsg=false;
	private long lastMsgTime=0;
	private String viplevel ="";
	private String vauthed="";
	public boolean isGiftTimerRequest=false;
	public boolean isGiftTimerWait=false;
	private String intro="";
	private int brotherType=0;
	private String isfriend;
	private boolean isFast=false;
	private boolean isEvenShowPhotoType = false;
	private String lastRerordContact = "";
	private boolean isResponsed = true;
	/**
	 * Written both by datingTypeConvert and by setCreateType, so whichever of them runs last
	 * decides the value.
	 */
	private int createType = 0;
	private String chat_pass;
	private String open_trangerpic;
	private String  qipao_fileid,to_qipao_fileid;
	private String qipao_text_color,to_qipao_text_color;
	private String border;
	private String city;
	private String province;
	private String orgName;
	public String zodiac;
	public Gifts mGifts;

	
	/**
	 * Every constructor builds fresh Relation, Saddle and VoipTelPriceBean objects, so their
	 * getters return non-null on a new record. Relation and Saddle have no setter, so they stay
	 * the same objects for the life of the record.
	 */
	public DateRecords() {
	    relation = new Relation();
	    saddle = new Saddle();
	    voipTelPriceBean = new VoipTelPriceBean();
	}

	/**
	 * Goes through setJid, so an empty argument leaves jid as "" and an argument with '/' is
	 * split, with the suffix going into res.
	 */
	public DateRecords(String jid) {
	    relation = new Relation();
	    saddle = new Saddle();
	    voipTelPriceBean = new VoipTelPriceBean();
	    setJid(jid);
	}
	
	/**
	 * The jid is split as in the single-argument constructor. The nick is stored directly, with no
	 * empty check.
	 */
	public DateRecords(String jid,String nick) {
        relation = new Relation();
        saddle = new Saddle();
        voipTelPriceBean = new VoipTelPriceBean();
	    setJid(jid);
        this.nick = nick;
	}
	
	/**
	 * Maps datingType to a createType code and stores it. Null or empty gives CREATE_NORMAL,
	 * "flowerball" gives CREATE_BY_LOVE_BALL and "fast" gives CREATE_ENCOUNTER. Any other string
	 * leaves createType untouched. For example, after setCreateType(CREATE_BY_HALL), a datingType
	 * of "x" still returns 11.
	 */
	public int datingTypeConvert(){
	    if(TextUtils.isEmpty(datingType))
	        createType = CREATE_NORMAL;
	    else if(DATING_TYPE_FLOWER_BALL.equals(datingType))
	        createType = CREATE_BY_LOVE_BALL;
	    else if(DATING_TYPE_FAST.equals(datingType))
	        createType = CREATE_ENCOUNTER;
	    
	    // Returns the stored field rather than a local, so an unrecognised type returns whatever
	    // createType held before the call.
	    return createType;
	}
	/**
	 * Public, and also reachable through getAge and setAge; it starts null.
	 */
	public String age;
	
	public int getCreateType(){
	    return this.createType;
	}
	public void setCreateType(int newType){
	    this.createType = newType;
	}
	public int getAreaGlobalGlmour(){
		return areaGlobalGlmour;
	}
	
	public void setAreaGlobalGlmour(int areaGlobalGlmour){
		this.areaGlobalGlmour=areaGlobalGlmour;
	}
	
	public int getAreaGlobalGreet(){
		return areaGlobalGreet;
	}
	
	public void setAreaGlobalGreet(int areaGlobalGreet){
		this.areaGlobalGreet=areaGlobalGreet;
	}
	
	public int getGlobalGlmour(){
		return globalGlmour;
	}
	
	public void setGlobalGlmour(int globalGlmour){
		this.globalGlmour=globalGlmour;
	}
	
	public int getGlobalGreet(){
		return globalGreet;
	}
	
	public void setGlobalGreet(int globalGreet){
		this.globalGreet=globalGreet;
	}

	
	/**
	 * The four counters start at 0 and change only through their setters.
	 */
	private int areaGlobalGlmour=0;
	private int areaGlobalGreet=0;
	private int globalGlmour=0;
	private int globalGreet=0;
	
	/**
	 * Assigned only in the constructors; there is no setter, so callers change the shared object
	 * they get from getRelation or getSaddle.
	 */
	private Relation relation;
	private Saddle saddle;
	
	public Relation getRelation(){
		return relation;
	}
	
	public Saddle getSaddle(){
			return saddle;
	}
	
	public void setAventurePackage(AventurePackage p)
	{
		this.p=p;
	}
	
	public AventurePackage getAventurePackage()
	{
		return p;
	}
	
	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getNick(){
		return nick;
	}
	public void setNick(String name){
		this.nick=name;
	}

	public String getNoteName() {
		return noteName;
	}

	public void setNoteName(String noteName) {
		this.noteName = noteName;
	}

	public boolean isVip(){
		return isVip;
	}
	public void setIsVip(boolean isvip){
		this.isVip=isvip;
	}
	public String getImageFileId(){
		return imageFileid;
	}
	public void setImageFileId(String fileId){
		this.imageFileid=fileId;
	}
	public String getDatePlace(){
		return place;
	}
	public void setDatePlace(String place){
		this.place=place;
	}
	public long getDateTime() {
		return time;
	}
	public void setDateTime(long time) {
		this.time = time;
	}
	public void setId(String id){
		this.id=id;
	}
	public String getId(){
		return this.id;
	}
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

    public String getSceneName(){
        return this.sceneName;
    }
    
    public void setsceneName(String sceneName){
        this.sceneName = sceneName;
    }
    
	public String getDesk() {
		return desk;
	}

	public void setDesk(String desk) {
		this.desk = desk;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getJid() {
		return jid;
	}
	/**
	 * Splits a full id at its first '/'. For "alice@mk/phone", res becomes "/phone" (slash kept)
	 * and jid becomes "alice@mk". Without a '/', jid takes the whole value and res keeps its
	 * earlier value. Input that StringUtil.isEmpty reports empty returns at once and changes
	 * neither field.
	 */
	public void setJid(String id) {
	    if(StringUtil.isEmpty(id)){
	        return;
	    }
		int offset = id.indexOf("/");
		if(offset != -1){
			// The slash stays in res so that getFullJid can rebuild the original id by plain
			// concatenation.
			setRes(id.substring(offset, id.length()));
			// The second indexOf finds the same position as offset, so jid ends just before the
			// slash.
			id = id.substring(0, id.indexOf("/"));
		}
		// A null id cannot get here: if StringUtil.isEmpty let it through, id.indexOf would throw
		// first, so jid never becomes null.
		jid=id;
		
	}
	/**
	 * Joins jid and res. A record built from "alice@mk/phone" returns "alice@mk/phone", and one
	 * built from "alice@mk" returns "alice@mk" because res stays "". setRes stores its argument as
	 * given, so a suffix without a leading '/' is joined with no separator.
	 */
	public String getFullJid(){
		return jid + res;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public boolean isNeedReorder(){
		return isNeedReorder;
	}
	public void setIsNeedReorder(boolean isNeedReorder){
		this.isNeedReorder=isNeedReorder;
	}
	
	public boolean isExistUnreadMsg(){
		return isExistUnreadMsg;
	}
	public void setIsExistUnreadMsg(boolean isExistUnreadMsg){
		this.isExistUnreadMsg=isExistUnreadMsg;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getUserPopularity() {
		return userPopularity;
	}

	public void setUserPopularity(String userPopularity) {
		this.userPopularity = userPopularity;
	}

	public String getMyPopularity() {
		return myPopularity;
	}

	public void setMyPopularty(String myPopularity) {
		this.myPopularity = myPopularity;
	}

	public boolean isBusy() {
		return isBusy;
	}

	public void setIsBusy(boolean b) {
		this.isBusy = b;
	}

	public boolean isDnd() {
		return isSetDnd;
	}

	public void setIsDnd(boolean b) {
		this.isSetDnd = b;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public String getMyKickState() {
		return myKickState;
	}

	public void setMyKickState(String myKickState) {
		this.myKickState = myKickState;
	}

	public long getLastMsgTime() {
		return lastMsgTime;
	}

	public void setLastMsgTime(long lastMsgTime) {
		this.lastMsgTime = lastMsgTime;
	}

	public String getLastMsg() {
		return lastMsg;
	}
	public void setLastMsg(String s){
		lastMsg = s;
	}

	private String lastMsg;

	public long getInviteTime() {
		return inviteTime;
	}

	public void setInviteTime(long inviteTime) {
		this.inviteTime = inviteTime;
	}

	public String getMyDndState() {
		return myDndState;
	}

	public void setMyDndState(String myDndSate) {
		this.myDndState = myDndSate;
	}

	public boolean getMyVipState() {
		return myVipState;
	}

	public void setMyVipState(boolean myVipSate) {
		this.myVipState = myVipSate;
	}

	public String getPartnerJid() {
		return partnerJid;
	}

	public void setPartnerJid(String partnerJid) {
		this.partnerJid = partnerJid;
	}

	public String getPartnerNick() {
		return partnerNick;
	}

	public void setPartnerNick(String partnerNick) {
		this.partnerNick = partnerNick;
	}

	public String getPartnerAvatar() {
		return partnerAvatar;
	}

	public void setPartnerAvatar(String partnerAvatar) {
		this.partnerAvatar = partnerAvatar;
	}

	public String getDisplayDateText() {
		return displayDateText;
	}

	public void setDisplayDateText(String displayDateText) {
		this.displayDateText = displayDateText;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getLargePicFileid() {
		return largePicFileid;
	}

	public void setLargePicFileid(String largePicFileid) {
		this.largePicFileid = largePicFileid;
	}

	public String getSig() {
		return signature;
	}
	public void setSig(String sign) {
		this.signature = sign;
	}

	public String getRes() {
		return res;
	}
	public void setRes(String res) {
		this.res = res;
	}

	public int getDateCount() {
		return dateCount;
	}

	public void setDateCount(int dateCount) {
		this.dateCount = dateCount;
	}

	public void setCtlPort(String ctl){
		ctlPort = ctl;
	}
	public String getCtlPort(){
		return ctlPort;
	}
	public void setAudioPort(String ctl){
		aduPort = ctl;
	}
	public String getAudioPort(){
		return aduPort;
	}
	public void setServerIp(String ip){
		pocIp = ip;
	}
	public String getServerIp(){
		return pocIp;
	}
	public void setPocsupport(boolean flag){
		isPocsupport = flag;
	}
	public boolean isPocsupport(){
		return isPocsupport;
	}
	public String getSimpleJid() {
		String simpleJid=this.jid;
		
		if(this.jid.indexOf("@mk")!=-1){
				simpleJid = this.jid.substring(0,this.jid.indexOf("@mk"));
		}
		return simpleJid;
	}
	public void setNode(String nodeid){
		this.nodeid = nodeid;
	}
	public String getNode(){
		return this.nodeid;
	}
	public String getCustomScene(){
		return this.customScene;
	}
	public void setCustomScene(String s){
		this.customScene = s;
	}
	public String getPostscript() {
		return postscript;
	}

	public void setPostscript(String postscript) {
		this.postscript = postscript;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public boolean isAppointting() {
		return isAppointting;
	}

	public void setAppointtingState(boolean b) {
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public Ball getBall() {
		return ball;
	}

	public void setBall(Ball b) {
		ball = b;
	}
	public void setState(boolean brealbuy){
		state= brealbuy;
	}
	public boolean getState(){
		return state;
	}
	public void setIsSecret(String secret){
		isSecret= secret;
	}
	public String getIsSecret(){
		return isSecret;
	}
	public void setIsfriend(String isfriend){
		this.isfriend= isfriend;
	}
	public String getIsfriend(){
		return isfriend;
	}
	
    public String getFamname() {
        return famname;
    }

    public void setFamname(String famname) {
        this.famname = famname;
    }
    public String famlev;
    public String shenlevel;

    public String getOpen_trangerpic() {
        return open_trangerpic;
    }

    public void setOpen_trangerpic(String open_trangerpic) {
        this.open_trangerpic = open_trangerpic;
    }

    public void setBorder(String border){
		this.border=border;
	}
	public String getBorder(){
		return border;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getBrotherType() {
		return brotherType;
	}

	public void setBrotherType(int brotherType) {
		this.brotherType = brotherType;
	}

	public boolean isFast() {
		return isFast;
	}

	public void setFast(boolean isFast) {
		this.isFast = isFast;
	}

	public String getViplevel() {
		return viplevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public String getVauthed() {
		return vauthed;
	}

	public void setVauthed(String vauthed) {
		this.vauthed = vauthed;
	}
	
	/**
	 * Public counter with no accessor; it starts at 0.
	 */
	public int unreadMsgCount;
	//魅力星级
	private int starState = 0;
	
	public void setStarState(int state){
	    starState = state;
	}
	
	public int getStarState(){
	    return starState;
	}
	
	private String halloffame;
	public String getHalloffame() {
        return halloffame;
    }

    public void setHalloffame(String halloffame) {
        this.halloffame = halloffame;
    }
	
 private String famname;

private int bodyType;
	
	public int getBodyType(){
		return bodyType;
	}
	
	public void setBodyType(int bodyType){
		this.bodyType=bodyType;
	}
	
	/*
	 * 是否被关注
	 */
	private boolean favour = false;
	
	public void setFavour(boolean favour){
	    this.favour = favour;
	}
	
	
	public boolean isFavour(){
		return favour;
	}
	
	/*
	 * 是否开启免打扰
	 */
	public int undisturbed = 0;
	
	public int isNotShowMoneyLimit = 0;
	
	/**
	 * Both lists start empty so callers can iterate them before anything is set. The getters
	 * return the live list, so adding to it changes this record. The setters replace the reference
	 * outright, including with null.
	 */
	public ArrayList<ReceiveGiftSettingBean> giftSettingList=new ArrayList<ReceiveGiftSettingBean>();
	public ArrayList<InterestItem> mInterestItems = new ArrayList<InterestItem>();
	
	public ArrayList<InterestItem> getmInterestItems() {
        return mInterestItems;
    }

    public void setmInterestItems(ArrayList<InterestItem> mInterestItems) {
        this.mInterestItems = mInterestItems;
    }

    public ArrayList<ReceiveGiftSettingBean> getGiftSettingList() {
        return giftSettingList;
    }

    public void setGiftSettingList(
            ArrayList<ReceiveGiftSettingBean> giftSettingList) {
        this.giftSettingList = giftSettingList;
    }

	/**
	 * datingTypeConvert matches datingType against these with String.equals, so the match is
	 * case-sensitive and "Fast" is not recognised.
	 */
	private final String DATING_TYPE_FAST="fast";
	private final String DATING_TYPE_FLOWER_BALL="flowerball";
	private String robotChatIndex;
	private String robotChatResp;
	private String robotSessionId;
	private String isSecret;
	public boolean inblacklist=false;
	public boolean blackme=false;
	/**
	 * Private and written only by setDatingType, which also refreshes createType. It starts null,
	 * which datingTypeConvert maps to CREATE_NORMAL.
	 */
	private String datingType;

	public boolean isEvenShowPhotoType() {
		return isEvenShowPhotoType;
	}

	public void setEvenShowPhotoType(boolean isEvenShowPhotoType) {
		this.isEvenShowPhotoType = isEvenShowPhotoType;
	}

	
	public String getDatingType() {
        return datingType;
    }

    /**
     * Stores the value first, because datingTypeConvert reads the field. The code it returns is
     * discarded; createType has already been updated in place.
     */
    public void setDatingType(String datingType) {
        this.datingType = datingType;
        datingTypeConvert();
    }

    public String getLastRerordContact() {
		return lastRerordContact;
	}

	public void setLastRerordContact(String lastRerordContact) {
		this.lastRerordContact = lastRerordContact;
	}
	
	public boolean isResponsed(){
		return isResponsed;
	}
	
	public void setResponsed(boolean isResponsed){
		this.isResponsed=isResponsed;
	}

    /**
     * Created in every constructor but, unlike relation and saddle, replaceable through
     * setVoipTelPriceBean, and the replacement may be null.
     */
    private VoipTelPriceBean voipTelPriceBean;
    public VoipTelPriceBean getVoipTelPriceBean() {
        return voipTelPriceBean;
    }
    public void setVoipTelPriceBean(VoipTelPriceBean voipTelPriceBean) {
        this.voipTelPriceBean = voipTelPriceBean;
    }
    public String getTo_qipao_text_color() {
        return to_qipao_text_color;
    }
    public void setTo_qipao_text_color(String to_qipao_text_color) {
        this.to_qipao_text_color = to_qipao_text_color;
    }
    public String getTo_qipao_fileid() {
        return to_qipao_fileid;
    }
    public void setTo_qipao_fileid(String to_qipao_fileid) {
        this.to_qipao_fileid = to_qipao_fileid;
    }
    public String getQipao_text_color() {
        return qipao_text_color;
    }
    public void setQipao_text_color(String qipao_text_color) {
        this.qipao_text_color = qipao_text_color;
    }
    public String getQipao_fileid() {
        return qipao_fileid;
    }
    public void setQipao_fileid(String qipao_fileid) {
        this.qipao_fileid = qipao_fileid;
    }
    
    public void setRobotChatIndex(String newIndex){
        this.robotChatIndex = newIndex;
    }
    public String getRobotChatIndex(){
        return this.robotChatIndex;
    }
    public void setRobotChatResp(String newResp){
        this.robotChatResp = newResp;
    }
    public String getRobotChatResp(){
        return this.robotChatResp;
    }
    public void setRobotSessionId(String newIndex){
        this.robotSessionId = newIndex;
    }
    public String getRobotSessionId(){
        return this.robotSessionId;
    }
    public String getChat_pass() {
        return chat_pass;
    }
    public void setChat_pass(String chat_pass) {
        this.chat_pass = chat_pass;
    }
    public int getChatsences(){
        return chatsences;
    }
    public void setChatsences(int chatsences){
        this.chatsences= chatsences;
    }
    private int chatsences;
    
    /**
     * Hashes only jid, matching equals; jid is never null, so this cannot throw. Calling setJid
     * while the record is a HashMap key or a HashSet element moves it to another bucket, and later
     * lookups for it miss.
     */
    @Override
    public int hashCode() {
        return jid.hashCode();
    }
    
    /**
     * Equality compares only jid, so records with the same jid are
     * equal whatever their other fields hold. Subclass instances pass the instanceof check as
     * well.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(!(obj instanceof DateRecords)){
            return false;
        }
        // Reads the other record's private field directly; that jid is also never null, so the
        // comparison cannot throw.
        return jid.equals(((DateRecords) obj).jid);
    }
    
}
