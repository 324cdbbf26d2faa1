/*
 * Parses an IQ result listing the user's intimate friends into a MyIntimateFriend and passes it,
 * with an error code, to the listener's onJxaGetMyIntimateFriendInfoList. parseIQPackage resets
 * errorCode and creates the result object, then parseXml drives the callbacks. Each item element
 * becomes a fellow in the list, the items element's more attribute sets the paging flag, and a
 * jiebai element fills the single Intimate record. The end of the document triggers dispatchEvent.
 */
package net.welvelix.parser.iq;

import android.text.TextUtils;

import com.elvavan.cnmeach.common.util.NumericUtils;

import net.dalrira.Fellow;
import net.dalrira.Intimate;
import net.dalrira.MyIntimateFriend;
import net.calnovan.XmppListener;

public class MyIntecateFriendParse extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {

    /**
     * Stays 0 unless an error element is parsed; an unparsable code there becomes -1, which keeps
     * it distinct from 0.
     */
    private int errorCode = 0;
    private MyIntimateFriend intimateFriends;
    private String logTag = "MyIntecateFriendParse";

    /**
     * The base class runs first. The listener then receives the code and the result together, even
     * when errorCode is non-zero.
     */
    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        if (listener != null) {
            listener.onJxaGetMyIntimateFriendInfoList(errorCode, intimateFriends);
        }
    }

    @Override
    public void parseIQPackage(net.calnovan.IQ iq, String data, XmppListener listener) throws Exception {
        this.listener = listener;
        errorCode = 0;
        intimateFriends = new MyIntimateFriend();
        parseXml(iq, data, this);
    }

    @Override
    public void processStartDocument() {
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processGetStartTag(String tag) {
    }

    @Override
    public void processResultStartTag(String tag) {
        // An empty or missing more attribute leaves the paging flag as the new object had it.
        // "true" sets the flag, and any other text clears it.
        if ("items".equals(tag)) {
            String more = getAttValue("more");
            if(TextUtils.isEmpty(more)){
                return;
            }else if(more.equals("true")){
                intimateFriends.setMore(true);
            }else{
                intimateFriends.setMore(false);
            }
        }else if("item".equals(tag)){
            addFellow();
        }else if("jiebai".equals(tag)){
            // Only one Intimate is kept, so a second jiebai element replaces the first. ismejoin
            // is parsed to an int, with 0 when it is absent or non-numeric.
            Intimate intimate = new Intimate();
            intimate.setId(getAttValue("id"));
            intimate.setName(getAttValue("name"));
            intimate.setStatus(getAttValue("status"));
            intimate.setLaunch(getAttValue("launch"));
            intimate.setCallName(getAttValue("callname"));
            intimate.setIsaddnew(getAttValue("isaddnew"));
            intimate.setIsModinfo(getAttValue("ismodinfo"));
            //是不是已经加入
            intimate.setIsMeJoin(NumericUtils.parseInt(getAttValue("ismejoin"), 0));
            intimateFriends.setIntimate(intimate);
        }

    }

    private final String errorTag = "error";

    @Override
    public void processErrorStartTag(String tag) {
        if (tag.equals(errorTag)) {
            String code = getAttValue("code");
            errorCode = NumericUtils.parseInt(code, -1);
        }
    }

    @Override
    public void processEndTag(String tag) {
    }

    @Override
    public void processSetStartTag(String tag) {
    }

    /**
     * Builds one Fellow from the current item element's attributes and appends it, so the list
     * follows document order. Level attributes fall back to 0; the rest are stored as raw strings.
     */
    private void addFellow() {
        Fellow fellow = new Fellow();
        fellow.setUsername(getAttValue("username"));
        fellow.setNick(getAttValue("nick"));
        fellow.setSex(getAttValue("sex"));
        fellow.setAvatar(getAttValue("avatar"));
        fellow.setHotdegree(getAttValue("hotdegree"));
        fellow.setFamouslevel(getAttValue("famouslevel"));
        fellow.setViplevel(getAttValue("viplevel"));
        fellow.setVauthed(getAttValue("vauthed"));
        fellow.setNvshenlevel(NumericUtils.parseInt(getAttValue("nvshenlevel"), 0));
        fellow.setAreaNvshenLevel(NumericUtils.parseInt(getAttValue("areanvshenlevel"), 0));
        fellow.setMeililevel(NumericUtils.parseInt(getAttValue("meililevel"), 0));
        fellow.setAreameililevel(NumericUtils.parseInt(getAttValue("areameililevel"), 0));
        intimateFriends.getFellows().add(fellow);
    }

}
