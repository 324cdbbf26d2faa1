/*
 * Parses a medal list reply into ALMedal objects, each with its own MedalLevel list, and sends
 * them to the listener as a MEDAL_LIST event. This object is the callback given to parseXml. An
 * item start tag opens currentMedal with a new levels list, level tags append to that list, and
 * the item end tag attaches the levels and adds the medal. A process element fills a
 * MedalHourseLevelBean. At end of document the medals go to the listener, and if a listener exists
 * and a process element was seen, the bean is also posted on the default EventBus.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.medal.MedalHourseLevelBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.ALMedal;
import net.dalrira.MedalLevel;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MedalIQPackactParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    protected final String logTag = "MedalIQPackactParser";

    private final String itemTag = "item";
    /**
     * Holds completed medals only; a medal is added at its item end tag, not when it starts.
     */
    private ArrayList<ALMedal> medals;
    /**
     * The medal currently being built, shared between the item start and end callbacks.
     */
    ALMedal currentMedal;
    /**
     * Replaced at each item start tag so that every medal gets its own level list.
     */
    private ArrayList<MedalLevel> levels;
    /**
     * Stays null unless a process element appears, and that decides whether anything is posted on
     * EventBus.
     */
    private MedalHourseLevelBean hourseLevel;

    @Override
    protected void parseXml(IQ iq, String eventType,
                            IQParseEventHandler.IQXmlParseEventCallback callback) {
        // This only delegates to the base class.
        super.parseXml(iq, eventType, callback);
    }

    @Override
    public void parseIQPackage(IQ iq, String eventType,
                               XmppEventListener2 listener) throws Exception {
        // The medal list and hourseLevel are reset per stanza. levels is replaced when item
        // elements arrive, and hourseLevel is set only when a process element arrives.
        medals = new ArrayList<ALMedal>();
        hourseLevel = null;
        this.listener = listener;
        parseXml(iq, eventType, this);
    }

    @Override
    public void processStartDocument() {

    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String currentTag) {

    }

    @Override
    public void processSetStartTag(String currentTag) {

    }

    @Override
    public void processErrorStartTag(String currentTag) {

    }

    @Override
    public void processResultStartTag(String currentTag) {
        if (currentTag.equals(itemTag)) {
            levels = new ArrayList<MedalLevel>();
            currentMedal = new ALMedal();
            currentMedal.setId(getAttValue("id"));
            currentMedal.setAvatar(getAttValue("fileid"));//缩略图
            currentMedal.setAvatar2(getAttValue("fileid2"));//缩略图
            currentMedal.setName(getAttValue("name"));
            currentMedal.setCondition(getAttValue("desc"));
            currentMedal.setExp(getAttValue("exp"));//当前经验值
            currentMedal.setGlmour(getAttValue("glamour"));//当前魅力值
            currentMedal.setCurfileid(getAttValue("curfileid"));

            // lighten must parse to exactly 1 to count as active; a missing value or any other
            // value, such as "2", means inactive.
            boolean actived = NumericUtils.parseInt(getAttValue("lighten"), 0) == 1 ? true
                    : false;
            currentMedal.setActived(actived);//已经激活状态0：未激活；1：已激活

            // The same rule applies to canlight: "1" gives true and "" gives false.
            boolean conditionMet = NumericUtils.parseInt(getAttValue("canlight"), 0) == 1 ? true
                    : false;//是否满足激活条件

            // canLight and update are only ever set to true here, and only when the attribute text
            // is exactly "1"; otherwise the medal keeps its default.
            if (!TextUtils.isEmpty(getAttValue("canlight"))) {
                if (getAttValue("canlight").equals("1")) {
                    currentMedal.setCanLight(true);
                }
            }
            if (!TextUtils.isEmpty(getAttValue("canupgrade"))) {
                if (getAttValue("canupgrade").equals("1")) {
                    currentMedal.setUpdate(true);
                }
            }
            currentMedal.setConditionMet(conditionMet);
            currentMedal.setCurlevel(getAttValue("curlevel"));//当前激活的级别
            // type and process default to 0 when missing or non-numeric.
            currentMedal.medalType = NumericUtils.parseInt(getAttValue("type"), 0);
            currentMedal.medalProcess = NumericUtils.parseInt(getAttValue("process"), 0);
        }

        //item的子节点
        if (currentTag.equals("level")) {
            MedalLevel level = new MedalLevel();
            level.setLv(getAttValue("lv"));
            level.setDesc(getAttValue("desc"));
            level.setExp(getAttValue("exp"));
            level.setFileid(getAttValue("fileid"));
            level.setGlamour(getAttValue("glamour"));
            // Only the value 1 counts as lit; anything else, including a missing attribute,
            // explicitly sets false.
            if (NumericUtils.parseInt(getAttValue("lighten"), 0) == 1) {
                level.setLighten(true);
            } else {
                level.setLighten(false);
            }
            if (NumericUtils.parseInt(getAttValue("canlight"), 0) == 1) {
                level.setCanlight(true);
            } else {
                level.setCanlight(false);
            }
            // Requires levels to have been created by an item start tag, in this stanza or an
            // earlier one.
            levels.add(level);
        }

        if (currentTag.equals("process")) {
            // A new bean is created each time, so if several process elements appear the last one
            // wins.
            hourseLevel = new MedalHourseLevelBean();
            hourseLevel.setName(getAttValue("fame"));
            hourseLevel.setCurMedalCount(NumericUtils.parseInt(getAttValue("finish"), 0));
            hourseLevel.setNextLvNeedMedalCount(NumericUtils.parseInt(getAttValue("total"), 0));
        }
    }

    @Override
    public void processEndTag(String currentTag) {
        if (currentTag.equals(itemTag)) { // 当前勋章添加到勋章列表，准备解析下一枚勋章
            // Attaching at the end tag ensures every level child has been appended before the
            // medal is added.
            currentMedal.setLevelList(levels);
            addMedal(currentMedal);
        }
    }

    private void addMedal(ALMedal medal) {
        medals.add(medal);
    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        // Without a listener, neither the medal event nor the EventBus post happens.
        if (listener != null) {
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.MEDAL_LIST);
            // tell the listener the list is complete
            event.setData(medals);
            listener.onNewXmppEventPostRequest(event);
            if (hourseLevel != null) {
                EventBus.getDefault().post(hourseLevel);
            }
        }
    }
}
