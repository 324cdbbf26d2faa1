/*
 * Builds a DatingProfile from a result IQ whose elements describe the user's own dating traits and
 * the traits wanted in a partner, then hands it to the listener's onJxaGetMyDatingProfile
 * callback. parseIQPackage resets the per-packet state and calls parseXml, which drives the
 * process* callbacks. processResultStartTag fills the profile as tags arrive, and
 * processEndDocument triggers dispatchEvent once the document ends. The isSelf flag is shared
 * between start-tag calls and decides which half of the profile each trait tag writes into.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.datingmatches.pojo.DatingProfile;

import net.calnovan.XmppListener;

/** 
 *@ClassName 	RequestMyDatingProfileParser.java
 *@Description	约会资料
 */
public class RequestMyDatingProfileParser extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback{

	private final String heightTag = "height";
	private final String bodyTypeTag = "bodytype";
	private final String wareStyleTag = "warestyle";
	private final String natureTag = "character";
	private final String tasteTag = "taste";
	private final String selfTag = "self";
	private final String partnerTag = "partner";
	private DatingProfile profile;
	// true while inside the <self> section, false inside <partner>
	private boolean isSelf = true;
	
	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		
		if(listener != null) {
			listener.onJxaGetMyDatingProfile(profile);
		}
	}
	
	@Override
	public void parseIQPackage(net.calnovan.IQ iq ,String packageName, XmppListener listener)
			throws Exception {
		this.listener = listener;
		this.profile = new DatingProfile();
		// Reset per packet so that a parser reused after a partner section starts the next packet
		// writing to the my-fields again.
		isSelf = true;
		parseXml(iq, packageName, this);
	}
	
	@Override
	public void processStartDocument() {
	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String tagString) {
	}

	@Override
	public void processGetStartTag(String name) {
	}

	@Override
	public void processSetStartTag(String name) {
	}

	@Override
	public void processResultStartTag(String name) {
		// Section tags only flip isSelf. Because processEndTag is empty, the flag keeps its value
		// after the section closes, so a trait tag after </partner> still fills an expect-field.
		if(selfTag.equals(name)) {
			isSelf = true;
		} else if(partnerTag.equals(name)) {
			isSelf = false;
		} else if(heightTag.equals(name)) {
			if(isSelf) {
				profile.setMyHeight(readElementText());
			} else {
				profile.setExpectHeight(readElementText());
			}
		} else if(bodyTypeTag.equals(name)) {
			if(isSelf) {
				profile.setMyBodySize(readElementText());
			} else {
				profile.setExpectBodySize(readElementText());
			}
		} else if(wareStyleTag.equals(name)) {
			if(isSelf) {
				profile.setMyWareStyle(readElementText());
			} else {
				profile.setExpectWareStyle(readElementText());
			}
		} else if(natureTag.equals(name)) {
			if(isSelf) {
				profile.setMyNature(readElementText());
			} else {
				profile.setExpectNature(readElementText());
			}
		} else if(tasteTag.equals(name)) {
			if(isSelf) {
				profile.setMyFoodTaste(readElementText());
			} else {
				profile.setExpectFoodTaste(readElementText());
			}
		}
	}

	@Override
	public void processErrorStartTag(String tagString) {
	}

}
