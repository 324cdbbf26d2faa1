/*
 * Collects the child elements of an organization plaza set IQ into per-packet fields and, once the
 * document ends, assembles them into one Tweet marked as new. processSetStartTag fills the fields
 * tag by tag, and processEndDocument calls dispatchEvent. dispatchEvent builds the Tweet and, only
 * when the group element's text is "1", hands it to the XmppListener and broadcasts
 * ACTION_PLAZA_RECEIVE_SYSTEM_TWEET through App.ctx. All state lives in instance fields, so
 * parseIQPackage resets every one of them to its declared default before calling parseXml.
 */
package net.welvelix.parser.iq;

import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.piazza.MagicItem;
import com.elvavan.cnmeach.module.piazza.OrgRedPacketBean;
import com.elvavan.cnmeach.module.piazza.Tweet;
import com.elvavan.cnmeach.module.piazza.VoiceFlowers;

import net.dalrira.Car;
import net.dalrira.Skill;
import net.dalrira.TweetGame;
import net.dalrira.TweetTruewords;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class OrganizationsPlazaNewMessageParser extends BaseIQParser implements net.welvelix.parser.iq.IQParseEventHandler.IQXmlParseEventCallback {

    private final String parserName = "OrganizationsPlazaNewMessageParser";
    Tweet tweet = null;
    long id = 0;
    String jid = "";
    String sex = "";
    String viplevel = "";
    String body = "";
    String vauthed = "";
    String nick = "";
    String avatar = "";
    String time = "";
    String color = "";
    String color2 = "";
    String topmost = "";
    String type3 = "";
    String level = "";
    String birthday = "";
    String notify = "";
    String title = "";
    String titleColor = "";
    String coming = "";
    String subtype = "";
    int raining = 0;
    String giftId = null;
    MagicItem magicItem = null;
    String halloffame = null;
    int starLevel;
    String group = null;
    /**
     * These two default to the string "0" rather than empty, and parseIQPackage restores that same
     * default.
     */
    String meililevel = "0";
    String nvshenlevel = "0";
    String orgName = "";
    TweetGame game = null;//小游戏
    TweetTruewords truewords = null;//真心话大冒险
    String audioUrl = null;//录音地址
    String audioLen = null;//录音长度
    String isKge = null;
    String playCount;
    String heartCount;
    String orgId = null;//组织id
    String identify = null;
    String identifyColor = null;
    private String marryId;
    private VoiceFlowers voiceFlowers = null;
    int idCard = 0;
    int animate;
    int famousLevel;
    String palaceSendNick = null;
    String palaceSendAvatar = null;
    String palaceRecvNick = null;
    String palaceRecvAvatar = null;
    String qixiSendNick = null;
    String qixiRecvNick = null;
    String qixiSendAvatar = null;
    String qixiRecvAvatar = null;
    TweetGame newGame = null;
    String bubble;
    private String isCopitop;
    private String otherNick;
    private String otherAvatar;
    private String actor;

    String border = "";
    String famName = "";
    int fameLevel = 0;
    String userPetId = "";
    String petFileId = "";
    String carNum = "";
    String carNumType = "";
    private String saddle;
    String carMiniFileId;
    Car saddleCar;
    Skill skill;
    boolean isDoubleCar;
    String packetId = "";
    String effect = "";
    String orgRank;
    String orgFlagName;
    /**
     * Starts at -1, but an orgname element parses org_flagid through NumericUtils.parseInt with a
     * default of 0, so -1 survives only when no orgname element arrived.
     */
    int orgFlagId = -1;
    String orgPosition;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            // The Tweet is built whenever a listener is set, even when the group check below then
            // rejects it; saddleCar and skill go in through the constructor rather than setters.
            tweet = new Tweet(id, jid, viplevel, vauthed, nick, avatar, time, color, body, topmost, type3, level, birthday, saddleCar, skill);
            tweet.setNotify(notify);
            tweet.setTitle(title);
            tweet.setTitlecolor(titleColor);
            tweet.setMagicItem(magicItem);
            tweet.setComing(coming);
            tweet.setSubtype(subtype);
            // Every tweet from this parser is flagged new with magic play off, whatever the packet
            // contains.
            tweet.setNew(true);
            tweet.setMagicPlay(false);
            tweet.setRaining(raining);
            tweet.setGiftid(giftId);
            tweet.setHalloffame(halloffame);
            tweet.setMeililevel(meililevel);
            tweet.setNvshenlevel(nvshenlevel);
            tweet.setOrgname(orgName);
            tweet.setTweetGame(game);
            tweet.setTweetTruewords(truewords);
            tweet.setStarState(starLevel);
            tweet.setAudioLen(audioLen);
            tweet.setIsKge(isKge);
            tweet.setAudioUrl(audioUrl);
            tweet.setOrgId(orgId);
            tweet.setIdentify(identify);
            tweet.setIdentifyColor(identifyColor);
            tweet.setVoiceFlowers(voiceFlowers);
            tweet.setIdCard(idCard);
            tweet.setAnimate(animate);
            tweet.setFamouslevel(famousLevel);
            tweet.setPalaceSendNick(palaceSendNick);
            tweet.setPalaceSendAvatar(palaceSendAvatar);
            tweet.setCar_minifileid(carMiniFileId);
            tweet.setSaddle(saddle);
            tweet.setPalaceRecvNick(palaceRecvNick);
            tweet.setPalaceRecvAvatar(palaceRecvAvatar);
            tweet.setFameLv(fameLevel);
            tweet.setBorder(border);
            tweet.setFamname(famName);
            tweet.setPlayCount(playCount);
            tweet.setHeartCount(heartCount);
            tweet.bubble = bubble;
            tweet.setQixiRecvAvatar(qixiRecvAvatar);
            tweet.setQixiRecvNick(qixiRecvNick);
            tweet.setQixiSendAvatar(qixiSendAvatar);
            tweet.setQixiSendNick(qixiSendNick);
            tweet.setColor2(color2);
            tweet.setSex(sex);
            tweet.setActor(actor);
            tweet.setMarryId(marryId);
            tweet.otherAvatar = otherAvatar;
            tweet.otherNick = otherNick;
            tweet.isCopitop = isCopitop;
            tweet.maoXianGame = newGame;
            tweet.setUser_petid(userPetId);
            tweet.setPet_fileid(petFileId);
            tweet.setCarnum(carNum);
            tweet.setCarnum_type(carNumType);
            tweet.isDoubleCar = isDoubleCar;
            tweet.setOrgrank(orgRank);
            tweet.setOrgFlagName(orgFlagName);
            tweet.setOrgFlagId(orgFlagId);
            tweet.setOrgPosition(orgPosition);

            // A red packet bean is always attached; without an org_redpacket element its packetid
            // and effect are the empty strings set in parseIQPackage.
            OrgRedPacketBean orgRedPacketBean = new OrgRedPacketBean();
            orgRedPacketBean.setPacketid(packetId);
            orgRedPacketBean.setEffect(effect);
            tweet.setOrgRedPacketBean(orgRedPacketBean);
            // Example: group text "1" delivers the tweet and sends the broadcast, while "0" or a
            // missing group element delivers nothing.
            if (!StringUtil.isNull(group) && group.equals("1")) {
                tweet.setGroup(group);
                listener.onJxaOrganizationPlazaJxaNewmessage(tweet);
                // The broadcast goes out after the listener call and carries only the action, no
                // extras.
                Intent mIntent = new Intent(Events.ACTION_PLAZA_RECEIVE_SYSTEM_TWEET);
                App.ctx.sendBroadcast(mIntent);
            }
        }
    }

    @Override
    public void parseIQPackage(IQ iQPackage, String nameSpace, XmppListener listener) throws Exception {
        super.parseIQPackage(iQPackage, nameSpace, listener);
        type = iQPackage.getType();
        this.listener = listener;
        // Each field is reassigned because the parser object keeps its values; without this, a
        // packet lacking a voice element would reuse the previous packet's audioUrl.
        tweet = null;
        actor = "";
        marryId = "";
        id = 0;
        jid = "";
        sex = "";
        viplevel = "";
        body = "";
        vauthed = "";
        nick = "";
        avatar = "";
        time = "";
        color = "";
        color2 = "";
        topmost = "";
        type3 = "";
        level = "";
        birthday = "";
        notify = "";
        title = "";
        titleColor = "";
        coming = "";
        subtype = "";
        raining = 0;
        giftId = null;
        magicItem = null;
        halloffame = null;
        starLevel = 0;
        group = null;
        meililevel = "0";
        nvshenlevel = "0";
        orgName = "";
        game = null;//小游戏
        truewords = null;//真心话大冒险
        audioUrl = null;//录音地址
        audioLen = null;//录音长度
        isKge = null;
        playCount = null;
        heartCount = null;
        orgId = null;//组织id
        identify = null;
        identifyColor = null;
        voiceFlowers = null;
        idCard = 0;
        animate = 0;
        famousLevel = 0;
        palaceSendNick = null;
        palaceSendAvatar = null;
        palaceRecvNick = null;
        palaceRecvAvatar = null;
        qixiSendNick = null;
        qixiRecvNick = null;
        qixiSendAvatar = null;
        qixiRecvAvatar = null;
        newGame = null;
        saddleCar = null;
        skill = null;
        packetId = "";
        effect = "";
        saddle = null;
        bubble = null;
        carMiniFileId = null;
        border = "";
        famName = "";
        fameLevel = 0;
        userPetId = "";
        petFileId = "";
        carNum = "";
        carNumType = "";
        orgRank = null;
        orgFlagName = null;
        // Restores the same -1 as the declaration, so an absent orgname element still shows as -1.
        orgFlagId = -1;
        orgPosition = null;
        isDoubleCar = false;
        isCopitop = null;
        otherNick = null;
        otherAvatar = null;
        parseXml(iQPackage, nameSpace, this);


    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tagName) {
    }

    @Override
    public void processErrorStartTag(String tagName) {
    }

    @Override
    public void processGetStartTag(String tagName) {
    }

    @Override
    public void processResultStartTag(String tagName) {
    }

    @Override
    public void processSetStartTag(String tagName) {
        // Only set-type start tags are handled, and the first matching branch wins.
        if (tagName.equals("id")) {
            // Long.parseLong throws NumberFormatException on null or non-numeric text, which stops
            // the parse before any tweet is dispatched.
            id = Long.parseLong(readElementText());
        } else if (tagName.equals("body")) {
            body = readElementText();
        } else if (tagName.equals("jid")) {
            jid = readElementText();
        } else if (tagName.equals("sex")) {
            sex = readElementText();
        } else if (tagName.equals("viplevel")) {
            viplevel = readElementText();
        } else if (tagName.equals("vauthed")) {
            vauthed = readElementText();
        } else if (tagName.equals("nick")) {
            nick = readElementText();
        } else if (tagName.equals("avatar")) {
            avatar = readElementText();
        } else if (tagName.equals("time")) {
            time = readElementText();
        } else if (tagName.equals("color")) {
            color = readElementText();
        } else if (tagName.equals("color2")) {
            color2 = readElementText();
        } else if (tagName.equals("topmost")) {
            topmost = readElementText();
        } else if (tagName.equals("type")) {
            // The element named type is stored in type3 because the inherited type field holds the
            // IQ type.
            type3 = readElementText();
        } else if (tagName.equals("level")) {
            level = readElementText();
        } else if (tagName.equals("birthday")) {
            birthday = readElementText();
        } else if (tagName.equals("notify")) {
            notify = readElementText();
        } else if (tagName.equals("title")) {
            // The title element supplies two values: its color attribute becomes titleColor and
            // its text becomes the title.
            titleColor = getAttValue("color");
            title = readElementText();
        } else if (tagName.equals("coming")) {
            // The coming element's ani attribute becomes animate and its text becomes coming.
            animate = NumericUtils.parseInt(getAttValue("ani"), 0);
            coming = readElementText();
        } else if (tagName.equals("subtype")) {
            subtype = readElementText();
        } else if (tagName.equals("redpacket")) {
            String att = getAttValue("raining");
            // raining keeps 0 when the attribute is missing, while a present non-numeric value
            // makes Integer.parseInt throw.
            if (!StringUtil.isNull(att)) {
                raining = Integer.parseInt(att);
            }
        } else if (tagName.equals("gift")) {
            giftId = getAttValue("id");
            getAttValue("gold");
        }
        else if (tagName.equals("doublecar")) {
            // The presence of a doublecar element alone sets isDoubleCar; its attributes fill the
            // copitop flag and the other party's nick and avatar.
            isDoubleCar = true;
            isCopitop = getAttValue("is_copitop");
            otherNick = getAttValue("other_nick");
            otherAvatar = getAttValue("other_avatar");
        } else if (tagName.equals("userpet")) {
            userPetId = getAttValue("user_petid");
            petFileId = getAttValue("pet_fileid");
        } else if (tagName.equals("car_info")) {
            carNum = getAttValue("carnum");
            carNumType = getAttValue("carnum_type");
        }
        else if (tagName.equals("gongdian")) {
            palaceSendNick = getAttValue("sendnick");
            palaceSendAvatar = getAttValue("sendavatar");
            palaceRecvNick = getAttValue("recvnick");
            palaceRecvAvatar = getAttValue("recvavatar");
        } else if (tagName.equals("qixi")) {
            qixiSendNick = getAttValue("sendnick");
            qixiSendAvatar = getAttValue("sendavatar");
            qixiRecvNick = getAttValue("recvnick");
            qixiRecvAvatar = getAttValue("recvavatar");
        } else if (tagName.equals("magic")) {
            // These locals shadow the fields of the same names, so a magic element's id, jid,
            // nick, sex and avatar never replace the tweet's own sender fields.
            String id = getAttValue("id");
            String jid = getAttValue("jid");
            String nick = getAttValue("nick");
            String desc = getAttValue("desc");
            String sex = getAttValue("sex");
            String avatar = getAttValue("avatar");
            String ani = getAttValue("ani");
            magicItem = new MagicItem(id, jid, nick, desc, sex, avatar, ani);
            // The server id is remapped: "7" becomes "23", "8" becomes "24" and "9" becomes "26";
            // any other id is kept as sent.
            if (magicItem.getId().equals("7")) {
                magicItem.setId("23");
            } else if (magicItem.getId().equals("8")) {
                magicItem.setId("24");
            } else if (magicItem.getId().equals("9")) {
                magicItem.setId("26");
            }

            // A non-empty ani then overrides the remapped id: for id "8" with ani "1" the result
            // is first "24", then "7"; with ani "3" it stays "24".
            if (!TextUtils.isEmpty(ani)) {
                if ("1".equals(ani)) {
                    magicItem.setId("7");
                } else if ("2".equals(ani)) {
                    magicItem.setId("8");
                }
            }

        } else if (tagName.equals("halloffame")) {
            halloffame = readElementText();
        } else if (tagName.equals("famlv")) {
            border = getAttValue("border");
            famName = getAttValue("famname");
            // famlv supplies border and famname from attributes and the fame level from its text.
            fameLevel = NumericUtils.parseInt(readElementText(), 0);
        } else if (tagName.equals("starlevel")) {
            starLevel = NumericUtils.parseInt(readElementText(), 0);
        } else if (tagName.equals("group")) {
            group = readElementText();
        } else if (tagName.equals("meililevel")) {
            meililevel = readElementText();
        } else if (tagName.equals("nvshenlevel")) {
            nvshenlevel = readElementText();
        } else if (tagName.equals("orgname")) {
            // Besides the org name text, this element carries rank, flag name, flag id and
            // position as attributes.
            orgRank = getAttValue("orgrank");
            orgFlagName = getAttValue("org_flagname");
            orgFlagId = NumericUtils.parseInt(getAttValue("org_flagid"), 0);
            orgPosition = getAttValue("org_position");
            orgName = readElementText();
        } else if (tagName.equals("game")) {
            //小游戏
            String gameType = getAttValue("type");
            String arg1 = getAttValue("arg1");
            // A missing type or arg1 falls back to 1, so type absent with arg1 "3" yields
            // TweetGame(1, 3); a non-numeric value throws.
            int gameTypeValue = !StringUtil.isNull(gameType) ? Integer.parseInt(gameType) : 1;
            int arg1Value = !StringUtil.isNull(arg1) ? Integer.parseInt(arg1) : 1;
            game = new TweetGame(gameTypeValue, arg1Value);
        } else if (tagName.equals("newgame")) {
            //发现广场新游戏
            String gameType = getAttValue("type");
            String arg1 = getAttValue("arg1");
            int gameTypeValue = !StringUtil.isNull(gameType) ? Integer.parseInt(gameType) : 1;
            int arg1Value = !StringUtil.isNull(arg1) ? Integer.parseInt(arg1) : 1;
            // Parsed the same way as game but kept in newGame, which dispatchEvent stores as
            // maoXianGame.
            newGame = new TweetGame(gameTypeValue, arg1Value);
        } else if (tagName.equals("truewords")) {
            //真心话大冒险
            String q = getAttValue("q");
            String attacker = getAttValue("attacker");
            String attackerNick = getAttValue("attackernick");
            String defenser = getAttValue("defenser");
            String defenserNick = getAttValue("defensernick");
            truewords = new TweetTruewords(q, attacker, attackerNick, defenser, defenserNick);
        } else if (tagName.equals("voice")) {
            //录音
            audioLen = getAttValue("len");
            // praisecount is stored as heartCount, and the element text is the audio URL.
            playCount = getAttValue("playcount");
            heartCount = getAttValue("praisecount");
            bubble = getAttValue("bubble");
            isKge = getAttValue("isKge");
            audioUrl = readElementText();
        } else if (tagName.equals("orgid")) {
            orgId = readElementText();
        } else if (tagName.equals("identify")) {
            identify = readElementText();
            // The text is the identify label and the color attribute is kept separately as
            // identifyColor.
            identifyColor = getAttValue("color");
        } else if (tagName.equals("voiceflower")) {
            //录音的花
            voiceFlowers = new VoiceFlowers();
            // The flower count is parsed as a long; sender and receiver are stored as file ids.
            voiceFlowers.setFlowers(NumericUtils.parseLong(getAttValue("flowers"), 0));
            voiceFlowers.setSenderFileId(getAttValue("sender"));
            voiceFlowers.setReceiverFileId(getAttValue("receiver"));
        } else if (tagName.equals("idcard")) {
            idCard = NumericUtils.parseInt(readElementText(), 0);
        } else if (tagName.equals("car_minifileid")) {
            carMiniFileId = readElementText();
        } else if (tagName.equals("famouslevel")) {
            famousLevel = NumericUtils.parseInt(readElementText(), 0);
        } else if (tagName.equals("saddle")) {
            // The saddle name is kept twice: in a Car passed to the Tweet constructor and as the
            // string given to setSaddle.
            saddleCar = new Car();
            saddleCar.setcName(getAttValue("name"));
            saddle = getAttValue("name");
        } else if (tagName.equals("skill")) {
            // Only skid and fromavatar are copied onto the Skill.
            skill = new Skill();
            skill.setSkid(getAttValue("skid"));
            skill.setFromavatar(getAttValue("fromavatar"));
        } else if ("saddle".equals(tagName)) {
            saddle = getAttValue("name");
        } else if ("wed".equals(tagName)) {
            // wed supplies the marryid and actor that dispatchEvent sets on the tweet.
            marryId = getAttValue("marryid");
            actor = getAttValue("actor");
        } else if ("org_redpacket".equals(tagName)) {
            // These values feed the OrgRedPacketBean that dispatchEvent builds.
            packetId = getAttValue("packetid");
            effect = getAttValue("effect");
        }
    }

    @Override
    public void processStartDocument() {
    }
}
