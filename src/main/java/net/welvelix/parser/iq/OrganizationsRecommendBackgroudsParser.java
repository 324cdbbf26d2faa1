/*
 * Collects the recommended backgrounds of an IQ reply. Each item element's fileid and largefileid
 * become one OrganizationRecommendBackgrouds in a list, which goes to
 * onJxaOrganizationRecommendBackgrouds when the document ends.
 */
package net.welvelix.parser.iq;

import java.util.ArrayList;

import net.dalrira.OrganizationRecommendBackgrouds;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

// Each recommended background arrives as:
// <item fileid="..." largefileid="..." />

public class OrganizationsRecommendBackgroudsParser extends BaseIQParser implements
		IQParseEventHandler.IQXmlParseEventCallback {
	
	private final String tag="OrganizationsRecommendBackgroudsParser";

	private ArrayList<OrganizationRecommendBackgrouds> backgrounds;

	public OrganizationsRecommendBackgroudsParser() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// Called even when no item arrived; in that case the listener gets an empty list.
			listener.onJxaOrganizationRecommendBackgrouds(backgrounds);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String ns, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, ns, listener);
		this.type = iq.getType();

		this.listener = listener;
		// A new list per packet, so backgrounds from an earlier reply are not mixed in.
		backgrounds = new ArrayList<OrganizationRecommendBackgrouds>();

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

	}

	@Override
	public void processGetStartTag(String xmlTag) {

	}

	@Override
	public void processResultStartTag(String xmlTag) {
		// Only item tags seen by the result handler are read; items are appended in document order
		// and duplicates are kept.
		if (xmlTag.equals("item")) {
			String fileid = getAttValue("fileid");
			String largefileid = getAttValue("largefileid");
			OrganizationRecommendBackgrouds recBgs = new OrganizationRecommendBackgrouds(fileid,
					largefileid);
			if (backgrounds != null) {
				backgrounds.add(recBgs);
			}
		}
	}

	@Override
	public void processSetStartTag(String xmlTag) {

	}

	@Override
	public void processStartDocument() {

	}

}
