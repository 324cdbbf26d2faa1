/*
 * Builds a PlazaPriceList from the price elements of an IQ reply and hands it to the listener's
 * onJxaOrganizationPlazaPriceList when the document ends. parseIQPackage creates a fresh list and
 * passes itself to parseXml as the parse callback. The start-tag handlers then fill that list tag
 * by tag, and processEndDocument triggers the dispatch. The result and set handlers apply the same
 * rules to the eight shared tags. Only the result handler also reads the voice_normal, voice_top,
 * kgevoice_normal and kgevoice_top prices with their money_type attribute.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.piazza.PlazaPriceList;

import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * 经济价格
 */
public class OrganizationsPlazaPriceParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	/**
	 * Null until the first parseIQPackage call; while it is unset, the null checks in the handlers
	 * skip storing a value.
	 */
	private PlazaPriceList priceList;

	public OrganizationsPlazaPriceParser() {
		super();
	}

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			// Each dispatch hands over the list built for the current packet; the next
			// parseIQPackage call points the field at a new list instead of refilling this one.
			listener.onJxaOrganizationPlazaPriceList(priceList);
		}
	}

	@Override
	public void parseIQPackage(IQ iq, String ns, XmppListener listener) throws Exception {
		super.parseIQPackage(iq, ns, listener);
		this.type = iq.getType();
		this.listener = listener;
		// A new list per packet keeps values from an earlier reply out of this one.
		priceList = new PlazaPriceList();

		parseXml(iq, ns, this);
	}

	@Override
	public void processEndDocument() {
		// Dispatch happens once, after every tag has been handled, so the listener sees the
		// finished list.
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
		if (xmlTag.equals("normal")) {
			String normal = readElementText();
			if (priceList != null) {
				priceList.setNormal(normal);
			}
		} else if (xmlTag.equals("color")) {
			String color = readElementText();
			if (priceList != null) {
				priceList.setColor(color);
			}
		} else if (xmlTag.equals("topmost")) {
			String topmost = readElementText();
			if (priceList != null) {
				priceList.setTopmost(topmost);
			}
		} else if (xmlTag.equals("colorandtop")) {
			String colorandtop = readElementText();
			if (priceList != null) {
				priceList.setColorandtop(colorandtop);
			}
		} else if (xmlTag.equals("njd")) {
			String njd = readElementText();
			if (priceList != null) {
				// A missing or empty njd gives 0. Otherwise Long.parseLong converts the text, so
				// '150' becomes 150, and non-numeric text throws NumberFormatException out of the
				// handler.
				long priceNum = 0;
				if (!StringUtil.isNull(njd)) {
					priceNum = Long.parseLong(njd);
				}
				priceList.setNjd(priceNum);
			}
		} else if (xmlTag.equals("tjd")) {
			String tjd = readElementText();
			if (priceList != null) {
				long priceNum = 0;
				if (!StringUtil.isNull(tjd)) {
					priceNum = Long.parseLong(tjd);
				}
				priceList.setTjd(priceNum);
			}
		} else if (xmlTag.equals("voice")) {
			String voice = readElementText();
			// Unlike normal or color, an empty voice text is not stored, so the list keeps
			// whatever voice value it already had.
			if (priceList != null && !TextUtils.isEmpty(voice)) {
				priceList.setVoice(voice);
			}
		} else if (xmlTag.equals("othernjd")) {
			String othernjd = readElementText();
			if (priceList != null && !TextUtils.isEmpty(othernjd)) {
				priceList.setOthernjd(othernjd);
			}
		} else if (xmlTag.equals("voice_normal")) {
			// The voice and kgevoice branches store both the element text and its money_type
			// attribute, reading the attribute first in each branch. They call priceList directly,
			// so they rely on parseIQPackage having set it.
			String moneyType = getAttValue("money_type");
			priceList.setVoiceNormalMoneyType(moneyType);
			priceList.setVoice_nomal(readElementText());
		} else if (xmlTag.equals("voice_top")) {
			String moneyType = getAttValue("money_type");
			priceList.setVoice_top(readElementText());
			priceList.setVoiceTopMoneyType(moneyType);
		} else if (xmlTag.equals("kgevoice_normal")) {
			String moneyType = getAttValue("money_type");
			priceList.setKgevoiceMoneyType(moneyType);
			priceList.setKgevoice_normal(readElementText());
		} else if (xmlTag.equals("kgevoice_top")) {
			String moneyType = getAttValue("money_type");
			priceList.setKgevoiceTopMoneyType(moneyType);
			priceList.setKgevoice_top(readElementText());
		}
	}

	@Override
	public void processSetStartTag(String xmlTag) {
		// Same rules as the first eight tags of processResultStartTag; the voice and kgevoice
		// price tags are ignored here.
		if (xmlTag.equals("normal")) {
			String normal = readElementText();
			if (priceList != null) {
				priceList.setNormal(normal);
			}
		} else if (xmlTag.equals("color")) {
			String color = readElementText();
			if (priceList != null) {
				priceList.setColor(color);
			}
		} else if (xmlTag.equals("topmost")) {
			String topmost = readElementText();
			if (priceList != null) {
				priceList.setTopmost(topmost);
			}
		} else if (xmlTag.equals("colorandtop")) {
			String colorandtop = readElementText();
			if (priceList != null) {
				priceList.setColorandtop(colorandtop);
			}
		} else if (xmlTag.equals("njd")) {
			String njd = readElementText();
			if (priceList != null) {
				long priceNum = 0;
				if (!StringUtil.isNull(njd)) {
					priceNum = Long.parseLong(njd);
				}
				priceList.setNjd(priceNum);
			}
		} else if (xmlTag.equals("tjd")) {
			String tjd = readElementText();
			if (priceList != null) {
				long priceNum = 0;
				if (!StringUtil.isNull(tjd)) {
					priceNum = Long.parseLong(tjd);
				}
				priceList.setTjd(priceNum);
			}
		} else if (xmlTag.equals("voice")) {
			String voice = readElementText();
			if (priceList != null && !TextUtils.isEmpty(voice)) {
				priceList.setVoice(voice);
			}
		} else if (xmlTag.equals("othernjd")) {
			String othernjd = readElementText();
			if (priceList != null && !TextUtils.isEmpty(othernjd)) {
				priceList.setOthernjd(othernjd);
			}
		}

	}

	@Override
	public void processStartDocument() {

	}

}
