/*
 * Builds the all-organizations result, made of the user's own organization, a list of organization
 * entries and a flag for further entries, and posts it as one ALL_ORGS event. parseIQPackage
 * resets the three fields and runs parseXml with this object as the callback. Only result start
 * tags are handled, and they fill the fields as they arrive. processEndDocument calls
 * dispatchEvent, which places the organization, the list and the flag in the event's data, data1
 * and boolean slots.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.common.util.StringUtil;

import java.util.ArrayList;

import net.dalrira.Organization;
import net.dalrira.OrganizationItem;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class OrganizationsGetAllParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{	
	private final String className = "OrganizationsGetAllParser";
	private Organization organization = null;
	private ArrayList<OrganizationItem> items;
	private boolean hasMore = false;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if(null != listener){
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.ALL_ORGS);
			event.setData(organization);
			event.setData1(items);
			event.setBoolean(hasMore);
			listener.onNewXmppEventPostRequest(event);
		}
	}
	
	@Override
	public void parseIQPackage(IQ iq, String packageData,
			XmppEventListener2 listener) throws Exception {	
		super.parseIQPackage(iq, packageData, listener);
		type = iq.getType();
		this.listener = listener;
		
		// Stays null unless a myorg element is parsed, so the event may carry a null organization.
		this.organization = null;
		this.hasMore = false;
		// A new list for each packet means a list already posted in an earlier event is not
		// appended to by a later packet.
		this.items = new ArrayList<OrganizationItem>();
		parseXml(iq, packageData, this);
	}

	@Override
	public void processErrorStartTag(String tagName) {}

	@Override
	public void processGetStartTag(String tagName) {}

	@Override
	public void processResultStartTag(String tagName) {
		if(tagName.equals("myorg")){
			// The organization created here is what the following id, banner, logo, name and
			// similar tags write into; such tags seen before any myorg are read and then dropped
			// by the null checks.
			organization = new Organization();
		}else if(tagName.equals("id")){
			String id = readElementText();
			if(null != organization){
				organization.setId(id);
			}
		}else if(tagName.equals("banner")){
			if(null != organization){
				// banner carries its data in the fileid and url attributes rather than in element
				// text.
				organization.setBannerFileid(getAttValue("fileid"));
				organization.setBannerUrl(getAttValue("url"));
			}
		}else if(tagName.equals("logo")){
			String logo = readElementText();
			if(null != organization){
				organization.setLogo(logo);
			}
		}else if(tagName.equals("name")){
			String color = getAttValue("color");
			String name = readElementText();
			if(null != organization){
				organization.setNamecolor(color);
				organization.setName(name);
			}
		}else if(tagName.equals("rank")){
			String rank = readElementText();
			if(null != organization){
				organization.setRank(rank);
			}
		}else if(tagName.equals("title")){
			String title = readElementText();
			if(null != organization){
				organization.setTitle(title);
			}
		}else if(tagName.equals("weekgp")){
			String weekgp = readElementText();
			if(null != organization){
				organization.setWeekgp(weekgp);
			}
		}else if(tagName.equals("open")){
			String open = readElementText();
			// The open flags are set only when StringUtil.isNull rejects the text; otherwise the
			// setter is not called at all.
			if(!StringUtil.isNull(open) && null != organization){
				organization.setOpen(open);
			}
		}else if(tagName.equals("openspeak")){
			String openSpeak = readElementText();
			if(!StringUtil.isNull(openSpeak) && null != organization){
				organization.setOpenForPost(openSpeak);
			}
		}else if(tagName.equals("openplaza")){
			String openPlaza = readElementText();
			if(!StringUtil.isNull(openPlaza) && null != organization){
				organization.setOpenForView(openPlaza);
			}
		}else if(tagName.equals("item")){
			// Each item element becomes one OrganizationItem built entirely from attributes and
			// appended in document order; the level attribute goes through NumericUtils.parseInt
			// with 0 as the default.
			String id = getAttValue("id");
			String logo = getAttValue("logo");
			String name = getAttValue("name");
			String nameColor = getAttValue("namecolor");
			String weekgp = getAttValue("weekgp");
			String levelTitle = getAttValue("leveltitle");
			OrganizationItem item = new OrganizationItem(id, logo, name, nameColor, weekgp);
			item.setLeveltitle(levelTitle);
			item.setLevel(NumericUtils.parseInt(getAttValue("level"), 0));
			item.setCurNum(getAttValue("curnum"));
			item.setMaxNum(getAttValue("maxnum"));
			if(null != items){
				items.add(item);
			}
		}else if(tagName.equals("more")){
			String str = readElementText();
			// Only text equal to true, ignoring case, sets the flag: TRUE sets it, while 1 or yes
			// leave it false.
			if(!StringUtil.isNull(str) && str.equalsIgnoreCase("true")){
				hasMore = true;
			}
		}
	}

	@Override
	public void processSetStartTag(String tagName) {}

	@Override
	public void processEndTag(String tagName) {}
	
	@Override
	public void processStartDocument() {}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

}
