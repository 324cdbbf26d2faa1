/*
 * Parses the reply to picking up a thrown ball into a PickThrowBallBean. Result elements fill a
 * system ball, a user ball and a prop award, and each is attached to the pick bean when its
 * closing tag arrives. parseIQPackage resets the state and creates fresh beans.
 * processResultStartTag routes each element to a bean by name alone, whatever its parent, and
 * processEndTag links the finished beans. processEndDocument posts a PICK_THROWBALL event with
 * responseCode, the pick bean, and the vip_num and open_num values from an error element when
 * these are present.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.PickThrowBallBean;
import net.dalrira.SystemThrowBallBean;
import net.dalrira.ThrowBallPropAwardBean;
import net.dalrira.UserThrowBallBean;
import net.dalrira.Voiceintro;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

public class PickThrowBallParser extends BaseIQParser2 implements
        IQParseEventHandler.IQXmlParseEventCallback {

    private PickThrowBallBean pickBall;
    private SystemThrowBallBean systemBall;
    private UserThrowBallBean userBall;
    /**
     * Holds the name of the first result element started while this was empty, and is cleared when
     * an end tag of that name arrives.
     */
    private String currentTag = "";
    private ThrowBallPropAwardBean ballPropAward;
    private String distance;
    private String vipNum;
    private String openNum;

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.PICK_THROWBALL);
            // responseCode is the error code, or 0 when no error element was read.
            event.setResponseCode(responseCode);
            event.setData(pickBall);
            // vip_num and open_num are attached only when non-empty; otherwise data1 and data2 are
            // left unset.
            if (!TextUtils.isEmpty(vipNum)) {
                event.setData1(vipNum);
            }
            if (!TextUtils.isEmpty(openNum)) {
                event.setData2(openNum);
            }
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
            throws Exception {
        // These are reset per reply so values from an earlier error reply do not reach the next
        // event.
        this.responseCode = 0;
        vipNum = null;
        openNum = null;

        this.listener = listener;
        // Fresh beans per reply mean the pick bean only references sub-beans attached by this
        // reply's end tags.
        pickBall = new PickThrowBallBean();
        systemBall = new SystemThrowBallBean();
        userBall = new UserThrowBallBean();
        ballPropAward = new ThrowBallPropAwardBean();
        parseXml(iq, xml, this);
    }

    @Override
    public void processSetStartTag(String localName) {
    }

    @Override
    public void processGetStartTag(String localName) {
    }

    @Override
    public void processResultStartTag(String localName) {
        if (TextUtils.isEmpty(currentTag)) {
            currentTag = localName;
        }

        if ("balltype".equals(localName)) {
            // Non-numeric ball type text becomes 0.
            int balltype = NumericUtils.parseInt(readElementText(), 0);
            this.pickBall.setBalltype(balltype);
        } else if ("fileid".equals(localName)) {
            systemBall.setFileid(readElementText());
        } else if ("award_value".equals(localName)) {
            systemBall.setAward_value(readElementText());
        } else if ("award_type".equals(localName)) {
            systemBall.setAward_type(readElementText());
        } else if ("prop_time".equals(localName)) {
            systemBall.setProp_time(readElementText());
        } else if ("award_msg".equals(localName)) {
            systemBall.setAward_msg(readElementText());
        } else if ("username".equals(localName)) {
            String username = readElementText();
            // A "@mk" suffix is appended when absent: "12345" becomes "12345@mk" and "12345@mk" is
            // unchanged; contains means "@mk" anywhere in the name counts.
            if (!username.contains("@mk")) {
                username = username + "@mk";
            }
            userBall.setUsername(username);
        } else if ("nick".equals(localName)) {
            userBall.setNick(readElementText());
        } else if ("avatar".equals(localName)) {
            userBall.setAvatar(readElementText());
        } else if ("age".equals(localName)) {
            userBall.setAge(NumericUtils.parseInt(readElementText(), 0));
        } else if ("sex".equals(localName)) {
            userBall.setSex(readElementText());
        } else if ("vauthed".equals(localName)) {
            userBall.setVauthed(NumericUtils.parseInt(readElementText(), 0));
        } else if ("viplevel".equals(localName)) {
            userBall.setViplevel(NumericUtils.parseInt(readElementText(), 0));
        } else if ("address".equals(localName)) {
            userBall.setAddress(readElementText());
        } else if ("car_minifileid".equals(localName)) {
            userBall.setCar_minifileid(readElementText());
        } else if ("carname".equals(localName)) {
            userBall.setCarName(readElementText());
        } else if ("zodiac".equals(localName)) {
            userBall.setZodiac(readElementText());
        } else if ("famous".equals(localName)) {
            // The famous data comes from attributes of the famous element, not from its text.
            userBall.setFamousLevel(getAttValue("level"));
            userBall.setFamousName(getAttValue("name"));
            userBall.setFamousFileid(getAttValue("fileid"));
        } else if ("voiceintro".equals(localName)) {
            String url = "";

            // The newurl attribute is preferred; url is used only when newurl is null or empty.
            final String fileId = getAttValue("newurl");
            if (!TextUtils.isEmpty(fileId)) {
                url = fileId;
            } else {
                url = getAttValue("url");
            }

            final String temp = getAttValue("score");
            int score = 0;
            // A value is parsed only when it is non-empty and all digits: "85" gives 85, while
            // "8.5", "-3" or a missing attribute give 0. The same check applies to freq, vol,
            // timbre and tone below.
            if (temp != null && temp.length() > 0 && temp.matches("\\d*")) {
                score = NumericUtils.parseInt(temp, 0);
            }

            final String temp1 = getAttValue("freq");
            int freq = 0;
            if (temp1 != null && temp1.length() > 0 && temp1.matches("\\d*")) {
                freq = NumericUtils.parseInt(temp1, 0);
            }

            final String temp2 = getAttValue("vol");
            int vol = 0;
            if (temp2 != null && temp2.length() > 0 && temp2.matches("\\d*")) {
                vol = NumericUtils.parseInt(temp2, 0);
            }

            final String temp3 = getAttValue("timbre");
            int timbre = 0;
            if (temp3 != null && temp3.length() > 0 && temp3.matches("\\d*")) {
                timbre = NumericUtils.parseInt(temp3, 0);
            }

            final String temp4 = getAttValue("tone");
            int tone = 0;
            if (temp4 != null && temp4.length() > 0 && temp4.matches("\\d*")) {
                tone = NumericUtils.parseInt(temp4, 0);
            }

            final String audioLen = getAttValue("len");

            Voiceintro voiceintro = new Voiceintro();
            voiceintro.setVoiceFileUrl(url);
            voiceintro.setVoiceScore(score);
            voiceintro.setVoiceFreq(freq);
            voiceintro.setVoiceVol(vol);
            voiceintro.setVoiceTimbre(timbre);
            voiceintro.setVoiceTone(tone);
            // len has no digit check and relies on the parseInt fallback of 0.
            voiceintro.setAudioLen(NumericUtils.parseInt(audioLen, 0));

            userBall.setVoiceintro(voiceintro);
        } else if ("ball_prop".equals(localName)) {
            // Prop award attributes are stored as unparsed strings.
            ballPropAward.setProps_id(getAttValue("props_id"));
            ballPropAward.setFileid(getAttValue("fileid"));
            ballPropAward.setGlamour(getAttValue("glamour"));
            ballPropAward.setMoney(getAttValue("money"));
            ballPropAward.setMoney_type(getAttValue("money_type"));
            ballPropAward.setProps_name(getAttValue("props_name"));
        }
    }

    @Override
    public void processErrorStartTag(String localName) {
        if (localName.equals("error")) {
            // A missing or non-numeric code falls back to 0.
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            distance = getAttValue("distance");
            vipNum = getAttValue("vip_num");
            openNum = getAttValue("open_num");
        }
    }

    @Override
    public void processEndTag(String localName) {
        if (currentTag.equals(localName)) {
            currentTag = "";
        }
        // A sub-bean is attached only when its closing tag is seen, so a reply without user_ball
        // never calls setUserThrowBallBean.
        if ("system_ball".equals(localName)) {
            pickBall.setSystemThrowBallBean(systemBall);
        } else if ("user_ball".equals(localName)) {
            pickBall.setUserThrowBallBean(userBall);
        } else if ("ball_prop".equals(localName)) {
            pickBall.setThrowBallPropAwardBean(ballPropAward);
        }
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }
}
