/*
 * Holds one message's data as a plain serializable object: the int codes and string keys for
 * message kinds, categories, statuses and send states, and many fields with getters and setters,
 * several also public. Identity rests on msgId alone. equals, hashCode and getMsgId create a
 * missing id the first time they need it. Each id is seven random characters from the instance's
 * own Random plus a counter shared by all instances. copyFrom overwrites a fixed set of fields
 * with values from another message, sharing referenced objects rather than copying them.
 */
package net.dalrira;

import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.Random;

/**
 * Serializable only succeeds if every non-null object the message refers to, such as User, Gifts,
 * Praise, Ball or ChatFace, is itself Serializable; otherwise writing the message throws
 * NotSerializableException.
 */
public class Message implements Serializable {
    /**
     * The int constants form several groups whose values overlap. For example 3 is IMAGE_MSG,
     * SUCCEED and STATE_DELIVERED, and 0 is both TEXT_MSG and UNDISPOSED. A bare number does not
     * show which group it came from; the field holding it does.
     */
    public static final int IMAGE_MSG = 3;

    public static final int POSITION_MSG = 2;

    public static final int AUDIO_MSG = 1;

    public static final int TEXT_MSG = 0;

    public static final int AUDIO_FACE_MSG = 5;

    /**
     * At 520, this is the only int code far outside the 0 to 60 range used by the other kind and
     * status codes.
     */
    public static final int Gif_FACE_MSG = 520;

    public static final int CONTACT_MSG = 4;

    public static final int GIVECOINS_MSG = 53;

    public static final int IMAGE_CHATBAR_MSG = 39;

    public static final int AUDIO_CHATBAR_MSG = 40;

    public static final int TOOL_GUSS = 41;

    public static final int TOOL_DICE = 42;

    /**
     * A fixed id keeps serialized messages readable after compatible changes to the class. Without
     * it, Java derives the id from the class shape, and any field change would break reading older
     * data.
     */
    private static final long serialVersionUID = 9188687455650934288L;

    public static final int REDPACKET_MSG = 43;

    public static final int REDPACKET_NOTICE_MSG = 44;

    public static final int FIRST_CREATE_NOTICE_MSG = 45;

    public static final int SKILL_TEXT_MSG = 46;

    public static final int SHARE_CHATBAR_MSG = 47;// 分享八卦

    public static final int READ_MSG = 48;

    public static final int BALL_LOVE = 49;// 丘比特投球

    public static final int MINI_CARD_INFO = 50;// 卡片

    public static final int PET_MSG = 51;

    public static final int INVITEAPPRENCE_MSG = 52;

    public static final int BAISHIREQUEST_MSG = 55;

    public static final int VISIT_MSG_NEW = 54;

    public static final int YUEBA_MSG = 56;

    public static final int TYPE_VIDEO_CHAT = 57;// 音视频邀请
    public static final int TYPE_PHONE_CHAT = 58;// 音视频邀请

    public static final int TYPE_INVITE_CALL = 59;// 呼叫

    public static final int TYPE_LITTLE_GAME = 60;

    /**
     * Public, yet also reached through getCallDuration and setCallDuration; both paths read and
     * write the same field.
     */
    public String callDuration;

    /**
     * String category keys, meant to be compared by string value and not by int code.
     */
    public static final String HALL_MESSAGE = "hall";

    public static final String HONOR_MESSAGE = "honor";

    public static final String ORG_MESSAGE = "orgmsg";

    public static final String MARRIGE_MESSAGE = "marrige";

    public static final String PRIASE_MESSAGE = "praise";

    public static final String TASK_COMPLETE_MESSAGE = "task";

    public static final String DYNAMIC_MESSAGE = "dynamic";

    /**
     * Holds the same string as DYNAMIC_MESSAGE, so a string comparison treats the two keys as one
     * category.
     */
    public static final String SCENE_USE_MESSAGE = "dynamic";

    public static final String FLOWERBALL_MESSAGE = "flowerball";

    public static final String SECRETARY_MESSAGE = "secretary";

    public static final String PROTECTER_MESSAGE = "protect";

    public static final String LEAVE_MESSAGE = "leave";

    public static final String TIPS_MESSAGE = "tips";

