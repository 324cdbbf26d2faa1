/*
 * Turns a ring list reply into a LoveRingListEvent posted on the default EventBus, carrying the
 * response code, the error text, an optional new-ring entry and the listed rings. parseIQPackage
 * runs the base setup, resets the code and collections, then drives parseXml with itself as the
 * callback. A new tag builds the single NewLoveRingEntity, each item tag adds a LoveRingEntity,
 * and processEndDocument dispatches.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.newmarry.love_ring.LoveRingEntity;
import com.elvavan.cnmeach.module.newmarry.love_ring.LoveRingListEvent;
import com.elvavan.cnmeach.module.newmarry.love_ring.NewLoveRingEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class LoveRingListParser extends BaseIQParser2 implements
		IQParseEventHandler.IQXmlParseEventCallback {

	private LoveRingListEvent listEvent;
	private List<LoveRingEntity> ringEntities;
	private NewLoveRingEntity newRingEntity;

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();

		listEvent.code = responseCode;
        listEvent.errorDesc = content;
		// newRingEntity stays null unless the reply contained a new tag, so subscribers must
		// handle a null entry.
		listEvent.newLoveRingEntity = newRingEntity;
		// Rings are collected in a separate list and added into the event's own list at dispatch.
		listEvent.loveRingEntities.addAll(ringEntities);
        EventBus.getDefault().post(listEvent);
	}

	@Override
	public void parseIQPackage(IQ iqPacket, String iqString,
			XmppEventListener2 xmppListener) throws Exception {
		super.parseIQPackage(iqPacket, iqString, xmppListener);
        responseCode = 0;
		this.listener = xmppListener;
		listEvent = new LoveRingListEvent();
		ringEntities = new ArrayList<LoveRingEntity>();
		newRingEntity = null;
		parseXml(iqPacket, iqString, this);
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processErrorStartTag(String name) {
		if (name.equals("error")) {
            responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
            content = readElementText();
		}
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processResultStartTag(String name) {

		// A switch on a String compares with equals; tags other than new and item are ignored.
		switch (name) {
		case "new":
			newRingEntity = new NewLoveRingEntity();
			// isFirstEnter takes the raw count attribute string without parsing it.
			listEvent.isFirstEnter = getAttValue("count");
			newRingEntity.newId = getAttValue("id");
			newRingEntity.newPicId = getAttValue("proppic");
			newRingEntity.newName = getAttValue("propname");
			newRingEntity.newReward = getAttValue("propsreward");
			break;
		case "item":
			LoveRingEntity ringEntity = new LoveRingEntity();
			ringEntity.setId(getAttValue("id"));
			ringEntity.setName(getAttValue("propname"));
			ringEntity.setPicId(getAttValue("proppic"));
			ringEntity.setIsLight(getAttValue("type"));
			ringEntity.setReward(getAttValue("propsreward"));
			ringEntity.setTime(getAttValue("proptime"));
			ringEntities.add(ringEntity);
			break;
		}

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndTag(String name) {

	}

}
