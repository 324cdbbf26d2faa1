/*
 * Parses the details of a sworn group: one intimate element whose attributes fill the Intimate,
 * and any number of fellow elements that each become a Fellow in a list attached to it.
 * parseIQPackage clears the Intimate, the current fellow and the list, then parseXml calls
 * processResultStartTag for each start tag. processEndDocument dispatches the Intimate to
 * onJxaActivityGetSwornDetails. The fellows list is shared by reference with the Intimate, so
 * fellows added later still appear in it.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.calnovan.XmppListener;

public class RequestSwornDetailsParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

	private final String parserName = "RequestSwornDetailsParser";
	private Intimate intimate;
	private ArrayList<Fellow> fellows;
	private Fellow fellow;
	private final String errorTag = "error";
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null) {
			listener.onJxaActivityGetSwornDetails(intimate);
		}
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq ,String packageName, XmppListener listener)
			throws Exception {
		this.listener = listener;
		intimate = new Intimate();
		fellow = null;
		fellows = new ArrayList<Fellow>();
		parseXml(iq, packageName, this);
	}
	
	@Override
	public void processStartDocument() {}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagString) {}

	@Override
	public void processGetStartTag(String name) {}

	@Override
	public void processSetStartTag(String name) {}

	@Override
	public void processResultStartTag(String name) {
		// Every attribute here is stored as the String from getAttValue; no conversion happens for
		// state, level or tache values.
		if(name.equals("intimate"))
		{
			String id = getAttValue("id");
			intimate.setId(id);
			String state = getAttValue("state");
			intimate.setStatus(state);
			String name1 = getAttValue("name");
			intimate.setName(name1);
			String level = getAttValue("level");
			intimate.setLevel(level);
			String levelname = getAttValue("levelname");
			intimate.setLevelName(levelname);
			String tache = getAttValue("tache");
			intimate.setTache(tache);
			String uptache = getAttValue("uptache");
			intimate.setUpTache(uptache);
			String launch = getAttValue("launch");
			intimate.setLaunch(launch);
			String isaddnew = getAttValue("isaddnew");
			intimate.setIsaddnew(isaddnew);
			String ismodinfo = getAttValue("ismodinfo");
			intimate.setIsModinfo(ismodinfo);
		} else if(name.equals("fellow")) {
			fellow = new Fellow();
			String username = getAttValue("username");
			fellow.setUsername(username);
			String seniority = getAttValue("seniority");
			fellow.setSeniority(seniority);
			String rank = getAttValue("rank");
			fellow.setRank(rank);
			String sex = getAttValue("sex");
			fellow.setSex(sex);
			String avatar = getAttValue("avatar");
			fellow.setAvatar(avatar);
			String agreestate = getAttValue("agreestate");
			fellow.setAgreestate(agreestate);
			String nick = getAttValue("nick");
			fellow.setNick(nick);
			// isjoin is the one attribute converted to an int, with 0 passed to
			// NumericUtils.parseInt as the fallback argument.
			fellow.setIsJoin(NumericUtils.parseInt(getAttValue("isjoin"), 0));
			fellows.add(fellow);
		}
		
		// Runs after every result start tag, not just fellow tags, so a reply with only an
		// intimate element still carries an empty list; with no result start tags at all, the
		// Intimate gets no list.
		intimate.setFellows(fellows);
	}

	@Override
	public void processErrorStartTag(String name) {
		if(name.equals(errorTag)) {
			String code = getAttValue("code");
			intimate.setErrorCode(code);
		}
	}

}
