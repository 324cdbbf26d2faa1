/*
 * Reads the backpack expansion price tiers and the buynum value from a reply. It then posts them,
 * with any error code, as one GET_PACKAGE_PRICE event when the document ends. parseIQPackage
 * resets the code, buyNum and the list before parseXml runs the handlers.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.ExpansionInfo;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

// <iq id='10327'>
// <whole type='get_package_num'>
// <item buynum='300' cellnum='20' costgold='60' money_type="1"/>
// <item buynum='500' cellnum='20' costgold='100' money_type="3"/>
// <item buynum='800' cellnum='40' costgold='150' money_type="3"/>
// <item buynum='1200' cellnum='40' costgold='200' money_type="1"/>
// <buynum>200</buynum>
// </whole>
// </iq>

/**
 * 背包扩容价格
 */
public class PackageExpansionPriceParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
	private int buyNum;
	private List<ExpansionInfo> expansions;
	private final String codeTag="code";

	public PackageExpansionPriceParser() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_PACKAGE_PRICE);
			// The receiver reads the error code from the response code, buyNum from IntData and
			// the tier list from data.
			event.setResponseCode(this.responseCode);
			event.setIntData(buyNum);
			event.setData(expansions);
			listener.onNewXmppEventPostRequest(event);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String ns, XmppEventListener2 listener) throws Exception {
		expansions = null;
		// -1 marks that no buynum element arrived. The parse below also uses -1 as its fallback
		// argument, so '200' gives 200.
		buyNum = -1;
		expansions = new ArrayList<ExpansionInfo>();
		this.listener = listener;
		// Stays 0 unless an error reply carries a code element.
		responseCode = 0;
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
		if (xmlTag.equals("code")) {
			String codeStr = readElementText();
			// The code comes from the element text, with 0 as the fallback argument.
			responseCode = NumericUtils.parseInt(codeStr, 0);
		}
	}

	@Override
	public void processGetStartTag(String xmlTag) {

	}

	@Override
	public void processResultStartTag(String xmlTag) {
		if ("item".equals(xmlTag)) {
			ExpansionInfo info = new ExpansionInfo();
			// Each item becomes one ExpansionInfo, added in document order. The three numbers use
			// fallback 0 and money_type stays a string, so buynum='300' cellnum='20' costgold='60'
			// money_type='1' gives 300, 20, 60 and '1'.
			info.setBuynum(NumericUtils.parseInt(getAttValue("buynum"), 0));
			info.setCellnum(NumericUtils.parseInt(getAttValue("cellnum"), 0));
			info.setCostgold(NumericUtils.parseInt(getAttValue("costgold"), 0));
			info.setMoney_type(getAttValue("money_type"));
			expansions.add(info);
		} else if ("buynum".equals(xmlTag)) {
			buyNum = NumericUtils.parseInt(readElementText(), -1);
		}else if(codeTag.equals(xmlTag)){
			System.out.println("----------code"+getAttValue("code"));
		}
	}

	@Override
	public void processSetStartTag(String xmlTag) {

	}

	@Override
	public void processStartDocument() {

	}

}
