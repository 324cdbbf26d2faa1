/*
 * Builds the list of a user's protectors, plus summary figures, and reports errorCode,
 * mineProtect, users and protectInfo through onJxaGetProtectorList. parseIQPackage clears the flag
 * and levels, makes a new list and ProtectInfo, and hands this object to parseXml.
 * processEndDocument dispatches whatever the result tags filled in. Protect tags set levels for
 * the items that follow, each item tag adds a User, extend sets the flag and totals, and resist
 * sets four resist values.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.NumericUtils;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.util.ArrayList;

import net.dalrira.ProtectInfo;
import net.calnovan.IQ;
import net.calnovan.XmppListener;

public class ParseGetProtectorList extends BaseIQParser implements IQParseEventHandler.IQXmlParseEventCallback {
    private ArrayList<User> users;
    private ProtectInfo protectInfo;
    /**
     * This is true only when the extend element's mineprotect attribute is exactly "true". It
     * stays false when no extend element arrives.
     */
    private boolean mineProtect;
    private int protectLevel, titleLevel;
    private int errorCode = 0;
    private final String tagName = "ParseGetProtectorList";
    private final String errorTag = "error";

    public ParseGetProtectorList() {

    }

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();

        if(null != listener) {
            listener.onJxaGetProtectorList(errorCode, mineProtect, users, protectInfo);
        }
    }

    @Override
    public void parseIQPackage(IQ iq, String event, XmppListener listener) throws Exception {
        this.listener = listener;
        errorCode = 0;
        // The levels restart at 0, so items that come before any protect tag get title level 0 and
        // no relation level.
        protectLevel = titleLevel = 0;
        users = null;
        protectInfo = null;
        users = new ArrayList<User>();
        mineProtect = false;
        protectInfo = new ProtectInfo();
        parseXml(iq, event, this);
    }

    @Override
    public void processEndDocument() {
        dispatchEvent();
    }

    @Override
    public void processEndTag(String tagName) {

    }

    @Override
    public void processErrorStartTag(String tagName) {
        if(tagName.equals(errorTag)) {
            errorCode = NumericUtils.parseInt(this.getAttValue("code"), 0);
        }
    }

    @Override
    public void processGetStartTag(String tagName) {

    }

    @Override
    public void processResultStartTag(String tagName) {
        if(tagName.equals("protect")) {
            // titleLevel stays for every item after a protect tag, while protectLevel is used up by
            // the first item. With level="2" and three items, all three get title level 2, but only
            // the first gets relation level 2 (the group's title row).
            protectLevel = titleLevel = NumericUtils.parseInt(this.getAttValue("level"), 0);
        } else if(tagName.equals("item")) {
            User user = new User();
            // The username attribute is stored as the user's jid.
            user.setJid(this.getAttValue("username"));
            user.setNick(this.getAttValue("nick"));
            user.setSex(this.getAttValue("sex"));
            user.setmAvatar(this.getAttValue("avatar"));
            user.setFamouslevel(NumericUtils.parseInt(this.getAttValue("famouslevel"), 0));
            user.setVauthed(NumericUtils.parseInt(this.getAttValue("vauthed"), 0));
            user.setViplevel(NumericUtils.parseInt(this.getAttValue("viplevel"), 0));
            user.setGlobalGlmour(NumericUtils.parseInt(this.getAttValue("meililevel"), 0));
            user.setAreaGlobalGlmour(NumericUtils.parseInt(this.getAttValue("areameililevel"), 0));
            user.setGlobalGreet(NumericUtils.parseInt(this.getAttValue("nvshenlevel"), 0));
            user.setAreaGlobalGreet(NumericUtils.parseInt(this.getAttValue("areanvshenlevel"), 0));
            // The per-item days attribute becomes the relation's protect days, separate from the
            // totaldays attribute of the extend element.
            user.getRelation().setProtectDays(NumericUtils.parseInt(this.getAttValue("days"), 0));
            user.shen = this.getAttValue("shen");
            user.setTitleLevel(titleLevel);

            // Once protectLevel has been cleared, later items skip setLevel until another protect
            // tag with a non-zero level arrives.
            if(0 != protectLevel) {
                user.getRelation().setLevel(protectLevel);
                protectLevel = 0;
            }
            users.add(user);
        } else if(tagName.equals("extend")) {
            String key = this.getAttValue("mineprotect");

            // key.equals compares exactly, so "True" or "1" leaves mineProtect false. The else
            // branch also resets the flag if a second extend element arrives.
            if(key.equals("true")) {
                mineProtect = true;
            } else {
                mineProtect = false;
            }
            protectInfo.setDays(NumericUtils.parseInt(this.getAttValue("totaldays"), 0));
            protectInfo.setRank(NumericUtils.parseInt(this.getAttValue("rank"), 0));
            protectInfo.setGap(NumericUtils.parseInt(this.getAttValue("gap"), 0));
        } else if(tagName.equals("resist")) {
            // The resist values are passed on as the raw attribute strings, with no numeric
            // parsing.
            protectInfo.setResistLv1(getAttValue("lv1"));
            protectInfo.setResistLv2(getAttValue("lv2"));
            protectInfo.setResistLv3(getAttValue("lv3"));
            protectInfo.setResistTotal(getAttValue("total"));
        }
    }

    @Override
    public void processSetStartTag(String tagName) {

    }

    @Override
    public void processStartDocument() {

    }

}
