/*
 * Reads one task-level detail response into a single MissionInfo. Every recognised tag writes its
 * text straight onto mission, so nested items are flattened and a later tag of the same name
 * overwrites an earlier one. onTagEnd does nothing. When the document ends, onStart passes mission
 * and statusCode to the callback.
 */
package net.jalvovia.get.parser;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.jalvovia.get.parser.base.BaseHttpInfoCallback;
import net.jalvovia.get.parser.base.BaseHttpParser;
import net.dalrira.MissionInfo;
import net.dorroria.BaseXmlParser;

public class TaskLevelInfoParser extends BaseHttpParser implements
        BaseXmlParser.XmlParseCallback {

    /**
     * Created fresh in each parseXmlPackage call and filled in place; it is the only result
     * object.
     */
    private MissionInfo mission;

    @Override
    public void onDocumentStart() {
    }

    @Override
    public void onDocumentEnd() {
        onStart();
    }

    @Override
    public void onTagStart(String name) {
        // item needs no handling, because there is only one mission to fill.
        if ("item".equals(name)) {

        } else if ("error".equals(name)) {
            // The error text becomes statusCode, which is passed to the callback.
            statusCode = NumericUtils.parseInt(this.readResponseText(), 120);
        } else if ("task_type".equals(name)) {
            mission.setId(NumericUtils.parseInt(this.readResponseText(), 0));
        } else if ("task_type_name".equals(name)) {
            mission.setTitle(this.readResponseText());
        } else if ("task_type_desc".equals(name)) {
            mission.setDesc(this.readResponseText());
        } else if ("step_status".equals(name)) {
            mission.setStatus(this.readResponseText());
        } else if ("task_activity".equals(name)) {
            // A value of 1 unlocks the task; any other value, such as 0, locks it.
            int locked = NumericUtils.parseInt(this.readResponseText(), 0);
            mission.setLocked(true);
            if (locked == 1) {
                mission.setLocked(false);
            }
        } else if ("task_step_id".equals(name)) {
            mission.setTask_step_id(this.readResponseText());
        } else if ("step_title".equals(name)) {
            mission.setStep_title(this.readResponseText());
        } else if ("step_award_desc".equals(name)) {
            mission.setStep_award_desc(this.readResponseText());
        } else if ("addgold".equals(name)) {
            mission.setAddgold(this.readResponseText());
        } else if ("addjindou".equals(name)) {
            mission.setAddjindou(this.readResponseText());
        } else if ("addglamour".equals(name)) {
            mission.setAddglamour(this.readResponseText());
        } else if ("step_status".equals(name)) {
            mission.setStatus(this.readResponseText());
        } else if ("step_activity".equals(name)) {
            // A value of 1 sets the step active; any other value clears it.
            int locked = NumericUtils.parseInt(this.readResponseText(), 0);
            mission.setStep_activity(false);
            if (locked == 1) {
                mission.setStep_activity(true);
            }
        } else if ("addexp".equals(name)) {
            mission.setAddexp(this.readResponseText());
        } else if ("redirect".equals(name)) {
            mission.setRedirect(this.readResponseText());
        } else if ("step_task_detail".equals(name)) {
            mission.setStep_task_detail(this.readResponseText());
        } else if ("step_difficulty".equals(name)) {
            mission.setStep_difficulty(NumericUtils.parseInt(
                    this.readResponseText(), 0));
        } else if ("addpoints".equals(name)) {
            mission.setAddpoints(this.readResponseText());
        } else if ("invite_type".equals(name)) {
            // Invite fields here go onto mission itself, not into a list of invites.
            mission.setInvite_type(this.readResponseText());
        } else if ("invite_redirect".equals(name)) {
            mission.setInvite_redirect(this.readResponseText());
        } else if ("invite_sum".equals(name)) {
            mission.setInvite_sum(this.readResponseText());
        } else if ("button".equals(name)) {
            // button, props and share are public fields on MissionInfo, assigned directly with no
            // setter.
            mission.button = this.readResponseText();
        } else if ("props".equals(name)) {
            mission.props = this.readResponseText();
        } else if ("share".equals(name)) {
            mission.share = this.readResponseText();
        }
    }

    /**
     * No end-tag handling is needed, because nothing is collected per element.
     */
    @Override
    public void onTagEnd(String name) {

    }

    @Override
    public void parseXmlPackage(String xmlPackage, BaseHttpInfoCallback l)
            throws Exception {
        reset(l);
        // A fresh mission is built after reset, so no fields carry over from an earlier package.
        mission = new MissionInfo();
        parseXml(xmlPackage, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (infoCallback != null) {
            infoCallback.onGetTaskLevelDetail(mission, statusCode);
        }
    }

}
