/*
 * Builds a JoinWeddingInfo from a wedding IQ result and hands it, with an error code, to the
 * XmppListener's join-wedding callback at the end of the document. Start tags fill the couple's
 * profiles, the wedding id, the step, the guests, the style, dress and ring ids, paid effects and
 * a background picture. Two pieces of state follow the XML nesting. inIntroSection switches
 * bridegroom and bride tags from profile attributes to an introduce text. introStep routes each
 * compere text to the section it sits in. End tags reset both, so the result depends on the tags'
 * nesting order.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.FastData;
import net.dalrira.JoinWeddingInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class JoinWeddingIqParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

	private final String errorTag = "error";
	private final String parserName = "JoinWeddingIqParser";
	
	/**
	 * Taken from the error element's code attribute and passed to the listener beside weddingInfo;
	 * zeroed at the start of every parse.
	 */
	private int errorCode;
	// wedding section the next <compere> text belongs to
	private int introStep = 1;
	/**
	 * True between the start and end of introhusband or introwife; inside, bridegroom and bride
	 * supply only their introduce attribute.
	 */
	private boolean inIntroSection = false;
	private JoinWeddingInfo weddingInfo;
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null){
			// weddingInfo is always a non-null object here, even for an error answer; fields never
			// met in the XML keep their defaults.
			listener.onJxaGetJoinWeddingResult(weddingInfo, errorCode);
		}
	}
	@Override
	public void parseIQPackage(IQ iq, String rawXmlStr, XmppListener listener)
			throws Exception {
		// The base class parses first, then type is stored and the per-packet state is reset
		// before this class's own parseXml pass.
		super.parseIQPackage(iq, rawXmlStr, listener);
		type = iq.getType();
		this.listener = listener;
		this.errorCode = 0;
		weddingInfo = new JoinWeddingInfo();
		parseXml(iq, rawXmlStr, this);
	}
	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String name) {
		// Leaving an intro section clears the flag and returns introStep to 1, so a later compere
		// outside any section is stored as the opening text.
		if("introhusband".equals(name) || "introwife".equals(name)){
			inIntroSection = false;
			introStep = 1;
		}else if("exchring".equals(name) || "oath".equals(name)){
			// The oath and ring-exchange sections reset only introStep, since they never set
			// inIntroSection.
			introStep = 1;
		}
	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals(errorTag)) {
			this.errorCode = NumericUtils.parseInt(getAttValue("code"), 0);
		}
	}

	@Override
	public void processGetStartTag(String tag) {

	}

	@Override
	public void processResultStartTag(String tag) {
		if("bridegroom".equals(tag)){
			// Outside an intro section the tag is the profile: jid, nick, avatar and the text and
			// voice oath attributes.
			if(!inIntroSection){
				String value = getAttValue("jid");
				weddingInfo.setHusbandJid(value);
				
				value = getAttValue("nick");
				weddingInfo.setHusbandNick(value);
				
				value = getAttValue("avatar");
				weddingInfo.setHusbandAvatar(value);
				
				value = getAttValue("sweartext");
				weddingInfo.setHusband_txt_swear(value);
				
				value = getAttValue("swearvoice");
				weddingInfo.setHusband_voice_swear(value);
			}else{
				String value = getAttValue("introduce");
				weddingInfo.setIntroduceHusband(value);
			}
		}else if("bride".equals(tag)){
			if(!inIntroSection){
				String value = getAttValue("jid");
				weddingInfo.setWifeJid(value);
				
				value = getAttValue("nick");
				weddingInfo.setWifeNick(value);
				
				value = getAttValue("avatar");
				weddingInfo.setWifeAvatar(value);
				
				value = getAttValue("sweartext");
				weddingInfo.setWife_txt_swear(value);
				
				value = getAttValue("swearvoice");
				weddingInfo.setWife_voice_swear(value);
			}else{
				String value = getAttValue("introduce");
				weddingInfo.setIntroduceWife(value);
				
			}
		}else if("wedding".equals(tag)){
			String value = getAttValue("marryid");
			weddingInfo.setMarryId(value);
		}else if("myactor".equals(tag)){
			String str = readElementText();
			weddingInfo.setMyActor(str);
		}else if("step".equals(tag)){
			String str = readElementText();
			int step = NumericUtils.parseInt(str, 0);
			weddingInfo.setStep(step);
		}else if("guests".equals(tag)){
			String str = readElementText();
			weddingInfo.setGuestsNum(str);
		}else if("style".equals(tag)){
			String str = readElementText();
			// Style, dress and ring each pass their own fixed fallback to parseInt, so a missing
			// or unparsable value yields that id rather than 0.
			weddingInfo.setWeddingStyleId(NumericUtils.parseInt(str, 101));
		}else if("dress".equals(tag)){
			String str = readElementText();
			weddingInfo.setDressId(NumericUtils.parseInt(str, 202));
		}else if("ring".equals(tag)){
			String str = readElementText();
			weddingInfo.setRingId(NumericUtils.parseInt(str, 301));
		}else if("type".equals(tag)){
			// Each type element adds one FastData, with the needgold attribute as gold and the
			// element text as its type, in document order.
			FastData data = new FastData();
			
			String value = getAttValue("needgold");
			data.setGold(value);
			
			String str = readElementText();
			data.setType(str);
			
			weddingInfo.getEffects().add(data);
		}else if("introhusband".equals(tag)){
			inIntroSection = true;
			introStep = 2;
		}else if("introwife".equals(tag)){
			inIntroSection = true;
			introStep = 3;
		}else if("oath".equals(tag)){
			introStep = 4;
		}else if("exchring".equals(tag)){
			introStep = 5;
		}else if("compere".equals(tag)){
			// Example: for <oath><compere>A</compere></oath><compere>B</compere>, the oath start
			// sets introStep to 4 and A goes to setShiYanCompere. The oath end restores 1, so B
			// falls to the default branch and goes to setCompereStart.
			String value = readElementText();
			switch(introStep){
			case 2:
				weddingInfo.setCompereIntroHusband(value);
				break;
			case 3:
				weddingInfo.setCompereIntroWife(value);
				break;
			case 4:
				weddingInfo.setShiYanCompere(value);
				break;
			case 5:
				weddingInfo.setRingCompere(value);
				break;
			default:
				weddingInfo.setCompereStart(value);
				break;
			}
		}else if("backpic".equals(tag)){
			String value = readElementText();
			weddingInfo.setBackPic(NumericUtils.parseInt(value, 0));
		}
	}

	@Override
	public void processSetStartTag(String tag) {

	}

	@Override
	public void processStartDocument() {

	}

}
