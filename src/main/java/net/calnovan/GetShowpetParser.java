/*
 * Reads a pet display result into a ShowPetBean, then posts it on the EventBus and caches its
 * showpet part through AccountManager. The error tag writes responseCode rather than the bean, and
 * dispatchEvent copies that code into the bean just before posting. The end of the document
 * triggers dispatchEvent.
 */
package net.calnovan;

import com.elvavan.cnmeach.module.account.AccountManager;
import com.elvavan.cnmeach.module.pet.ShowPetBean;

import de.greenrobot.event.EventBus;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class GetShowpetParser extends BaseIQParser2 implements IQParseEventHandler
		.IQXmlParseEventCallback {

	ShowPetBean showPetBean = new ShowPetBean();

	@Override
	protected void dispatchEvent() {
		super.dispatchEvent();
		// Needed because the error callback only sets responseCode, so without this copy the bean
		// would never carry the error.
		showPetBean.code = responseCode;
		EventBus.getDefault().post(showPetBean);
		//缓存一份
		AccountManager.saveMyPetInfo(showPetBean.showpet);
	}

	@Override
	public void parseIQPackage(IQ pkt, String response, XmppEventListener2 listener) throws
			Exception {
		this.responseCode = 0;
		// Each parse gets a new bean, so values from an earlier response do not carry over.
		showPetBean = new ShowPetBean();
		this.listener = listener;
		parseXml(pkt, response, this);
	}

	@Override
	public void processStartDocument() {

	}

	@Override
	public void processEndDocument() {
		dispatchEvent();
	}

	@Override
	public void processEndTag(String name) {

	}

	@Override
	public void processErrorStartTag(String name) {
		switch (name) {
			case "error":
				responseCode = Integer.parseInt(getAttValue("code"));
				break;
		}
	}

	@Override
	public void processGetStartTag(String name) {

	}

	@Override
	public void processSetStartTag(String name) {

	}

	@Override
	public void processResultStartTag(String name) {
		// Read once for every start tag, which assumes a new ShowPetBean already holds non-null
		// showpet and pet objects. Otherwise this line throws NullPointerException on every tag.
		ShowPetBean.Showpet.Pet pet = showPetBean.showpet.pet;
		switch (name) {
			case "username":
				showPetBean.showpet.username = readElementText();
				break;
			case "pet_num":
				showPetBean.showpet.pet_num = readElementText();
				break;
			case "pet":
				// A single pet object is filled, so a second pet tag overwrites the first one's
				// values.
				pet.user_petid = getAttValue("user_petid");
				pet.pet_id = getAttValue("pet_id");
				pet.pet_name = getAttValue("pet_name");
				pet.fileid = getAttValue("fileid");
				pet.eat = getAttValue("eat");
				break;
		}
	}
}