    public static final String TIPSDYNAMIC_MESSAGE = "tipsdynamic";

    public static final String TIPSRECOMMEND_MESSAGE = "tipsrecommend";

    public static final String PLAZAAT_MESSAGE = "plaza";

    public static final String VISIT_MESSAGE = "visit";

    public static final String INVITE_MESSAGE = "invite";

    public static final String GIFT_MESSAGE = "gift";

    public static final String HORSEMATCH_MESSAGE = "horsematch";

    public static final int HALL_MSG = 34;

    public static final int DYNAMIC_MSG = 35;

    public static final int NOTICE_MSG = 33;

    public static final int SHOW_PHOTO_MSG = 37;

    public static final int SHOW_AUDIO_MSG = 38;

    public static final int SECRETARY = 32;

    public static final int ACTIVITYS = 15;

    public static final int INVITE = 27;

    public static final int ORG = 31;

    /**
     * Status codes, separate from the message-kind codes above but sharing some of their values.
     */
    public static final int UNDISPOSED = 0;

    public static final int SUCCEED = 3;

    public static final int WAITER = 9;

    public static final int REJECT = 2;

    public static final int CHATMIAN = 8;

    public static final int LEAVE = 10;

    public static final int CANCEL = 1;

    public static final int TASKCOMPLETE = 16;

    public static final int FAVOTITE = 11;

    public static final int SYSTEM = 6;

    public static final int PUSH = 12;

    public static final int PRAISE_MSG = 13;

    public static final int GIFT_MSG = 14;

    public static final int PHOTO_MSG = 36;

    public static final int FREETALKMSG = 17;

    public static final int FLOWERBALLFALLMSG = 18;

    public static final int FLOWERBALLHITMSG = 19;

    public static final int FLOWERBALLMSG = 20;

    public static final int GIFT_TIMER_MSG = 21;

    public static final int GIFT_TIMER_MSG_NOSHOW = 22;

    public static final int MAGIC_FACE = 23;

    public static final int GAME_PROP = 24;

    public static final int PLAZA = 25;

    public static final int DOWN_LOAD_FACE = 26;

    public static final int INTIMATE = 28;

    public static final int PROTECTER = 29;

    public static final int VISIT = 30;

    /**
     * Send-state codes for msgState. A new message starts at STATE_IDLE (5).
     */
    public static final int STATE_SENDING = 4;

    public static final int STATE_DELIVERED = 3;

    public static final int STATE_FAILED = 2;

    public static final int STATE_IDLE = 5;

    public static final int RECHARGE = 7;

    private String jid;

    /**
     * String fields initialised to "" return an empty string until set. Fields with no
     * initializer, such as jid, msgId and fansNumber, return null instead.
     */
    private String from = "";

    private String to = "";

    private String fromNick = "";

    private String toNick = "";

    private String title = "";

    /**
     * Stays null until setMsgId, getMsgId, equals or hashCode fills it. It is the only input to
     * equality and hashing.
     */
    private String msgId;

    private String fansNumber;

    /**
     * Public fields such as this one can be written directly as well as through their setters, so
     * a setter is not the only way a value changes.
     */
    public String orgLogo;

    public String picurl;

    public String showTime;

    private String noteName = "";

    public boolean isDownLoading = false;

    private String subject = "";

    private String body = "";

    private String frozenBreak = "";

    private String groupId;

    /**
     * Both dates are taken when the object is built and are separate Date objects, until copyFrom
     * or a setter makes them shared.
     */
    private Date date = new Date();

    private Date time = new Date();

    private int type;

    public String realType;

    private String phoneType = "";

    private String fn = "";

    private String tel = "";

    private String lat = "";

    private String lng = "";

    private String audiofaceId = "";

    private String fileId = "";

    private String fileName = "";

    private String fileSize = "";

    private String filePath = "";

    private String fileLen = "";

    private String recLen = "";

    private String bobData = "";

    private String param = "";

    private String price = "";

    private String gold = "";

    /**
     * code and cardStatus start at 0, as uninitialised ints would.
     */
    private int code = 0;

    private int cardStatus = 0;

    private String fromAvatar = "";

    public String BZAvatar;

    private int dynamicid;

    private boolean isOfflineMessage = false;

    private String islast;

    private String sendNick;

    private String msgTime;

