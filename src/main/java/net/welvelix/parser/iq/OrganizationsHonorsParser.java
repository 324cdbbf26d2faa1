/*
 * Collects an organization's honors with their level tiers and posts the list as an ORG_XUNZHANG
 * event. parseIQPackage starts an empty honors list and runs parseXml with this object as the
 * callback. In the result start tags, an item tag creates an OrgHonor from its attributes together
 * with a new levels list, and each following level tag appends to that list. processEndTag on item
 * attaches the list and adds the honor, and processEndDocument then dispatches the whole list.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.MedalLevel;
import net.dalrira.OrgHonor;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsHonorsParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsHonorsParser";
	private ArrayList<OrgHonor> honors;
	private OrgHonor honor;
	private ArrayList<MedalLevel> levels;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ORG_XUNZHANG);
			event.setData(honors);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppEventListener2 listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		this.honors = new ArrayList<OrgHonor>();
		this.levels = null;
		this.honor = null;
		parseXml(iq, packageData, this);
	}

	@Override
	public void processErrorStartTag(String tagName) {}

	@Override
	public void processGetStartTag(String tagName) {}

	@Override
	public void processResultStartTag(String tagName) {
		if(tagName.equals("orgid")){
			readElementText();
		}else if(tagName.equals("item")){
			// A new list for each item keeps every honor's levels separate, so a level tag belongs
			// to the most recently started item.
			levels = new ArrayList<MedalLevel>();
			String id = getAttValue("id");
			String fileid = getAttValue("fileid");
			String fileid2 = getAttValue("fileid2");
			String name = getAttValue("name");
			String desc = getAttValue("desc");
			String glory = getAttValue("glory");
			String lighten = getAttValue("lighten");
			String orifileid = getAttValue("orifileid");
			String oridesc = getAttValue("oridesc");
			String curlevel = getAttValue("curlevel");
			String oriname = getAttValue("oriname");
			honor = new OrgHonor(id, fileid, fileid2, name, desc, glory, lighten, curlevel,
					orifileid, oridesc, oriname);
		}else if(tagName.equals("level")){
			MedalLevel level = new MedalLevel();
			level.setLv(getAttValue("lv"));
			level.setFileid(getAttValue("fileid"));
			level.setDesc(getAttValue("desc"));
			level.setName(getAttValue("name"));
			levels.add(level);
		}
	}

	@Override
	public void processSetStartTag(String tagName) {}

	@Override
	public void processEndTag(String tagName) {
		// Honors enter the list only at their end tag, so list order follows item end tags and
		// each honor's levels are complete when attached.
		if(tagName.equals("item")){
			honor.setLevelList(levels);
			honors.add(honor);
		}
	}
	
	@Override
	public void processStartDocument() {}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
