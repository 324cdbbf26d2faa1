/*
 * Builds a MarriageCertificate from a reply containing a marry id and owner, wife and husband
 * entries, then sends it to the listener as a GET_MARRIAGE_CERTIFICATE event with the response
 * code. parseIQPackage resets the code and the certificate and runs parseXml with itself as the
 * callback. Each recognised person tag creates a User from its attributes and stores it on the
 * certificate, and processEndDocument dispatches.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import net.dalrira.MarriageCertificate;
import net.dalrira.VcardOrg;
import net.calnovan.ALXmppEvent;
import net.calnovan.ALXmppEventType;
import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

public class MarriageCertificateParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

    private final String errorTag = "error";
    private MarriageCertificate certificate;

    @Override
	protected void dispatchEvent() {
		super.dispatchEvent();

        if(listener != null){
            ALXmppEvent event = new ALXmppEvent(ALXmppEventType.GET_MARRIAGE_CERTIFICATE);
            event.setResponseCode(responseCode);
            event.setData(certificate);
            listener.onNewXmppEventPostRequest(event);
        }
    }

    @Override
    public void parseIQPackage(IQ iqPacket, String iqString, XmppEventListener2 xmppListener) throws Exception {
        // The certificate is recreated for each packet, so a reply lacking a wife tag never
        // carries the previous packet's wife.
        responseCode = 0;
        certificate = new MarriageCertificate();
        listener = xmppListener;
        parseXml(iqPacket, iqString, this);
    }
    
    @Override
    public void processEndDocument() {
        dispatchEvent();
    }
    
    @Override
    public void processErrorStartTag(String name) {
        if(name.equals(errorTag)){
        	// Missing or non-numeric codes fall back to 0, the value set before parsing.
        	responseCode = NumericUtils.parseInt(getAttValue("code"), 0);
        }
    }

    @Override
    public void processGetStartTag(String name) {

    }

    @Override
    public void processResultStartTag(String name) {
        if("marryid".equals(name)){
            String price = readElementText();
            certificate.setMarryid(price);
        } else if ("owner".equals(name)) {
            // The owner entry reuses User fields for different attributes: serial goes into the
            // note name and date into the birthday. No avatar, sex or org is read for the owner.
            User owner = new User();
            owner.setJid(getAttValue("jid"));
            owner.setNick(getAttValue("nick"));
            owner.setNoteName(getAttValue("serial"));
            owner.setBirthday(getAttValue("date"));
            certificate.setOwner(owner);
        } else if ("wife".equals(name)) {
            User wife = new User();
            wife.setJid(getAttValue("jid"));
            wife.setNick(getAttValue("nick"));
            wife.setmAvatar(getAttValue("avatar"));
            wife.setSex(getAttValue("sex"));
            // An organisation is attached only when org is non-empty. TextUtils.isEmpty treats
            // null and "" alike, so either one leaves the organisation untouched.
            String org = getAttValue("org");
            if (!TextUtils.isEmpty(org)) {
                VcardOrg vcardOrg = new VcardOrg();
                vcardOrg.setName(org);
                wife.setOrganization(vcardOrg);
            }
            wife.setBirthday(getAttValue("birthday"));
            certificate.setWife(wife);
        } else if ("husband".equals(name)) {
            User harband = new User();
            harband.setJid(getAttValue("jid"));
            harband.setNick(getAttValue("nick"));
            harband.setmAvatar(getAttValue("avatar"));
            harband.setSex(getAttValue("sex"));
            String org = getAttValue("org");
            if (!TextUtils.isEmpty(org)) {
                VcardOrg vcardOrg = new VcardOrg();
                vcardOrg.setName(org);
                harband.setOrganization(vcardOrg);
            }
            harband.setBirthday(getAttValue("birthday"));
            certificate.setHusband(harband);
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