    private boolean isSent = false;

    private boolean isDelivered = false;

    private boolean isDisplayed = false;

    private String sex;

    public boolean isVoipSponsor;
    public String gameInfo;

    private String iqId;

    /**
     * Starts null. setCc never puts null back, but copyFrom can, by copying a null list straight
     * from the source.
     */
    private LinkedList<String> cc;// AT;

    /**
     * Created in each constructor; randomString is its only reader here.
     */
    private Random random;

    /**
     * 72 entries: digits at 0 to 9, lowercase at 10 to 35, digits again at 36 to 45 and uppercase
     * at 46 to 71. Each digit is drawn with probability 2/72 and each letter with 1/72; for
     * example, both index 0 and index 36 give '0'.
     */
    private char[] numbersAndLetters = ("0123456789abcdefghijklmnopqrstuvwxyz"
            + "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ").toCharArray();

    private String displayDateText;

    private String waiter_msg_type;

    private Gifts g;

    private Praise p;

    private SystemAward award;

    private boolean isRobot;

    private ArrayList<ButtonInfo> buttonList = new ArrayList<ButtonInfo>();

    private String linkBody;

    private String linkBody2;

    private String isTopMsg;

    private String isSystem;

    private boolean isPlazaat;

    private String robotSessionId;

    public String url;

    private String age;

    private String gameid;

    private String intimateid;

    private String thumb;

    private String province;

    private String city;

    private String msgRecommend;

    /**
     * Holds a STATE_ code; setMsgState accepts any int without checking it.
     */
    private int msgState = STATE_IDLE;

    private Ball ball;

    private User user;

    private ChatFace chatFace;

    private String waiter_giftid;

    private int waiterType;

    public String chatType = "";

    public String chatBody = "";

    public String friendsVer = "";

    private String answer;

    public int famouslevel;

    /**
     * vip and vauth start at -1, unlike the other public int fields, which start at 0.
     */
    public int vip = -1;

    public int vauth = -1;

    public int orgIdCard = 0;

    public int isNotShowMoneyLimit = 0;

    public boolean voiceIsRead = false;

    private int needRetry;

    public boolean isMoneyLimit = false;

    // 0为默认值，头像置灰；1为可点击头像，拨打电话，2为已拨打电话，变为灰色视频按钮或者小游戏按钮
    public int faceTimeOrPhoneState = 0;

    private String toavatar;

    private String atNick;

    private String atUser;

    /**
     * Starts at 1 rather than 0.
     */
    private int skill_id = 1;

    // 0 未处理，1撤回，2拒绝，3同意
    private int msgClickState = 0;

    /**
     * Static, so one counter is shared by every Message in the process. It starts at 0 and is not
     * part of the serialized state of any message.
     */
    private static long msgNum;

    private String givecoins_state;

    /**
     * Starts as an empty list. getAtusers returns this same list, so callers that change it change
     * the message.
     */
    private ArrayList<User> atusers = new ArrayList<User>();

    private boolean fromHelper;

    private String push_type_url;

    private String quitGroup;

    private String baishirequest_state;

    private String inviteapprence_state;

    public boolean isMarrigeMsg = false;
    public boolean isFromXiehou = false;// 接收被拒绝消息 标识是谁的拒绝邀约

    private boolean isNowUse;

    private String robotChatResp;
    private String robotChatIndex;

