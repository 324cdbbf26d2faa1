/*
 * Turns an XMPP IQ response into a FriendsWeixinEvent holding a list of users plus reward and
 * banner data, then posts it on the EventBus. parseIQPackage resets the response code, event and
 * listener, then hands the response to parseXml with this object as the callback. Result start
 * tags fill the event's fields and build one User per item, and the item end tag appends that
 * user. The end of the document triggers dispatchEvent. The event and currentUser fields carry
 * state between callbacks during one parse.
 */
package net.calnovan;

import com.elvavan.cnmeach.module.personalinfo.User;

import de.greenrobot.event.EventBus;

import net.dalrira.FriendsWeixinEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class FriendsWeixinParser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {

  /**
   * Set here so the field is non-null even before the first parseIQPackage call.
   */
  FriendsWeixinEvent event = new FriendsWeixinEvent();
  private User currentUser;
  private String border = "";

  @Override
  protected void dispatchEvent() {
    super.dispatchEvent();
    // Posted only after the base class has run its own dispatch step.
    EventBus.getDefault().post(event);
  }

  @Override
  public void parseIQPackage(IQ pkt, String response, XmppEventListener2 listener)
      throws Exception {
    this.responseCode = 0;
    // A new event for each parse keeps users from earlier responses out of this one's list.
    event = new FriendsWeixinEvent();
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
    switch (name) {
      case "item":
        // Guards against an item end tag that arrives before any item start tag.
        if (currentUser != null) {
          currentUser.setBorder(border);
          event.users.add(currentUser);
        }
        break;
    }
  }

  @Override
  public void processErrorStartTag(String name) {
    switch (name) {
      case "error":
        // A non-numeric code attribute makes parseInt throw NumberFormatException.
        event.code =
            Integer.parseInt(getAttValue("code"));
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
    switch (name) {
      case "reward":
        event.reward = readElementText();
        break;
      case "items":
        // The container needs no handling, because users are built from each nested item tag.
        break;
      case "item":
        border = "";
        currentUser = new User();
        // The jid is the username with a fixed suffix, so username "1001" becomes "1001@mk".
        currentUser.setJid(getAttValue("username") + "@mk");
        currentUser.setNick(getAttValue("nick"));
        currentUser.setAge(getAttValue("age"));
        currentUser.setImageFileId(getAttValue("avatar"));
        currentUser.setSignature(getAttValue("sig"));
        // parseInt and parseLong throw if viplevel or lastlogin is not numeric.
        currentUser.setViplevel(Integer.parseInt(getAttValue("viplevel")));
        currentUser.setBirthday(getAttValue("age"));
        currentUser.setLastLoginTimeStamp(Long.parseLong(getAttValue("lastlogin")));
        break;
      case "banner":
        event.pic = getAttValue("pic");
        event.url = getAttValue("link");
        event.inner = getAttValue("inner");
        break;
    }
  }
}
