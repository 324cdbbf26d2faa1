/*
 * Parses a mini vcard IQ response into a DateRecords object and announces it. parseIQPackage
 * resets the per-response state and hands the IQ to parseXml with this object as the callback.
 * Result-type start tags then fill the record one field at a time, error start tags capture the
 * error code, and the end of the document calls dispatchEvent. Two boolean flags are set on the
 * interests and chat_pass start tags and cleared on their end tags; they decide whether nested
 * item and prop elements are collected. dispatchEvent posts an XMPP_GET_MINI_VCARD event to the
 * listener and sends a broadcast Intent built from the same record.
 */
package net.welvelix.parser.iq;

import android.content.Intent;
import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.alutils.BooleanUtils;
import com.elvavan.cnmeach.module.personalinfo.InterestItem;

import net.dalrira.DateRecords;
import net.dalrira.ReceiveGiftSettingBean;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MiniVcardParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    /**
     * Record built for the current response; it is replaced at the start of every parseIQPackage
     * call and read by dispatchEvent.
     */
    private DateRecords vcard;
    /**
     * Car names from the from_carname and touser_carname elements; they travel in the event as
     * extra data rather than inside the record.
     */
    private String fromCarName = "";
    private String toCarName = "";

    /**
     * 是否解析兴趣项
     */
    private boolean parsingInterests;
    /**
     * True between the chat_pass start and end tags; prop elements are turned into gift settings
     * only while it is set.
     */
    private boolean parsingChatPass;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        // Without a listener nothing happens: no event, no own-profile update and no broadcast.
        if (listener != null) {

            // 如果是自己的vcard, 刷新下婚恋状态
            if (App.myVcard.getJid().equals(vcard.getJid())) {
                // When the parsed jid matches the logged-in user's jid, only the marital status is
                // copied onto App.myVcard; its other fields are left alone.
                App.myVcard.getRelation().setMarStatus(vcard.getRelation().getMarStatus());
            }

            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.XMPP_GET_MINI_VCARD);
            event.setData(vcard);
            event.setResponseCode(responseCode);
            // toCarName goes in data1 and fromCarName in data2, so receivers must read them in
            // that order.
            event.setData1(toCarName);
            event.setData2(fromCarName);
            listener.onNewXmppEventPostRequest(event);

            // The same profile fields are also sent as a broadcast with action
            // GameRoomUserEntity.GameRoomUser, for receivers other than the XMPP listener.
            Intent intent = new Intent();
            intent.putExtra("age", vcard.getAge());
            intent.putExtra("avatar", vcard.getImageFileId());// 头像地址
            intent.putExtra("gender", vcard.getSex());
            intent.putExtra("nick", vcard.getNick());
            intent.putExtra("sign", vcard.getSig());
            intent.putExtra("userId", vcard.getJid());
            intent.putExtra("isConcern", vcard.isFavour());
            intent.setAction("GameRoomUserEntity.GameRoomUser");
            App.ctx.sendBroadcast(intent);
        }

    }

    @Override
    public void parseIQPackage(IQ iq, String currentNameSpace,
                               XmppEventListener2 listener) throws Exception {
        // Every value from a previous response is replaced here, so one parser instance can be
        // reused. The interests and chat_pass flags are not reset here; they are cleared by their
        // end tags in processEndTag.
        responseCode = 0;
        this.listener = listener;
        vcard = new DateRecords();
        fromCarName = "";
        toCarName = "";
        // parseXml calls back into the process* methods below, and processEndDocument then
        // dispatches the result.
        parseXml(iq, currentNameSpace, this);
    }

    @Override
    public void processEndDocument() {
        // Dispatch happens once per document, after every tag has been seen.
        dispatchEvent();
    }

    @Override
    public void processEndTag(final String tag) {


        //结束兴趣项的解析
        if ("interests".equals(tag)) {
            parsingInterests = false;
        }
        //结束群聊信息的解析
        else if ("chat_pass".equals(tag)) {
            parsingChatPass = false;
        }

    }

    @Override
    public void processErrorStartTag(final String tag) {
        if (tag.equals("error")) {
            // The code attribute is parsed with 0 as the default, the same value parseIQPackage
            // starts from.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processResultStartTag(final String tag) {


        // Each branch handles one element name, and a name with no branch is ignored. Text-valued
        // fields use readElementText, while marry, cusfam, item, chat_pass, prop and voiceTelPrice
        // are read from attributes.
        if (tag.equals("jid")) {
            vcard.setJid(readElementText());
        } else if (tag.equals("sex")) {
            vcard.setSex(readElementText());
        } else if (tag.equals("nick")) {
            vcard.setNick(readElementText());
        } else if ("notename".equals(tag)) {
            vcard.setNoteName(readElementText());
        } else if (tag.equals("avatar")) {
            vcard.setImageFileId(readElementText());
        } else if (tag.equals("vauthed")) {
            vcard.setVauthed(readElementText());
        } else if (tag.equals("viplevel")) {
            vcard.setViplevel(readElementText());
            // isVip is only ever switched on. A viplevel of 3 sets it to true, while 0 or
            // non-numeric text leaves the record's default.
            int vip = NumericUtils.parseInt(vcard.getViplevel(), 0);
            if (vip > 0) {
                vcard.setIsVip(true);
            }
        } else if (tag.equals("starlevel")) {
            vcard.setStarState(NumericUtils.parseInt(readElementText(), 0));
            // A star level above 0 also marks the record with halloffame "1"; a level of 0 leaves
            // it unset.
            if (vcard.getStarState() > 0) {
                vcard.setHalloffame("1");
            }
        } else if (tag.equals("famouslevel")) {

        } else if (tag.equals("meililevel")) {
            vcard.setGlobalGlmour(NumericUtils.parseInt(readElementText(), 0));
        } else if (tag.equals("nvshenlevel")) {
            vcard.setGlobalGreet(NumericUtils.parseInt(readElementText(), 0));

        } else if (tag.equals("org")) {
            vcard.setOrgName(readElementText());
        } else if (tag.equals("birthday")) {
            vcard.getBirthDay();
        } else if (tag.equals("favoured")) {
            vcard.setFavour(BooleanUtils.parse1(readElementText()));

        } else if (tag.equals("undisturbed")) {
            vcard.undisturbed = NumericUtils.parseInt(readElementText(), 0);
        } else if (tag.equals("inblacklist")) {
            vcard.inblacklist = BooleanUtils.parseTrue(readElementText());
        } else if (tag.equals("blackme")) {
            vcard.blackme = BooleanUtils
                    .parseTrue(readElementText());
        } else if (tag.equals("marry")) {
            // All relation data comes from attributes of the marry element; status, level and days
            // are parsed with 0 as the default.
            vcard.getRelation().setMarryId(getAttValue("id"));
            vcard.getRelation().setMarStatus(
                    NumericUtils.parseInt(getAttValue("status"),
                            0));
            vcard.getRelation().setMarryLevel(
                    NumericUtils.parseInt(getAttValue("level"),
                            0));
            vcard.getRelation().setLoverJid(getAttValue("lover"));
            vcard.getRelation().setLoverAvatar(getAttValue("avatar"));
            vcard.getRelation().setLoverActor(getAttValue("actor"));
            vcard.getRelation().setApplicant(getAttValue("applicant"));
            vcard.getRelation().setDesc(getAttValue("desc"));
            vcard.getRelation().setColor(getAttValue("color"));
            vcard.getRelation().setDays(
                    NumericUtils.parseInt(getAttValue("days"), 0));
        } else if ("chatsences".equals(tag)) {
            vcard.setChatsences(NumericUtils.parseInt(readElementText(), 0));
        } else if ("from_carname".equals(tag)) {
            fromCarName = readElementText();
        } else if ("touser_carname".equals(tag)) {
            toCarName = readElementText();
        } else if ("cusfam".equals(tag)) {
            // Both values come from attributes of cusfam; its element text is not read.
            vcard.setBorder(getAttValue("border"));
            vcard.setFamname(getAttValue("famname"));
        } else if ("age".equals(tag)) {
            vcard.setAge(readElementText());
        } else if ("province".equals(tag)) {
            vcard.setProvince(readElementText());
        } else if ("city".equals(tag)) {
            vcard.setCity(readElementText());
        } else if ("online".equals(tag)) {
            String onlineStr = readElementText();
            // An empty online element leaves isOnline untouched. Otherwise only the exact text
            // "true" gives true, so "1" or "TRUE" gives false.
            if (!TextUtils.isEmpty(onlineStr)) {
                vcard.setIsOnline(onlineStr.equals("true"));
            }

        }
        //开始解析兴趣项
        else if ("interests".equals(tag)) {
            parsingInterests = true;
        }
        //分别解析兴趣项
        else if ("item".equals(tag)) {
            // Items outside an interests section are skipped. Each item inside one adds an
            // InterestItem in document order, with its id (default 0) and name taken from
            // attributes.
            if (parsingInterests) {
                InterestItem item = new InterestItem();

                item.setId(NumericUtils.parseInt(getAttValue("id"), 0));
                item.setName(getAttValue("name"));

                vcard.getmInterestItems().add(
                        item
                );
            }
        }
        //解析个性签名
        else if ("sig".equals(tag)) {
            vcard.setSig(readElementText());

        }
        //开始解析群聊信息
        else if ("chat_pass".equals(tag)) {
            // The pass attribute is stored, then the flag is set so that the following prop
            // children are collected.
            vcard.setChat_pass(getAttValue("pass"));
            parsingChatPass = true;

        }
        //分别解析每一个礼物
        else if ("prop".equals(tag)) {
            // Each prop inside chat_pass appends one ReceiveGiftSettingBean built from its
            // attributes; a prop outside chat_pass is ignored.
            if (parsingChatPass) {
                ReceiveGiftSettingBean bean = new ReceiveGiftSettingBean();
                bean.setProp_id(getAttValue("prop_id"));
                bean.setProp_name(getAttValue("prop_name"));
                bean.setFileid(getAttValue("fileid"));
                bean.setMoney(getAttValue("money"));
                bean.setMoney_type(getAttValue("money_type"));
                vcard.getGiftSettingList().add(
                        bean
                );
            }
        }
        //是否为匿身用户
        else if ("is_secret".equals(tag)) {
            vcard.setIsSecret(readElementText());
        }
        //是否为开启陌生女头像
        else if ("open_trangerpic".equals(tag)) {
            vcard.setOpen_trangerpic(readElementText());
        }
        //气泡fileid
        else if ("qipao_fileid".equals(tag)) {
            // The colour comes from the attribute and the file id from the element text of the
            // same element; to_qipao_fileid below follows the same pattern.
            vcard.setQipao_text_color(getAttValue("color"));
            vcard.setQipao_fileid(readElementText());
        }
        //他人查看 对我的气泡fileid
        else if ("to_qipao_fileid".equals(tag)) {
            vcard.setTo_qipao_text_color(getAttValue("color"));
            vcard.setTo_qipao_fileid(readElementText());
        }
        //好友关系
        else if ("isFriend".equals(tag)) {
            vcard.setIsfriend(readElementText());
        }
        //语音接听费用
        else if ("voiceTelPrice".equals(tag)) {
            // Fills the voice price object the record already holds; all three values are
            // attribute strings kept unparsed.
            vcard.getVoipTelPriceBean().setVoice_money_type(getAttValue("voice_money_type"));
            vcard.getVoipTelPriceBean().setVoice_money(getAttValue("voice_money"));
            vcard.getVoipTelPriceBean().setVoice_tel_lock(getAttValue("voice_tel_lock"));

        }


    }

    /**
     * Get and set request tags and the document start need no handling for this response.
     */
    @Override
    public void processGetStartTag(String tag) {

    }

    @Override
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processStartDocument() {

    }

}