    /**
     * Copies field by field, and reference fields are shared rather than duplicated. After the
     * copy, both messages point to the same Date, cc list, Random, Gifts, Praise, SystemAward,
     * Ball and User objects. Fields not listed here keep this message's own values, for example
     * chatFace, groupId, noteName, msgState and buttonList.
     */
    public void copyFrom(Message msg) {
        jid = msg.jid;
        from = msg.from;
        to = msg.to;
        fromNick = msg.fromNick;
        toNick = msg.toNick;
        // If the source has no id yet, this copies null over this message's id, and the next
        // equals or hashCode generates a fresh one. If the source has an id, the two messages then
        // compare equal and hash the same.
        msgId = msg.msgId;
        subject = msg.subject;
        body = msg.body;
        frozenBreak = msg.frozenBreak;
        date = msg.date;
        time = msg.time;
        type = msg.type;
        phoneType = msg.phoneType;
        fn = msg.fn;
        tel = msg.tel;
        lat = msg.lat;
        lng = msg.lng;
        audiofaceId = msg.audiofaceId;
        fileId = msg.fileId;
        fileName = msg.fileName;
        fileSize = msg.fileSize;
        filePath = msg.filePath;
        recLen = msg.recLen;
        bobData = msg.bobData;
        param = msg.param;
        price = msg.price;
        fileLen = msg.fileLen;
        gold = msg.gold;
        code = msg.code;
        cardStatus = msg.cardStatus;
        fromAvatar = msg.fromAvatar;
        isOfflineMessage = msg.isOfflineMessage;
        isSent = msg.isSent;
        isDelivered = msg.isDelivered;
        isDisplayed = msg.isDisplayed;
        // Direct assignment skips setCc's null check, so a source with no list leaves this message
        // with none.
        cc = msg.cc;
        // After the copy, later ids for this message come from the source's generator.
        random = msg.random;
        displayDateText = msg.displayDateText;
        waiter_msg_type = msg.waiter_msg_type;
        g = msg.g;
        p = msg.p;
        award = msg.award;
        linkBody = msg.linkBody;
        linkBody2 = msg.linkBody2;
        title = msg.title;
        isPlazaat = msg.isPlazaat;
        ball = msg.ball;
        user = msg.user;
        waiter_giftid = msg.waiter_giftid;
    }

    /**
     * Equality depends only on msgId, through getMsgId. It has a side effect: a message with no
     * msgId gets one generated during the comparison.
     */
    @Override
    public boolean equals(Object obj) {
        // Returning here first means comparing a message with itself never generates an id.
        if (this == obj)
            return true;

        // A null argument fails instanceof and returns false. Instances of subclasses pass and are
        // compared by msgId.
        if (!(obj instanceof Message))
            return false;

        // Compares the msgId strings themselves, so colliding hashes do not make messages equal.
        return getMsgId().equals(((Message) obj).getMsgId());
    }

    /**
     * Builds a string of the given length from numbersAndLetters using this instance's Random. It
     * returns null for lengths below 1, though getMsgId always asks for 7.
     */
    private String randomString(int length) {
        if (length < 1) {
            return null;
        }
        char[] randBuffer = new char[length];
        for (int i = 0; i < randBuffer.length; i++) {
            // Draws indices 0 to 71 of the 72-entry table. For example, random.nextInt(72)
            // returning 10 picks 'a'.
            randBuffer[i] = numbersAndLetters[random.nextInt(numbersAndLetters.length)];
        }
        return new String(randBuffer);
    }

