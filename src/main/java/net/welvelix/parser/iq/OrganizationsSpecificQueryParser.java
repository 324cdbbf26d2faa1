/*
 * Builds one Organization from the reply to a single-organization query and posts it, with any
 * error code, as a QUERY_SPECT_ORG event when the document ends. parseIQPackage creates the
 * Organization and its member, honor, visitor and label lists, attaches them and resets the parse
 * state. It then lets parseXml run the handlers, which write into those lists and into the
 * Organization's fields. Member, visitor and honor entries all use the item tag, and processEndTag
 * does nothing. So the section openers seen so far (members, visitant or honors) decide where an
 * item goes, and that state is reset only at the start of each parse.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.ALlog;
import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.OrgHonor;
import net.dalrira.OrgLabelBean;
import net.dalrira.Organization;
import net.dalrira.OrganizationMember;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

// <iq type='result' id='10066'>
// <org type='spect'>
// <id>12</id>
// <name color='999900'>机器人10</name>
// <logo>df5f950b17444399a7b1e17edc082990</logo>
// <rank>28</rank>
// <title>1</title>
// <dateline>1375064615</dateline>
// <sig>伟大的组织</sig>
// <exp cur='2600' next='2600' level='10' title='6'/>
// <myorg signed='true'>10</myorg>
// <totalgp>3000</totalgp>
// <weekgp>2000</weekgp>
// <members max='11' cur='0'/>
// <largelogo>4446b1ee4b7240b78aa957faec866301</largelogo>
// <open>1</open>
// <openspeak>1</openspeak>
// <openplaza>1</openplaza>
// <background>24a0fb06bf674ee5acd0dd2c816b3a7b</background>
// <honors>
// <item fileid="c49d242686d049b2afb5157ed59d97bc" lighten="1"/>
// <item fileid="a974210ae65049f0aa35adedd8697325" lighten="1"/>
// <item fileid="304df18b39a54a4b95be9e8a3125c513" lighten="1"/>
// <item fileid="9f3dd11a7ee0499e8fb931956e37fa79" lighten="1"/>
// <item fileid="9af1919e995445be93e96a54830163fe" lighten="1"/>
// </honors>
// </org>
// </iq>

public class OrganizationsSpecificQueryParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private final String tag="OrganizationsSpecificQueryParser";
	private ArrayList<OrganizationMember> members;

	private ArrayList<OrgHonor> honors;
	
	private ArrayList<OrganizationMember> visitants;
	
	private ArrayList<OrgLabelBean> labels;

	private Organization organization;

	/**
	 * Stays null unless an error element with a code attribute is seen.
	 */
	private String errorCode = null;
	// 0 nothing, 1 meaning we are going to parse members, 2 means we are going
	// to parse honors
	private int parseState = 0;
	//是否正在读取访客列表
	private boolean readingVisitants=false;

	public OrganizationsSpecificQueryParser() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// The receiver finds the Organization in data and the error code in StrData1; the code
			// is null when no error element was seen.
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.QUERY_SPECT_ORG);
			event.setData(organization);
			event.setStrData1(errorCode);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
		super.parseIQPackage(iq, ns, listener);
		this.type = iq.getType();
		this.listener = listener;
		organization = new Organization();
		members = new ArrayList<OrganizationMember>();
		honors = new ArrayList<OrgHonor>();
		visitants = new ArrayList<OrganizationMember>();
		labels = new ArrayList<OrgLabelBean>();
		// The lists are attached before parsing starts, and the handlers then add entries through
		// these same list fields.
		organization.setMembers(members);
		organization.setHonors(honors);
		organization.setOrganizationVips(visitants);
		organization.setLabels(labels);
		// Resetting here keeps the item routing of one reply from leaking into the next.
		parseState = 0;
		errorCode = null;
		readingVisitants=false;
		parseXml(iq, ns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String xmlTag) {

	}

	@Override
	public void processErrorStartTag(String xmlTag) {
		if (xmlTag.equals("error")) {
			errorCode = getAttValue("code");
		}
	}

	@Override
	public void processGetStartTag(String xmlTag) {

	}

	@Override
	public void processResultStartTag(String xmlTag) {
		if (xmlTag.equals("id")) {
			String text = readElementText();
			if (organization != null) {
				organization.setId(text);
			}
		} else if (xmlTag.equals("logo")) {
			String text = readElementText();
			if (organization != null) {
				organization.setLogo(text);
			}
		} else if (xmlTag.equals("name")) {
			String nameColor = getAttValue("color");
			String text = readElementText();
			if (organization != null) {
				organization.setNamecolor(nameColor);
				organization.setName(text);
			}
		} else if (xmlTag.equals("rank")) {
			String text = readElementText();
			if (organization != null) {
				organization.setRank(text);
			}
		} else if (xmlTag.equals("title")) {
			String text = readElementText();
			if (organization != null) {
				organization.setTitle(text);
			}
		} else if (xmlTag.equals("dateline")) {
			String text = readElementText();
			if (organization != null) {
				organization.setDateline(text);
			}
		} else if (xmlTag.equals("totalgp")) {
			String text = readElementText();
			if (organization != null) {
				organization.setTotalgp(text);
			}
		} else if (xmlTag.equals("weekgp")) {
			String text = readElementText();
			if (organization != null) {
				organization.setWeekgp(text);
			}
		} else if (xmlTag.equals("exp")) {
			String cur = getAttValue("cur");
			String next = getAttValue("next");
			String level = getAttValue("level");
			String title = getAttValue("title");
			if (organization != null) {
				organization.setExpCur(cur);
				organization.setExpNext(next);
				organization.setExpLevel(level);
				organization.setExpTitle(title);
				// level is kept both as text and as an int with fallback 0, so level='10' gives
				// expLevel '10' and level 10.
				organization.setLevel(NumericUtils.parseInt(level, 0));
			}
		} else if (xmlTag.equals("members")) {
			// From here on, items count as members until honors or visitant is seen. max and cur
			// go through Integer.parseInt only when non-empty, so max='11' cur='0' gives 11 and 0.
			// An empty attribute leaves the Organization's value unchanged.
			parseState = 1;
			String max = getAttValue("max");
			String cur = getAttValue("cur");
			if (organization != null) {
				if (!StringUtil.isNull(max)) {
					organization.setMemberMax(Integer.parseInt(max));
				}
				if (!StringUtil.isNull(cur)) {
					organization.setMemberCur(Integer.parseInt(cur));
				}
			}
		}
		else if(xmlTag.equals("visitant")){
			// Stays true for the rest of the reply, so every later item is taken as a visitor.
			readingVisitants=true;
		}
		else if (xmlTag.equals("item")) {
			// Checked before parseState, so once visitant has been seen, even items under honors
			// land in the visitor list.
			if(readingVisitants){
				OrganizationMember member=new OrganizationMember();
				member.setJid(getAttValue("jid"));
				member.setAvatar(getAttValue("avatar"));
				member.setNick(getAttValue("nick"));
				visitants.add(member);
			}else{
				if (parseState == 1) {
					String level = getAttValue("level");
					String jip = getAttValue("jid");
					String avatar = getAttValue("avatar");
					String nick = getAttValue("nick");
					// A member item without a level is dropped. With one, the level is parsed as
					// an int, so level='3' gives 3.
					if (!StringUtil.isNull(level)) {
						OrganizationMember m = new OrganizationMember(Integer.parseInt(level), jip, avatar, nick);
						if (members != null) {
							members.add(m);
						}
					}
				} else if (parseState == 2) {
					// Honor items keep fileid, lighten and the optional fileid2 as raw strings.
					String fileid = getAttValue("fileid");
					String lighten = getAttValue("lighten");
					OrgHonor h = new OrgHonor(fileid, lighten);
					String fileid2 = getAttValue("fileid2");
					h.setFileid2(fileid2);
					if (honors != null) {
						honors.add(h);
					}
				}
			}
			
		} else if (xmlTag.equals("myorg")) {
			// For <myorg signed='true'>10</myorg>, myorg becomes 10 and signed becomes 'true'. An
			// empty text or a missing attribute leaves that field unchanged.
			String signed = getAttValue("signed");
			String text = readElementText();
			if (!StringUtil.isNull(text)) {
				if (organization != null) {
					organization.setMyorg(Integer.parseInt(text));
				}
			}
			if (!StringUtil.isNull(signed)) {
				if (organization != null) {
					organization.setSigned(signed);
				}
			}
		} else if (xmlTag.equals("sig")) {
			String text = readElementText();
			// sig, largelogo, open, openspeak, openplaza, background and directjoin are stored
			// only when their text is non-empty, so an empty element keeps the Organization's
			// current value.
			if (!StringUtil.isNull(text)) {
				if (organization != null) {
					organization.setSig(text);
				}
			}
		} else if (xmlTag.equals("largelogo")) {
			String text = readElementText();
			if (!StringUtil.isNull(text)) {
				if (organization != null) {
					organization.setLargelogo(text);
				}
			}
		} else if (xmlTag.equals("open")) {
			String text = readElementText();
			if (!StringUtil.isNull(text)) {
				if (organization != null) {
					organization.setOpen(text);
				}
			}
		} else if (xmlTag.equals("openspeak")) {
			String text = readElementText();
			if (!StringUtil.isNull(text)) {
				if (organization != null) {
					organization.setOpenForPost(text);
				}
			}
		} else if (xmlTag.equals("openplaza")) {
			String text = readElementText();
			if (!StringUtil.isNull(text)) {
				if (organization != null) {
					organization.setOpenForView(text);
				}
			}
		} else if (xmlTag.equals("background")) {
			String text = readElementText();
			if (!StringUtil.isNull(text)) {
				if (organization != null) {
					organization.setBackground(text);
				}
			}
		} else if (xmlTag.equals("honors")) {
			// Switches item handling to honors; no end tag switches it back.
			parseState = 2;
		} else if (xmlTag.equals("fundgold")) {

			// Stored as read, empty text included.
			organization.setFundgold(readElementText());

		} else if (xmlTag.equals("directjoin")) {
			String text = readElementText();
			if (!StringUtil.isNull(text)) {
				if (organization != null) {
					organization.directJoin=text;
				}
			}
		} else if (xmlTag.equals("signcount")) {
			ALlog.e("==========signcount");
			organization.setSigncount(readElementText());
		}else if(xmlTag.equals("org_type")){
			String tagText = readElementText();
			// An empty org_type gives 0. Other text goes through Integer.parseInt, so '2' gives 2
			// and non-numeric text throws.
			if(TextUtils.isEmpty(tagText)){
				organization.setOrg_type(0);
			}else{
				organization.setOrg_type(Integer.parseInt(tagText));
			}
		}else if(xmlTag.equals("flag_id")){
			organization.setFlag_id(readElementText());
		}else if(xmlTag.equals("flag_name")){
			organization.setFlag_name(readElementText());
		}else if(xmlTag.equals("lab_item")){
			// Label items are matched by their own tag, so they are added whatever parseState is.
			OrgLabelBean label =new OrgLabelBean();
			label.setId(getAttValue("label_id"));
			label.setName(getAttValue("label_name"));
			organization.getLabels().add(label);
		}else if(xmlTag.equals("welcome_word")){
			organization.setWelcome_word(readElementText());
		}
	}

	@Override
	public void processSetStartTag(String xmlTag) {

	}

	@Override
	public void processStartDocument() {

	}

}
