package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;

import java.util.ArrayList;

import net.dalrira.FlowerInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

/**
 * The plaza's flower price list (jabber:iq:plaza:voice:favor:pricelist, IQNameSpace.NS_GET_FLOWER_PRICE_LIST):
 * one item per way to send flowers, its attributes named as FlowerInfo's fields and as PlazaSendFlowerParser
 * reads them (id, flowers, gold, jindou, freecount); the list goes to onJxaGetPlazaFlowerPriceList, empty on an error.
 */
public class PlazaFlowerPriceListParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
	private ArrayList<FlowerInfo> flowers;

	protected void dispatchEvent() {
		super.dispatchEvent();
		if (listener != null) {
			listener.onJxaGetPlazaFlowerPriceList(flowers);
		}
	}

	public void parseIQPackage(IQ pack, String xmlns, XmppListener listener) throws Exception {
		this.listener = listener;
		flowers = new ArrayList<FlowerInfo>();
		super.parseXml(pack, xmlns, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processResultStartTag(String tag) {
		if ("item".equals(tag)) {
			FlowerInfo info = new FlowerInfo();
			info.setId(NumericUtils.parseInt(getAttValue("id"), 0));
			info.setFlowers(getAttValue("flowers"));
			info.setGold(getAttValue("gold"));
			info.setJindou(getAttValue("jindou"));
			info.setFreeCount(getAttValue("freecount"));
			flowers.add(info);
		}
	}

	@Override
	public void processSetStartTag(String tag) {
	}

	@Override
	public void processStartDocument() {
	}

	@Override
	public void processErrorStartTag(String tag) {
	}

	@Override
	public void processGetStartTag(String tag) {
	}

	@Override
	public void processEndTag(String tag) {
	}
}
