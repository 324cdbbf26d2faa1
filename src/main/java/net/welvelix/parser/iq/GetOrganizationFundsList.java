/*
 * Parses an organization's fund records into OrganizationMember entries with jid, avatar,
 * description, gold and time. At end of document it hands the response code, the list and a
 * has-more flag to the listener's onJxaGetOrganizationFundsListResult. The fields are reset on
 * each parseIQPackage call before parseXml runs the callbacks.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;
import java.util.Date;

import net.dalrira.OrganizationMember;
import net.calnovan.XmppListener;

public class GetOrganizationFundsList extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private String tagName = "GetOrganizationFundsList";
	private int responseCode;
	private boolean more;
	private ArrayList<OrganizationMember> members;

	public GetOrganizationFundsList() {
		super();
		responseCode = 0;
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetOrganizationFundsListResult(responseCode, members, more);
		}
	}

	@Override
	public void parseIQPackage(net.calnovan.IQ packet, String errorTag, XmppListener listener) throws Exception {

		this.listener = listener;
		responseCode = 0;

		more = false;
		members = new ArrayList<OrganizationMember>();
		parseXml(packet, errorTag, this);
	}

	@Override
	public void processErrorStartTag(String tag) {
		if (tag.equals(errorTag)){
			// Integer.parseInt throws NumberFormatException if the code attribute is absent or not
			// numeric.
			responseCode = Integer.parseInt(getAttValue("code"));
		}
	}

	@Override
	public void processResultStartTag(String tag) {
		if (tag.equals("more")) {
			parseMoreFlag(readElementText());
		} else if (tag.equals("item")) {
			OrganizationMember member = new OrganizationMember();
			member.setJid(getAttValue("jid"));
			member.setAvatar(getAttValue("avatar"));
			member.setDesc(getAttValue("desc"));
			member.setGold(getAttValue("gold"));
			// dateline is taken as seconds and defaults to 0 when missing or invalid. Because time
			// is a long, the multiply is done in long arithmetic, e.g. 60 gives 60000 ms.
			long time = NumericUtils.parseLong(getAttValue("dateline"), 0);
			member.setTime(new Date(time*1000));
			members.add(member);
		}
	}

	/**
	 * Only the exact lowercase text "true" sets the flag; anything else, including null, clears
	 * it.
	 */
	private void parseMoreFlag(String eleText) {
		if ("true".equals(eleText)) {
			more = true;
		} else
			more = false;
	}

	@Override
	public void processEndTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();

	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processSetStartTag(String tag) {

	}

	private final String errorTag = "error";

}