    public String getAge() {
        return age;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAtNick() {
        return atNick;
    }

    public String getAtUser() {
        return atUser;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<User> getAtusers() {
        return atusers;
    }

    public String getAudioFaceId() {
        return audiofaceId;
    }

    public String getBaishirequest_state() {
        return baishirequest_state;
    }

    public Ball getBall() {
        return ball;
    }

    private String barId;

    /**
     * barId is neither copied by copyFrom nor printed by toString.
     */
    public String getBarId() {
        return barId;
    }

    public String getBob() {
        return bobData;
    }

    public String getBody() {
        return body;
    }

    public ArrayList<ButtonInfo> getButtonList() {
        return buttonList;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public int getCardStatus() {
        return cardStatus;
    }

    /**
     * May return null, since cc starts unset.
     */
    public LinkedList<String> getCc() {
        return cc;
    }

    public ChatFace getChatFace() {
        return chatFace;
    }

    public String getCity() {
        return city;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored Date itself, and copyFrom can share it with another message, so changing
     * it affects every message that holds it.
     */
    public Date getDate() {
        return date;
    }

    public boolean getDelivered() {
        return isDelivered;
    }

    public String getDisplayDateText() {
        return displayDateText;
    }

    public boolean getDisplayed() {
        return isDisplayed;
    }

    public int getDynamicid() {
        return dynamicid;
    }

    public String getFIleId() {
        return fileId;
    }

    public int getFaceTimeOrPhoneState() {
        return faceTimeOrPhoneState;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public String getFileLen() {
        return fileLen;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFn() {
        return fn;
    }

    public String getFrom() {
        return from;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getFrozenBreak() {
        return frozenBreak;
    }

    public String getGameid() {
        return gameid;
    }

    public Gifts getGifts() {
        return g;
    }

    public String getGivecoins_state() {
        return givecoins_state;
    }

    public String getGold() {
        return gold;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIntimateid() {
        return intimateid;
    }

    public String getInviteapprence_state() {
        return inviteapprence_state;
    }

    public String getIqId() {
        return iqId;
    }

    public String getIsSystem() {
        return isSystem;
    }

    public String getIsTopMsg() {
        return isTopMsg;
    }

    public String getIslast() {
        return islast;
    }

    public String getJid() {
        return jid;
    }

    public String getLat() {
        return lat;
    }

    public String getLinkBody() {
        return linkBody;
    }

    public String getLinkBody2() {
        return linkBody2;
    }

    public String getLng() {
        return lng;
    }

    public int getMsgClickState() {
        return msgClickState;
    }

    /**
     * Creates the id once and reuses it. Later calls return the same string until setMsgId
     * replaces it.
     */
    public String getMsgId() {
        if (msgId != null)
            return msgId;
        // Post-increment uses the counter's current value and then advances it. With random
        // characters "a9Xk0Qz" and msgNum at 0, the id is "a9Xk0Qz-0" and msgNum becomes 1.
        msgId = randomString(7) + "-" + msgNum++;
        return msgId;
    }

    public String getMsgRecommend() {
        return msgRecommend;
    }

    public int getMsgState() {
        return msgState;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public int getNeedRetry() {
        return needRetry;
    }

    public String getNoteName() {
        return noteName;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public String getParam() {
        return param;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public String getPicurl() {
        return picurl;
    }

    public Praise getPraise() {
        return p;
    }

    public String getPrice() {
        return price;
    }

    public String getProvince() {
        return province;
    }

    public String getPush_type_url() {
        return push_type_url;
    }

    public String getQuitGroup() {
        return quitGroup;
    }

    public String getRecLen() {
        return recLen;
    }

    public String getRobotChatIndex() {
        return robotChatIndex;
    }

    public String getRobotChatResp() {
        return robotChatResp;
    }

    public String getRobotSessionId() {
        return robotSessionId;
    }

    public String getSendNick() {
        return sendNick;
    }

    public boolean getSent() {
        return isSent;
    }

    public String getSex() {
        return sex;
    }

    public String getSimpleJid() {
        int index = from.indexOf("@mk");
        String after = from;
        if (index != -1) {
            after = from.substring(0, index);
        }
        return after;
    }

    public int getSkill_id() {
        return skill_id;
    }

    public String getSubject() {
        return subject;
    }

    public SystemAward getSystemAward() {
        return award;
    }

    public String getTel() {
        return tel;
    }

    public String getThumb() {
        return thumb;
    }

    public Date getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public String getToNick() {
        return toNick;
    }

    public String getToavatar() {
        return toavatar;
    }

    public int getType() {
        return type;
    }

    public User getUser() {
        return user;
    }

    public int getWaiterType() {
        return waiterType;
    }

    public String getWaiter_giftid() {
        return waiter_giftid;
    }

    public String getWaiter_msg_type() {
        return waiter_msg_type;
    }

    /**
     * Hashes only msgId, generating it first if needed, so messages that equals finds equal always
     * hash alike.
     */
    @Override
    public int hashCode() {
        // getMsgId already stores the id it generates, so after this line msgId is non-null.
        if (msgId == null)
            msgId = getMsgId();
        return msgId.hashCode();
    }

    public boolean isFromHelper() {
        return fromHelper;
    }

    public boolean isNowUse() {
        return isNowUse;
    }

    public boolean isOfflineMessage() {
        return isOfflineMessage;
    }

    public boolean isPlazaat() {
        return isPlazaat;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public boolean isVoipSponsor() {
        return isVoipSponsor;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAtNick(String atNick) {
        this.atNick = atNick;
    }

    public void setAtUser(String atUser) {
        this.atUser = atUser;
    }

    public void setAtusers(ArrayList<User> atusers) {
        this.atusers = atusers;
    }

    public void setAudioFaceId(String audioFaceId) {
        audiofaceId = audioFaceId;
    }

    public void setBaishirequest_state(String baishirequest_state) {
        this.baishirequest_state = baishirequest_state;
    }

    public void setBall(Ball ball) {
        this.ball = ball;
    }

    public void setBarId(String barId) {
        this.barId = barId;
    }

    public void setBob(String bobData) {
        this.bobData = bobData;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setButtonList(ArrayList<ButtonInfo> buttonList) {
        this.buttonList = buttonList;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setCardStatus(int cardStatus) {
        this.cardStatus = cardStatus;
    }

    /**
     * A null argument is ignored and the current list is kept, so this setter can never clear cc.
     */
    public void setCc(LinkedList<String> stringList) {
        if (stringList != null)
            cc = stringList;
    }

    public void setChatFace(ChatFace chatFace) {
        this.chatFace = chatFace;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDelivered(boolean isDelivered) {
        this.isDelivered = isDelivered;
    }

    public void setDisplayDateText(String displayDateText) {
        this.displayDateText = displayDateText;
    }

    public void setDisplayed(boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public void setDynamicid(int dynamicid) {
        this.dynamicid = dynamicid;
    }

    public void setFaceTimeOrPhoneState(int faceTimeOrPhoneState) {
        this.faceTimeOrPhoneState = faceTimeOrPhoneState;
    }

    public void setFansNumber(String fans) {
        fansNumber = fans;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileLen(String fileLen) {
        this.fileLen = fileLen;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromAvatar(String avatar) {
        fromAvatar = avatar;
    }

    public void setFromHelper(boolean isFromHelper) {
        fromHelper = isFromHelper;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setFrozenBreak(String frozenBreak) {
        this.frozenBreak = frozenBreak;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setGifts(Gifts gifts) {
        g = gifts;
    }

    public void setGivecoins_state(String givecoins_state) {
        this.givecoins_state = givecoins_state;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIntimateid(String intimateid) {
        this.intimateid = intimateid;
    }

    public void setInviteapprence_state(String inviteapprence_state) {
        this.inviteapprence_state = inviteapprence_state;
    }

    public void setIqId(String iqId) {
        this.iqId = iqId;
    }

    public void setIsOffilneMessage(boolean isOfflineMessage) {
        this.isOfflineMessage = isOfflineMessage;
    }

    public void setIsSystem(String isSystem) {
        this.isSystem = isSystem;
    }

    public void setIsTopMsg(String isTopMsg) {
        this.isTopMsg = isTopMsg;
    }

    public void setIslast(String islast) {
        this.islast = islast;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLinkBody(String linkBody) {
        this.linkBody = linkBody;
    }

    public void setLinkBody2(String linkBody2) {
        this.linkBody2 = linkBody2;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMsgClickState(int msgClickState) {
        this.msgClickState = msgClickState;
    }

    /**
     * Changing the id changes equals and hashCode. A message already used as a HashMap key or
     * stored in a HashSet becomes unreachable there after the change.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgRecommend(String msgRecommend) {
        this.msgRecommend = msgRecommend;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setNeedRetry(int needRetry) {
        this.needRetry = needRetry;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setNowUse(boolean isNowUse) {
        this.isNowUse = isNowUse;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPlazaat(boolean isPlazaat) {
        this.isPlazaat = isPlazaat;
    }

    public void setPraise(Praise praise) {
        p = praise;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPush_type_url(String push_type_url) {
        this.push_type_url = push_type_url;
    }

    public void setQuitGroup(String quitGroup) {
        this.quitGroup = quitGroup;
    }

    public void setRecLen(String recLen) {
        this.recLen = recLen;
    }

    public void setRobot(boolean isRobot) {
        this.isRobot = isRobot;
    }

    public void setRobotChatIndex(String index) {
        this.robotChatIndex = index;
    }

    public void setRobotChatResp(String resp) {
        this.robotChatResp = resp;
    }

    public void setRobotSessionId(String robotSessionId) {
        this.robotSessionId = robotSessionId;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    /**
     * Only flips the flag; msgState is separate and is not updated here.
     */
    public void setSent(boolean isSent) {
        this.isSent = isSent;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSkill_id(int skill_id) {
        this.skill_id = skill_id;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSystemAward(SystemAward award) {
        this.award = award;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public void setToavatar(String toavatar) {
        this.toavatar = toavatar;
    }

    /**
     * Any int is accepted, including values from the status or send-state groups.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the reference, and copyFrom shares it with other messages, so changes to the User are
     * seen through all of them.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public void setVoipSponsor(boolean isVoipSponsor) {
        this.isVoipSponsor = isVoipSponsor;
    }

    public void setWaiterType(int waiterType) {
        this.waiterType = waiterType;
    }

    public void setWaiter_giftid(String waiter_giftid) {
        this.waiter_giftid = waiter_giftid;
    }

    public void setWaiter_msg_type(String waiter_msg_type) {
        this.waiter_msg_type = waiter_msg_type;
    }

    @Override
    public String toString() {
        // Reads msgId directly rather than through getMsgId, so printing never generates an id; an
        // unset id shows as null. Object fields print through their own toString, and null ones
        // print as "null". The random generator and the whole character table are included.
        return "Message [jid=" + jid + ", from=" + from + ", to=" + to + ", fromNick="
                + fromNick + ", toNick=" + toNick + ", title=" + title + ", msgId="
                + msgId + ", subject=" + subject + ", body=" + body + ", frozenBreak="
                + frozenBreak + ", date=" + date + ", time=" + time + ", type=" + type
                + ", phoneType=" + phoneType + ", fn=" + fn + ", tel=" + tel + ", lat="
                + lat + ", lng=" + lng + ", audiofaceId=" + audiofaceId + ", fileId="
                + fileId + ", fileName=" + fileName + ", fileSize=" + fileSize
                + ", filePath=" + filePath + ", fileLen=" + fileLen + ", recLen="
                + recLen + ", bobData=" + bobData + ", param=" + param + ", price="
                + price + ", gold=" + gold + ", code=" + code + ", cardStatus="
                + cardStatus + ", fromAvatar=" + fromAvatar + ", isOfflineMessage="
                + isOfflineMessage + ", isSent=" + isSent + ", isDelivered="
                + isDelivered + ", isDisplayed=" + isDisplayed + ", cc=" + cc
                + ", random=" + random + ", displayDateText=" + displayDateText
                + ", waiter_msg_type=" + waiter_msg_type + ", g=" + g + ", p="
                + p + ", award=" + award + ", linkBody=" + linkBody
                + ", linkBody2=" + linkBody2 + ", isPlazaat=" + isPlazaat + ", ball="
                + ball + ", user=" + user + ", chatFace=" + chatFace + ", waiter_giftid="
                + waiter_giftid + ", waiterType=" + waiterType + ", fansNumber="
                + fansNumber + ", orgLogo=" + orgLogo + ", push_type_url="
                + push_type_url + ", isNowUse=" + isNowUse + ", realType=" + realType
                + ", picurl=" + picurl + ", numbersAndLetters="
                + Arrays.toString(numbersAndLetters) + ", buttonList=" + buttonList
                + ", msgState=" + msgState + ", intimateid=" + intimateid + ", answer="
                + answer + ", fromHelper=" + fromHelper + ", gameInfo=" + gameInfo
                + ", chatType=" + chatType + ", chatBody=" + chatBody + ", friendsVer="
                + friendsVer + ", vip=" + vip + ", vauth=" + vauth + ", orgIdCard="
                + orgIdCard + ", dynamicid=" + dynamicid + ", isNotShowMoneyLimit="
                + isNotShowMoneyLimit + ", voiceIsRead=" + voiceIsRead
                + ", isMoneyLimit=" + isMoneyLimit + "]";
    }

    /**
     * Seeding with the current millisecond means messages built in the same millisecond get
     * identical random sequences. Their ids then share the seven-character prefix and differ only
     * by the msgNum suffix.
     */
    public Message() {
        random = new Random(System.currentTimeMillis());
    }

    public Message(String from) {
        // Field initializers, such as to = "" and the two dates, have already run before this
        // body. A null from passed here makes getSimpleJid throw later.
        this.from = from;
        random = new Random(System.currentTimeMillis());
    }

    public Message(String from, String to) {
        this.from = from;
        // Both values are stored as given, with no check for null or format; to replaces its ""
        // default.
        this.to = to;
        random = new Random(System.currentTimeMillis());
    }
}
