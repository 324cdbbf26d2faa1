/*
 * Builds a Relation, covering marriage, protectors, master, apprentices and sworn group, from a
 * relation IQ response and posts it to a listener. parseIQPackage resets state, stores the
 * listener and hands the XML to parseXml with this object as callback. Start tags fill Relation or
 * Intimate fields, and "user" tags go to the protector or apprentice list according to the
 * inProtector and inApprentice flags. At document end the Intimate is attached and dispatchEvent
 * posts a GET_USER_HOME_RELATIVE event with responseCode.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.dalrira.Relation;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.XmppEventListener2;

/**
 * 用户主页关系信息解析 包含 婚姻 守护 师徒 结拜等信息
 */
public class UserHomeRelationParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private final String errorTag102 = "error";

	private Relation relation;

	/**
	 * Collects the jiebai and fellow data and is attached to relation only at document end.
	 */
	private Intimate intimate;

	/**
	 * Route "user" tags; inProtector is checked first, so it wins if both flags are set.
	 */
	private boolean inProtector;
	private boolean inApprentice;

	public UserHomeRelationParser() {
	}

	/**
	 * 将解析后的 relation 派发给监听者.
	 */
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		if (listener == null) {
			return;
		}

		ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_USER_HOME_RELATIVE);
		event.setResponseCode(responseCode);
		event.setData(relation);

		listener.onNewXmppEventPostRequest(event);

	}

	@Override
	public void parseIQPackage(net.calnovan.IQ iq, String xml, XmppEventListener2 listener)
			throws Exception {
		// Reset before parsing so a reused parser does not keep an earlier Relation, Intimate or
		// flags; responseCode starts at 0.
		relation = null;
		intimate = null;
		inProtector = false;
		inApprentice = false;
		responseCode = 0;
		relation = new Relation();
		intimate = new Intimate();
		this.listener = listener;
		parseXml(iq, xml, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		// Attached here, before dispatchEvent, so jiebai and fellow data from anywhere in the
		// document are included.
		relation.setIntimate(intimate);
		dispatchEvent();
	}

	@Override
	public void processGetStartTag(String tagName) {

	}

	@Override
	public void processSetStartTag(String tagName) {

	}

	@Override
	public void processErrorStartTag(String tagName) {
		if (tagName.equals(errorTag102)) {
			responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processResultStartTag(String tagName) {
		if ("jid".equals(tagName)) {
			relation.setJid(readElementText());
		} else if ("marry".equals(tagName)) {
			relation.setMarryId(getAttValue("id"));
			relation.setMarStatus(NumericUtils
					.parseInt(getAttValue("status"), 0));
			relation.setMarryLevel(NumericUtils.parseInt(
					getAttValue("level"), 0));
			// The stone id is also set by the protector tag's "stoneid", so whichever of the two
			// tags comes later wins.
			relation.setStoneId(getAttValue("stone"));
			relation.setLoverJid(getAttValue("lover"));
			relation.setLoverAvatar(getAttValue("avatar"));
			relation.setLoverActor(getAttValue("actor"));
			relation.setApplicant(getAttValue("applicant"));
			relation.setDesc(getAttValue("desc"));
			relation.setColor(getAttValue("color"));
			relation.setDays(NumericUtils.parseInt(getAttValue("days"), 0));
		} else if ("protector".equals(tagName)) {
			inProtector = true;
			relation.setProtectCount(NumericUtils.parseInt(
					getAttValue("count"), 0));
			// These flags are true only for the exact value "true"; absent or other values give
			// false.
			relation.setMineProtect("true".equals(getAttValue("mine")));
			relation.setOtherProtect("true".equals(getAttValue("other")));
			relation.setStoneId(getAttValue("stoneid"));
			relation.setStoneLevel(NumericUtils.parseInt(
					getAttValue("protectlev"), 0));
			relation.setStoneStatus(NumericUtils.parseInt(
					getAttValue("stonestate"), 0));
			relation.setProtectThis("true".equals(getAttValue("protectto")));

		} else if ("user".equals(tagName)) {
			if (inProtector) {
				User user = new User();
				// This local Relation shadows the field, which is why the protector list is
				// reached through this.relation below.
				Relation relation = new Relation();
				user.setJid(getAttValue("jid"));
				user.setmAvatar(getAttValue("avatar"));
				relation.setLevel(NumericUtils.parseInt(getAttValue("level"), 0));
				relation.setProtectDays(NumericUtils.parseInt(getAttValue("days"), 0));
				user.setRelation(relation);
				// The same "level" attribute is stored both on the protector's Relation and in
				// protectLevel.
				user.protectLevel = NumericUtils.parseInt(getAttValue("level"), 0);
				this.relation.getProtectorList().add(user);
			} else if (inApprentice) {
				User user = new User();
				user.setJid(getAttValue("jid"));
				user.setmAvatar(getAttValue("avatar"));
				this.relation.getApprentice().add(user);
			}
		} else if ("master".equals(tagName)) {
			relation.setMasterJid(getAttValue("jid"));
			relation.setMasterNickname(getAttValue("nick"));
			relation.setMasterAvatar(getAttValue("avatar"));
			String viplevel = getAttValue("viplevel");
			// The master's VIP level is applied only when non-empty and all digits; otherwise it
			// keeps its previous value.
			if (!StringUtil.isEmpty(viplevel) && viplevel.matches("\\d*")) {
				relation.setMasterViplevel(NumericUtils.parseInt(viplevel, 0));
			}
			relation.setMasterHalloffame(getAttValue("halloffame"));
			relation.setMasterStarState(NumericUtils.parseInt(
					getAttValue("starlevel"), 0));
			relation.setMasterBirthDay(getAttValue("birthday"));
			
		} else if ("jiebai".equals(tagName)) {
			intimate.setId(getAttValue("id"));
			intimate.setName(getAttValue("name"));
			intimate.setStatus(getAttValue("status"));
			intimate.setCallName(getAttValue("callname"));
			intimate.setIsMeJoin(NumericUtils.parseInt(getAttValue("ismejoin"), 0));
		} else if ("fellow".equals(tagName)) {
			Fellow fellow = new Fellow();
			fellow.setAvatar(getAttValue("avatar"));
			fellow.setIsJoin(NumericUtils.parseInt(getAttValue("isjoin"), 0));
			// Each fellow is appended to the Intimate's list in document order.
			intimate.getFellows().add(fellow);
		} else if ("apprentice".equals(tagName)) {
			inApprentice = true;
		}
	}

	@Override
	public void processEndTag(String tagName) {
		if ("protector".equals(tagName)) {
			inProtector = false;
		}

	}
}
