/*
 * Builds XMPP IQ requests for many app features and sends them. Every method follows one path: it
 * creates a fresh list of AlXmlTag children and fills each tag's text or attributes from the
 * arguments. It passes that list, a domain string and a namespace to ALXmlCreator.createGetIqXml
 * or createSetIqXml, then hands the resulting AlXml to ALXmlCreator.sendXmppRequest. The class
 * keeps no state of its own; a few methods read shared values from App at call time. No method
 * returns a reply; each returns void once the request is handed off.
 */
package net.calnovan;

import android.text.TextUtils;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static methods and no fields, so calls share nothing here beyond the ALXmlCreator and
 * App statics they touch. Each method builds its own list, so concurrent calls never mix children.
 */
public class IQSender {
    /**
     * Sends a set IQ under the kick namespace. The children go in argument order: username,
     * ball_id, lat, lng, address. Coordinates travel as the caller's strings, so any rounding or
     * formatting must happen before the call.
     */
    public static void ThrowAwayBall(String username, String ball_id, String lat, String lng, String address) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);
        AlXmlTag ball_idTag = new AlXmlTag("ball_id");
        ball_idTag.setText(ball_id);
        childTagList.add(ball_idTag);
        AlXmlTag latTag = new AlXmlTag("lat");
        latTag.setText(lat);
        childTagList.add(latTag);
        AlXmlTag lngTag = new AlXmlTag("lng");
        lngTag.setText(lng);
        childTagList.add(lngTag);
        AlXmlTag addressTag = new AlXmlTag("address");
        addressTag.setText(address);
        childTagList.add(addressTag);
        
        // The second argument is the domain, written here as the literal "ball". sendInvite
        // instead looks its domain up from the namespace, so a domain literal and its namespace
        // must be changed together.
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "ball", "jabber:moblove:ball:throwball:kick");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ with no children. The empty list is passed as is, so only the domain and namespace
     * identify the request.
     */
    public static void reqAniConf(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "pet", "jabber:iq:pet:ani:conf");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ whose single username child names the user whose pet is asked for, under the
     * showpet namespace of the pet domain.
     */
    public static void reqGetShowpet(String username) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "pet", "jabber:iq:pet:get:showpet");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ on the showing domain that carries no children, paired with reqSelectAni, which
     * uses the same domain but a set IQ.
     */
    public static void reqUsersAni(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "showing", "jabber:plaza:showing:list");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * The argument is named anid but travels in a child tag named "id". Callers and server code
     * must agree on that tag name, not the parameter name.
     */
    public static void reqSelectAni(String anid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag anidTag = new AlXmlTag("id");
        anidTag.setText(anid);
        childTagList.add(anidTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "showing", "jabber:plaza:showing:use");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * The reqtype text is passed through unchecked. The namespace starts with "iq:" rather than
     * "jabber:", and it is sent exactly as written.
     */
    public static void reqUsersRecommend(String reqtype){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag reqTypeTag = new AlXmlTag("reqtype");
        reqTypeTag.setText(reqtype);
        childTagList.add(reqTypeTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "master", "iq:moblove:master:users:recommend");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Sends a get IQ with no children on the vcard domain. The namespace alone identifies the
     * day-activity query.
     */
    public static void reqDayActivity() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard", "jabber:vcard:users:day:activity");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ with no children, sent under the favorites domain.
     */
    public static void reqFriendsWeixin() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "favorites", "jabber:iq:moblove:friends:weixin");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A set IQ on the master domain with two text children in this order: destuser, then words.
     * The words text goes out as given, with no length or emptiness check here.
     */
    public static void reqInviteApprentice(String destuser, String words) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag destuserTag = new AlXmlTag("destuser");
        destuserTag.setText(destuser);
        childTagList.add(destuserTag);
        AlXmlTag wordsTag = new AlXmlTag("words");
        wordsTag.setText(words);
        childTagList.add(wordsTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "master", "jabber:master:invite:apprentice");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Puts masterString into a child named "master", the same word used as the domain. The two are
     * separate values: one is a tag name, the other a routing string.
     */
    public static void reqInviteAccept(String masterString) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag masterTag = new AlXmlTag("master");
        masterTag.setText(masterString);
        childTagList.add(masterTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "master", "jabber:master:invite:accept");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Sends a set IQ on the master domain whose only optional content is the detect flag described
     * below.
     */
    public static void reqApprenticeRunaway(boolean hasDetect) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        // With hasDetect true the request carries one detect element with empty text. With false
        // the list stays empty, so the tag's presence is the only difference between the two
        // forms.
        if (hasDetect) {
            AlXmlTag detectTag = new AlXmlTag("detect");
            detectTag.setText("");
            childTagList.add(detectTag);
        }
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "master", "jabber:iq:master:apprentice:runaway");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Uses the same optional detect element as reqApprenticeRunaway, always followed by jid. For
     * example, hasDetect=false and jid "a" give one child, jid; true gives detect, then jid.
     */
    public static void reqApprenticeFire(boolean hasDetect, String jid) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        if (hasDetect) {
            AlXmlTag detectTag = new AlXmlTag("detect");
            detectTag.setText("");
            childTagList.add(detectTag);
        }
        // jid is added after the optional detect tag on both branches, so its position is first or
        // second depending on hasDetect.
        AlXmlTag jidTag = new AlXmlTag("jid");
        jidTag.setText(jid);
        childTagList.add(jidTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "master", "jabber:iq:master:apprentice:fire");
        ALXmlCreator.sendXmppRequest(xml);
    }
    

    
    /**
     * Unlike most methods, this packs every value into attributes of a single item element rather
     * than separate text children.
     */
    public static void reqCollectAdd(String from, String type, String body, String fileid, String timelen) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag itemTag = new AlXmlTag("item");
        itemTag.setAtt("from", from);
        itemTag.setAtt("type", type);
        itemTag.setAtt("body", body);
        itemTag.setAtt("fileid", fileid);
        // TextUtils.isEmpty is true for null or a zero-length string, so both send timelen="0". A
        // value such as "15" passes through unchanged. The other four attributes get no default.
        itemTag.setAtt("timelen", TextUtils.isEmpty(timelen) ? "0" : timelen);
        childTagList.add(itemTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "collect", "jabber:iq:collect:add");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A set IQ on the collect domain carrying one id child; it removes the entry with that id.
     */
    public static void reqCollectDelete(String id) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag idTag = new AlXmlTag("id");
        idTag.setText(id);
        childTagList.add(idTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "collect", "jabber:iq:collect:delete");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * start and count are strings set as attributes of one page element, not as child text. The
     * same page shape appears in the other paged requests in this class.
     */
    public static void reqCollectMylist(String start, String count) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", start);
        pageTag.setAtt("count", count);
        childTagList.add(pageTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "collect", "jabber:iq:collect:mylist");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Builds a set IQ on the vcard domain. type, small and large are always sent; index and
     * oldlarge are optional.
     */
    public static void reqPhotoEdit(String type, String small, String large, String oldlarge, String index) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag typeTag = new AlXmlTag("type");
        typeTag.setText(type);
        childTagList.add(typeTag);
        // index is added only when non-null and non-empty, and it sits between type and small.
        // Callers that have no index can pass null or "".
        if (!TextUtils.isEmpty(index)) {
            AlXmlTag indexTag = new AlXmlTag("index");
            indexTag.setText(index);
            childTagList.add(indexTag);
        }
        AlXmlTag smallTag = new AlXmlTag("small");
        smallTag.setText(small);
        childTagList.add(smallTag);
        AlXmlTag largeTag = new AlXmlTag("large");
        largeTag.setText(large);
        childTagList.add(largeTag);
        // oldlarge is optional in the same way as index. With both empty, the children are type,
        // small, large; with both present, type, index, small, large, oldlarge.
        if (!TextUtils.isEmpty(oldlarge)) {
            AlXmlTag oldlargeTag = new AlXmlTag("oldlarge");
            oldlargeTag.setText(oldlarge);
            childTagList.add(oldlargeTag);
        }
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "vcard", "jabber:iq:moblove:photo:edit");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A set IQ on the accusation domain with four text children in order: jid, reason, content,
     * fromtype.
     */
    public static void reqMiYouReport(String jid, String reason, String content, String fromtype){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag jidTag = new AlXmlTag("jid");
        // Only jid goes through StringUtils.addMk; reason, content and fromtype are sent as given.
        // reqSecretReport, by contrast, sends its username unchanged.
        jidTag.setText(StringUtils.addMk(jid));
        childTagList.add(jidTag);
        
        AlXmlTag reasonTag = new AlXmlTag("reason");
        reasonTag.setText(reason);
        childTagList.add(reasonTag);
        
        AlXmlTag contentTag = new AlXmlTag("content");
        contentTag.setText(content);
        childTagList.add(contentTag);
        
        AlXmlTag fromtypeTag = new AlXmlTag("fromtype");
        fromtypeTag.setText(fromtype);
        childTagList.add(fromtypeTag);
        
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "accusation", "jabber:iq:accusation:charge");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ with no children on the chat domain.
     */
    public static void reqSecretProps() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "chat", "jabber:iq:moblove:chat:secret:props");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ with one username child, sharing the chat domain with the other secret requests
     * below.
     */
    public static void reqSecretGet(String username) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "chat", "jabber:iq:moblove:chat:secret:get");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Three text children in order: dsc, fileid, props_id. fileid is passed as a string here;
     * nothing in this method uploads a file.
     */
    public static void reqSecretSet(String dsc, String fileid, String props_id) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag dscTag = new AlXmlTag("dsc");
        dscTag.setText(dsc);
        childTagList.add(dscTag);
        AlXmlTag fileidTag = new AlXmlTag("fileid");
        fileidTag.setText(fileid);
        childTagList.add(fileidTag);
        AlXmlTag props_idTag = new AlXmlTag("props_id");
        props_idTag.setText(props_id);
        childTagList.add(props_idTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "chat", "jabber:iq:moblove:chat:secret:set");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Like reqMiYouReport but under the chat domain. The target goes in a username tag without
     * StringUtils.addMk, and there is no fromtype child.
     */
    public static void reqSecretReport(String username, String reason, String content) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);
        AlXmlTag reasonTag = new AlXmlTag("reason");
        reasonTag.setText(reason);
        childTagList.add(reasonTag);
        AlXmlTag contentTag = new AlXmlTag("content");
        contentTag.setText(content);
        childTagList.add(contentTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "chat", "jabber:iq:moblove:chat:secret:report");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Paged get IQ on the vcard2 domain. start and count are caller strings placed as page
     * attributes.
     */
    public static void reqVcard2Getvisit(String start, String count) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", start);
        pageTag.setAtt("count", count);
        childTagList.add(pageTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard2", "jabber:iq:moblove:vcard2:getvisit");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Only the invitee's jid is sent; no group id child is added here.
     */
    public static void inviteInGroup(String jid) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag jidTag = new AlXmlTag("jid");
        jidTag.setText(jid);
        childTagList.add(jidTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "groupchat", "jabber:moblove:groupchat:invite");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A set IQ with one groupid child on the groupchat domain.
     */
    public static void joinInGroup(String groupid) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag groupidTag = new AlXmlTag("groupid");
        groupidTag.setText(groupid);
        childTagList.add(groupidTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "groupchat", "jabber:moblove:groupchat:add");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Sends two text children: id, then avatar. The local names id1 and avatar1 hold the tags; the
     * wire names are "id" and "avatar".
     */
    public static void modifyGroupHead(String id, String avatar) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag id1 = new AlXmlTag("id");
        id1.setText(id);
        childTagList.add(id1);
        AlXmlTag avatar1 = new AlXmlTag("avatar");
        avatar1.setText(avatar);
        childTagList.add(avatar1);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "groupchat", "jabber:moblove:groupchat:avatar");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * The ints become strings by concatenation, so pageStart 0 and pageCount 20 give start="0" and
     * count="20". No range check is made, so a negative value goes out as, for example, "-1".
     */
    public static void getGroupChatMemberList(String id, int pageStart, int pageCount) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag idTag = new AlXmlTag("id");
        idTag.setText(id);
        childTagList.add(idTag);
        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", "" + pageStart);
        pageTag.setAtt("count", "" + pageCount);
        childTagList.add(pageTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "groupchat", "jabber:moblove:groupchat:member:list");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * The jid argument is sent under a tag named "username", followed by notename, on the
     * favorites domain.
     */
    public static void modifyRrmarks(String jid, String notename) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag jidTag = new AlXmlTag("username");
        jidTag.setText(jid);
        childTagList.add(jidTag);
        AlXmlTag notenameTag = new AlXmlTag("notename");
        notenameTag.setText(notename);
        childTagList.add(notenameTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "favorites", "jabber:iq:moblove:favorites:notename");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ with no children that shares the notename namespace prefix with modifyRrmarks,
     * extended with ":price".
     */
    public static void getModifyRemarksPrice() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "favorites", "jabber:iq:moblove:favorites:notename:price");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Sends the username plus the device screen size, so the reply can depend on both.
     */
    public static void getMyVcard2(String username) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag jidTag = new AlXmlTag("username");
        jidTag.setText(username);
        childTagList.add(jidTag);
        
        AlXmlTag screenTag = new AlXmlTag("screen");
        // App.screen_width and App.screen_height are read when the method runs and turned into
        // strings by concatenation. The request therefore carries whatever App holds at that
        // moment.
        screenTag.setAtt("width", "" + App.screen_width);
        screenTag.setAtt("height", "" + App.screen_height);
        childTagList.add(screenTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard2", "jabber:iq:moblove:uservcard2");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ with no children on the vcard2 domain.
     */
    public static void newUserSendRecommend() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard2", "jabber:iq:moblove:vcard2:addvisit");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * One ball_id child plus a page element whose int bounds are stringified. For example, 10 and
     * 10 give start="10" count="10".
     */
    public static void getBallRecord(String ball_id, int pageStart, int pageCount) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag ball_idTag = new AlXmlTag("ball_id");
        ball_idTag.setText(ball_id);
        childTagList.add(ball_idTag);
        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", "" + pageStart);
        pageTag.setAtt("count", "" + pageCount);
        childTagList.add(pageTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "ball", "jabber:moblove:ball:record");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * The local variable is named ball_idTag, but the tag it builds is "username". The children
     * are username, then page.
     */
    public static void getBallPopRank(String username, int pageStart, int pageCount) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag ball_idTag = new AlXmlTag("username");
        ball_idTag.setText(username);
        childTagList.add(ball_idTag);
        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", "" + pageStart);
        pageTag.setAtt("count", "" + pageCount);
        childTagList.add(pageTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "ball", "jabber:moblove:ball:ranking");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Has the same screen element as getMyVcard2, but the first child is jid and the namespace
     * asks for relation data.
     */
    public static void getMyRelation(String jid) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag jidTag = new AlXmlTag("jid");
        jidTag.setText(jid);
        childTagList.add(jidTag);
        
        // Width and height come from App at call time, as in getMyVcard2. Both methods must stay
        // in step if the screen element's shape changes.
        AlXmlTag screenTag = new AlXmlTag("screen");
        screenTag.setAtt("width", "" + App.screen_width);
        screenTag.setAtt("height", "" + App.screen_height);
        childTagList.add(screenTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard2", "jabber:iq:moblove:vcard:relation");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Only a username child is sent; no group id travels with this set IQ.
     */
    public static void removeGroupMember(String username) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "groupchat", "jabber:iq:plaza:groupchat:masterquit:group");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * The song id goes out under the tag "songid" on the orgrank domain.
     */
    public static void deleteKgeSong(String songId) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag songIdTag = new AlXmlTag("songid");
        songIdTag.setText(songId);
        childTagList.add(songIdTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "orgrank", "jabber:iq:plaza:songs:delete");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * count is fixed at "30". Callers can page only by changing start, and every request asks for
     * the same page size.
     */
    public static void getHotKge(String start) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", start);
        pageTag.setAtt("count", "30");
        childTagList.add(pageTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "orgrank", "jabber:iq:kge:hot");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ with no children on the props domain.
     */
    public static void getPlazaProp() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "props", "jabber:props:plaza:buy:prop:list");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * Sent as a set IQ with no children, although the method name begins with "get".
     */
    public static void getSendPlazaGift() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "props", "jabber:props:newuser:reward:prop");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * is_all is a text child holding the caller's string as given; the method does not turn it
     * into a boolean.
     */
    public static void getMyBall(String username, String isAll) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);
        AlXmlTag isAllTag = new AlXmlTag("is_all");
        isAllTag.setText(isAll);
        childTagList.add(isAllTag);
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "ball", "jabber:moblove:ball:throwball:get");
        ALXmlCreator.sendXmppRequest(xml);
    }
    
    /**
     * A get IQ with no children on the miyou domain.
     */
    public static void getMiYouInfo(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "miyou", "jabber:iq:miyou:miyouinfo");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A get IQ with no children. Its set-IQ counterpart below uses the same loginprocess domain
     * and a repair namespace.
     */
    public static void getLoginAward(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "loginprocess", "jabber:iq:moblove:vcard:sign:reward:get");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A set IQ with no children. The only difference from getLoginAward is the IQ type and the
     * final namespace segment.
     */
    public static void getLoginAwardRepair(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "loginprocess", "jabber:iq:moblove:vcard:sign:reward:repair");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Adds a label by name. deleteOrgLabel removes one by label_id, so the two requests identify
     * labels differently.
     */
    public static void addOrgLabel(String label_name){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();
        AlXmlTag label_nameTag = new AlXmlTag("label_name");
        label_nameTag.setText(label_name);
        childTagList.add(label_nameTag);
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "organizations", "jabber:iq:organizations:add:label");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Only a page element is sent, its int bounds stringified by concatenation, on the marriage
     * domain.
     */
    public static void getMarriageRank(int pageStart, int pageCount){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", "" + pageStart);
        pageTag.setAtt("count", "" + pageCount);
        childTagList.add(pageTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "marriage", "jabber:moblove:wedding:rank");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Sends marryid, then jid. requestMarryCertificate sends the same two children under a
     * different namespace, so the two are not interchangeable.
     */
    public static void getMarriageCertificate(String marryid,String jid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);

        AlXmlTag jidTag = new AlXmlTag("jid");
        jidTag.setText(jid);
        childTagList.add(jidTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "marriage", "jabber:moblove:marriage:certificate");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A set IQ with two text children: id, then prop_id.
     */
    public static void setReceiveGiftSetting(String id, String prop_id){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag idTag = new AlXmlTag("id");
        idTag.setText(id);
        childTagList.add(idTag);

        AlXmlTag prop_idTag = new AlXmlTag("prop_id");
        prop_idTag.setText(prop_id);
        childTagList.add(prop_idTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "vcard", "jabber:iq:moblove:vcard:chatgift:set");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A get IQ with no children on the vcard domain.
     */
    public static void getReceiveGiftSettingList(){

        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard", "jabber:iq:moblove:vcard:chatgift:list");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A get IQ on the wedding domain with one marryid child.
     */
    public static void getMarriageMemorry(String marryid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "wedding", "jabber:moblove:wedding:statc");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Always sends recommend_num; the two olduser children are each optional.
     */
    public static void getSystemRecommendUser(String recommend_num, String olduser1, String olduser2){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag recommend_numTag = new AlXmlTag("recommend_num");
        recommend_numTag.setText(recommend_num);
        childTagList.add(recommend_numTag);

        // Each olduser tag is added only when its argument is non-null and non-empty. For example,
        // olduser1 "" with olduser2 "b" yields recommend_num, then olduser2 only.
        if (!TextUtils.isEmpty(olduser1)) {
            AlXmlTag olduser1Tag = new AlXmlTag("olduser1");
            olduser1Tag.setText(olduser1);
            childTagList.add(olduser1Tag);
        }

        if (!TextUtils.isEmpty(olduser2)) {
            AlXmlTag olduser2Tag = new AlXmlTag("olduser2");
            olduser2Tag.setText(olduser2);
            childTagList.add(olduser2Tag);
        }


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard", "jabber:search:msg:recommend:user");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Unlike ThrowAwayBall, this set IQ carries the user's position and the ball's position as
     * separate lat, lng and address triples, plus throw_radius. That makes eight text children in
     * argument order.
     */
    public static void throwBall(String username, String userLat, String userLng, String userAddress,
                                 String ballLat, String ballLng, String ballAddress, String throwRadius){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);

        AlXmlTag userLatTag = new AlXmlTag("user_lat");
        userLatTag.setText(userLat);
        childTagList.add(userLatTag);

        AlXmlTag userLngTag = new AlXmlTag("user_lng");
        userLngTag.setText(userLng);
        childTagList.add(userLngTag);

        AlXmlTag userAddressTag = new AlXmlTag("user_address");
        userAddressTag.setText(userAddress);
        childTagList.add(userAddressTag);

        AlXmlTag ballLatTag = new AlXmlTag("ball_lat");
        ballLatTag.setText(ballLat);
        childTagList.add(ballLatTag);

        AlXmlTag ballLngTag = new AlXmlTag("ball_lng");
        ballLngTag.setText(ballLng);
        childTagList.add(ballLngTag);

        AlXmlTag ballAddressTag = new AlXmlTag("ball_address");
        ballAddressTag.setText(ballAddress);
        childTagList.add(ballAddressTag);

        // throw_radius is the caller's string, with no unit conversion or range check here.
        AlXmlTag throwRadiusTag = new AlXmlTag("throw_radius");
        throwRadiusTag.setText(throwRadius);
        childTagList.add(throwRadiusTag);



        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "ball", "jabber:moblove:ball:throw");
        ALXmlCreator.sendXmppRequest(xml);
    }



    /**
     * A get IQ with no children. setVoiceCallPrice writes to the same namespace extended with
     * ":set".
     */
    public static void getVoiceCallPriceList(){

        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "message", "jabber:iq:moblove:message:telprice");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A get IQ with no children on the organizations domain.
     */
    public static void requestOrgConfigInfo(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "organizations", "jabber:iq:organizations:conf");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A get IQ with no children on the groupchat domain.
     */
    public static void requestGroupChatList(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "groupchat", "jabber:moblove:groupchat:list");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Two text children: price_id, then voice_tel_lock, both passed as the caller's strings.
     */
    public static void setVoiceCallPrice(String price_id, String voice_tel_lock){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag price_idTag = new AlXmlTag("price_id");
        price_idTag.setText(price_id);
        childTagList.add(price_idTag);

        AlXmlTag voice_tel_lockTag = new AlXmlTag("voice_tel_lock");
        voice_tel_lockTag.setText(voice_tel_lock);
        childTagList.add(voice_tel_lockTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "message", "jabber:iq:moblove:message:telprice:set");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A get IQ with no children on the organizations domain.
     */
    public static void getHotOrgs(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "organizations", "jabber:iq:organizations:hot:org");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * The tag here is the lowercase "channelid". The tel requests below use "channelId", and XML
     * names are case-sensitive, so the two spellings are distinct tags.
     */
    public static void getTelInfo(String channelId){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag channelIdTag = new AlXmlTag("channelid");
        channelIdTag.setText(channelId);
        childTagList.add(channelIdTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "message", "jabber:iq:message:get:telinfo");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Sends three values taken from App instead of arguments: the app name, the current version
     * and the download source.
     */
    public static void getAppPraise() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag appnameTag = new AlXmlTag("appname");
        // The name is resolved through App.ctx, so App.ctx must be set before this runs. The text
        // follows the device locale like any Android string resource.
        appnameTag.setText(App.ctx.getString(R.string.app_name));
        childTagList.add(appnameTag);

        AlXmlTag versionTag = new AlXmlTag("version");
        versionTag.setText(App.curVersion);
        childTagList.add(versionTag);

        AlXmlTag downloadUrlTag = new AlXmlTag("downfrom");
        downloadUrlTag.setText(App.downLoadUrl);
        childTagList.add(downloadUrlTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "operation", "jabber:iq:goodpraise:pop");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A set IQ with one groupid child on the groupchat domain.
     */
    public static void exitGroup(String groupId) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag groupIdTag = new AlXmlTag("groupid");
        groupIdTag.setText(groupId);
        childTagList.add(groupIdTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "groupchat", "jabber:iq:plaza:groupchat:quit:group");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A get IQ with username and ball_id under the receive namespace. getThrowBall extends this
     * with a location and props_id under receive:get.
     */
    public static void pickThrowBall(String username, String ball_id) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);


        AlXmlTag ball_idTag = new AlXmlTag("ball_id");
        ball_idTag.setText(ball_id);
        childTagList.add(ball_idTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "ball", "jabber:moblove:ball:receive");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A get IQ with no children under the functions domain.
     */
    public static void getNewFindInfo() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "functions", "jabber:iq:discover:home");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * The local variable is idTag, but the tag is "props_type", carrying the caller's string
     * unchanged.
     */
    public static void getHeadWidgetSettingList(String props_type) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag idTag = new AlXmlTag("props_type");
        idTag.setText(props_type);
        childTagList.add(idTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "props", "jabber:iq:moblove:avartar:pendant:list");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A set IQ with two text children: props_name, then effective. It shares the pendant namespace
     * prefix with getHeadWidgetSettingList.
     */
    public static void setHeadWidget(String props_name, String effective) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag props_nameTag = new AlXmlTag("props_name");
        props_nameTag.setText(props_name);
        childTagList.add(props_nameTag);

        AlXmlTag effectiveTag = new AlXmlTag("effective");
        effectiveTag.setText(effective);
        childTagList.add(effectiveTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "props", "jabber:iq:moblove:avartar:pendant:effect");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * The tag name is camel-case "channelId", shared with telReceive, requestTimeOut and
     * telTimeOut.
     */
    public static void telEnd(String channelId){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usernameTag = new AlXmlTag("channelId");
        usernameTag.setText(channelId);
        childTagList.add(usernameTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "message", "jabber:iq:message:tel:end");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Sends channelId, then receive. The receive value is the caller's string, with no boolean
     * parsing here.
     */
    public static void telReceive(String channelId,String receive){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usernameTag = new AlXmlTag("channelId");
        usernameTag.setText(channelId);
        childTagList.add(usernameTag);

        AlXmlTag usernameTag1 = new AlXmlTag("receive");
        usernameTag1.setText(receive);
        childTagList.add(usernameTag1);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "message", "jabber:iq:message:tel:receive");
        ALXmlCreator.sendXmppRequest(xml);
    }


   /**
    * A set IQ with one channelId child under the request-timeout namespace.
    */
   public static void requestTimeOut(String channelId){
       List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

       AlXmlTag usernameTag = new AlXmlTag("channelId");
       usernameTag.setText(channelId);
       childTagList.add(usernameTag);

       AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "message", "jabber:iq:message:tel:request:timeout:back");
       ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Has the same single channelId child as requestTimeOut; only the namespace differs.
     */
    public static void telTimeOut(String channelId){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usernameTag = new AlXmlTag("channelId");
        usernameTag.setText(channelId);
        childTagList.add(usernameTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "message", "jabber:iq:message:tel:timeout:end:back");
        ALXmlCreator.sendXmppRequest(xml);
    }



    /**
     * Three camel-case text children in argument order: channelKey, toUser, telType.
     */
    public static void callPhone(String channelKey, String toUser,String telType){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag channelKeyTag = new AlXmlTag("channelKey");
        channelKeyTag.setText(channelKey);
        childTagList.add(channelKeyTag);

        AlXmlTag toUserTag = new AlXmlTag("toUser");
        toUserTag.setText(toUser);
        childTagList.add(toUserTag);

        AlXmlTag telTypeTag = new AlXmlTag("telType");
        telTypeTag.setText(telType);
        childTagList.add(telTypeTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "message", "jabber:iq:message:tel:request");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A get IQ with only a copilot child, under the car domain's buy-check namespace.
     */
    public static void checkFull(String copilot){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag copilotTag = new AlXmlTag("copilot");
        copilotTag.setText(copilot);
        childTagList.add(copilotTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "car", "jabber:moblove:car:buy:check");
        ALXmlCreator.sendXmppRequest(xml);
    }



    /**
     * Has the same two children as removeCopilot, usercar_id then copilot; only the namespace
     * ending set or del differs.
     */
    public static void addCopilot(String usercar_id,String copilot){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usercar_idTag = new AlXmlTag("usercar_id");
        usercar_idTag.setText(usercar_id);
        childTagList.add(usercar_idTag);

        AlXmlTag copilotTag = new AlXmlTag("copilot");
        copilotTag.setText(copilot);
        childTagList.add(copilotTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "car", "jabber:moblove:car:copilot:set");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Mirrors addCopilot exactly except for the del namespace.
     */
    public static void removeCopilot(String usercar_id,String copilot){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usercar_idTag = new AlXmlTag("usercar_id");
        usercar_idTag.setText(usercar_id);
        childTagList.add(usercar_idTag);

        AlXmlTag copilotTag = new AlXmlTag("copilot");
        copilotTag.setText(copilot);
        childTagList.add(copilotTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "car", "jabber:moblove:car:copilot:del");
        ALXmlCreator.sendXmppRequest(xml);
    }




    /**
     * Sends six text children in argument order: username, ball_id, lat, lng, address, props_id.
     * It is a get IQ under the receive:get namespace.
     */
    public static void getThrowBall(String username, String ball_id,String lat,String lng,String address,String props_id){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);

        AlXmlTag ball_idTag = new AlXmlTag("ball_id");
        ball_idTag.setText(ball_id);
        childTagList.add(ball_idTag);

        AlXmlTag latTag = new AlXmlTag("lat");
        latTag.setText(lat);
        childTagList.add(latTag);

        AlXmlTag lngTag = new AlXmlTag("lng");
        lngTag.setText(lng);
        childTagList.add(lngTag);


        AlXmlTag addressTag = new AlXmlTag("address");
        addressTag.setText(address);
        childTagList.add(addressTag);


        AlXmlTag props_idTag = new AlXmlTag("props_id");
        props_idTag.setText(props_id);
        childTagList.add(props_idTag);



        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "ball", "jabber:moblove:ball:receive:get");
        ALXmlCreator.sendXmppRequest(xml);
    }



    /**
     * A get IQ on the miyou domain with a single sex child holding the caller's string.
     */
    public static void miyouYiY(String sex){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag sexTag = new AlXmlTag("sex");
        sexTag.setText(sex);
        childTagList.add(sexTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "miyou", "jabber:iq:miyou:yaoyiyao");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A get IQ with one username child on the miyou domain.
     */
    public static void requestMiYouMiniVcard(String username){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "miyou", "jabber:iq:miyou:minivcard");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A set IQ with username, then status, both passed through as given.
     */
    public static void requestKeepAction(String username, String status){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();



        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);


        AlXmlTag statusTag = new AlXmlTag("status");
        statusTag.setText(status);
        childTagList.add(statusTag);


        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "miyou", "jabber:iq:miyou:keep");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A get IQ with no children on the vcard domain.
     */
    public static void requestPointRecommendSystemMsg(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard", "jabber:search:point:recommend:systemmsg");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Requests by groupid under a namespace ending in price:list.
     */
    public static void requestGroupChatPageInfo(String groupId){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag groupIdTag = new AlXmlTag("groupid");
        groupIdTag.setText(groupId);
        childTagList.add(groupIdTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "groupchat", "jabber:iq:plaza:groupchat:price:list");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Sends marryid, a gift element and plazarain. The gift name goes in a "name" attribute,
     * unlike the other two values.
     */
    public static void sendGiftRain(String marryid, String gift,String plazarain){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);


        AlXmlTag giftTag = new AlXmlTag("gift");
        // The gift element gets no text; its only content is this attribute.
        giftTag.setAtt("name",gift);
        childTagList.add(giftTag);



        AlXmlTag plazarainTag = new AlXmlTag("plazarain");
        plazarainTag.setText(plazarain);
        childTagList.add(plazarainTag);


        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "wedding", "jabber:moblove:wedding:giftrain");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A set IQ with marryid, then cover, on the marriage domain.
     */
    public static void uploadOurMarryHomeCover(String marryid, String cover){


        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);


        AlXmlTag coverTag = new AlXmlTag("cover");
        coverTag.setText(cover);
        childTagList.add(coverTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "marriage", "jabber:moblove:marriage:cover");
        ALXmlCreator.sendXmppRequest(xml);

    }

    /**
     * The int org type and page bounds become strings by concatenation. For example, (2, 0, 15)
     * gives org_type "2" and page start="0" count="15".
     */
    public static void getOrgList(int orgType,int pageStart,int pageCount){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag org_typeTag = new AlXmlTag("org_type");
        org_typeTag.setText(orgType+"");
        childTagList.add(org_typeTag);


        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", "" + pageStart);
        pageTag.setAtt("count", "" + pageCount);
        childTagList.add(pageTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "organizations", "jabber:iq:organizations:get:orglist");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * The namespace begins with organizations, but the domain passed is "vcard".
     */
    public static void getOrgRecommend(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard", "jabber:organizations:newuser:recommend");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A get IQ with one marryid child; requestWeddingOath and requestWeddingVenueData have the
     * same shape under other namespaces.
     */
    public static void requestWeddingPictures(String marryid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();


        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "marriage", "jabber:moblove:marriage:photo");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A marryid-only get IQ under the swear namespace.
     */
    public static void requestWeddingOath(String marryid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();


        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "marriage", "jabber:moblove:marriage:swear");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Same children as getMarriageCertificate, marryid then jid, but the namespace ends in
     * getcertificate.
     */
    public static void requestMarryCertificate(String marryid,String jid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);


        AlXmlTag jidTag = new AlXmlTag("jid");
        jidTag.setText(jid);
        childTagList.add(jidTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "marriage", "jabber:moblove:marriage:getcertificate");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A marryid-only get IQ under a namespace ending in filed:info.
     */
    public static void requestWeddingVenueData(String marryid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);



        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "marriage", "jabber:moblove:marriage:filed:info");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A get IQ with one orgid child on the organizations domain.
     */
    public static void getOrgActiveProgress(String orgid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag orgidTag = new AlXmlTag("orgid");
        orgidTag.setText(orgid);
        childTagList.add(orgidTag);



        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "organizations", "jabber:iq:organizations:active:redpacket:rain:info");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A marryid-only get IQ on the wedding domain.
     */
    public static void requestWeddingInteractiveGiftInfo(String marryid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);



        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "wedding", "jabber:moblove:wedding:gift:price");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * A get IQ with no children on the gift domain.
     */
    public static void getChatGiftAnimation(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();



        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "gift", "jabber:moblove:gift:chat:animation");
        ALXmlCreator.sendXmppRequest(xml);

    }

    /**
     * Sends type and platapp from the caller, then a flag tag always set to "extend".
     */
    public static void getShareDucument(String type,String platapp){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag typeTag = new AlXmlTag("type");
        typeTag.setText(type);
        childTagList.add(typeTag);


        AlXmlTag platappTag = new AlXmlTag("platapp");
        platappTag.setText(platapp);
        childTagList.add(platappTag);

        AlXmlTag flagTag = new AlXmlTag("flag");
        flagTag.setText("extend");
        childTagList.add(flagTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "systext", "jabber:moblove:description:words");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * The parameters are (orgid, packetid), but the children go out as packetid first, then orgid.
     * robRedPacket uses the same order.
     */
    public static void requestRedPacketDetail(String orgid,String packetid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag packetidTag = new AlXmlTag("packetid");
        packetidTag.setText(packetid);
        childTagList.add(packetidTag);

        AlXmlTag orgidTag = new AlXmlTag("orgid");
        orgidTag.setText(orgid);
        childTagList.add(orgidTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "redpacket", "jabber:iq:orgredpacket:redpacket:info");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Only marryid is sent, on the wedding domain.
     */
    public static void requestRedPacketRainAndSugarRainFreeCount(String marryId) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag idTag = new AlXmlTag("marryid");
        idTag.setText(marryId);
        childTagList.add(idTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "wedding", "jabber:moblove:marriage:rain:freecount");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Has the same two children and order as requestRedPacketDetail, packetid then orgid, under
     * the grab namespace. It is built with createGetIqXml.
     */
    public static void robRedPacket(String orgid,String packetid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag packetidTag = new AlXmlTag("packetid");
        packetidTag.setText(packetid);
        childTagList.add(packetidTag);

        AlXmlTag orgidTag = new AlXmlTag("orgid");
        orgidTag.setText(orgid);
        childTagList.add(orgidTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "redpacket", "jabber:iq:orgredpacket:redpacket:grab");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Paged get IQ; start and count are caller strings placed as page attributes.
     * getReceiveRedPacketRecord differs only in its namespace.
     */
    public static void getSendRedPacketRecord(String pageStart, String pageCount) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", pageStart);
        pageTag.setAtt("count", pageCount);
        childTagList.add(pageTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "redpacket", "jabber:iq:orgredpacket:redpacket:sendlist");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Mirrors getSendRedPacketRecord, under the grablist namespace.
     */
    public static void getReceiveRedPacketRecord(String pageStart, String pageCount) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", pageStart);
        pageTag.setAtt("count", pageCount);
        childTagList.add(pageTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "redpacket", "jabber:iq:orgredpacket:redpacket:grablist");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Five text children in argument order: type, count, amount, text, orgid. count and amount
     * stay strings, with no numeric check in this method.
     */
    public static void sendRedPacket(String type, String count, String amount,String text,String orgid) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag typeTag = new AlXmlTag("type");
        typeTag.setText(type);
        childTagList.add(typeTag);

        AlXmlTag countTag = new AlXmlTag("count");
        countTag.setText(count);
        childTagList.add(countTag);

        AlXmlTag amountTag = new AlXmlTag("amount");
        amountTag.setText(amount);
        childTagList.add(amountTag);

        AlXmlTag textTag = new AlXmlTag("text");
        textTag.setText(text);
        childTagList.add(textTag);

        AlXmlTag orgidTag = new AlXmlTag("orgid");
        orgidTag.setText(orgid);
        childTagList.add(orgidTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "redpacket", "jabber:iq:orgredpacket:redpacket:send");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A set IQ with orgid, then word, on the organizations domain.
     */
    public static void setOrgWelcomeSpeech(String orgid,String word){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag orgidTag = new AlXmlTag("orgid");
        orgidTag.setText(orgid);
        childTagList.add(orgidTag);

        AlXmlTag wordTag = new AlXmlTag("word");
        wordTag.setText(word);
        childTagList.add(wordTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "organizations", "jabber:iq:organizations:welcome:word");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Identifies the label by label_id, whereas addOrgLabel sends a label_name.
     */
    public static void deleteOrgLabel(String label_id){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag label_idTag = new AlXmlTag("label_id");
        label_idTag.setText(label_id);
        childTagList.add(label_idTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "organizations", "jabber:iq:organizations:del:label");
        ALXmlCreator.sendXmppRequest(xml);
    }
    /**
     * A get IQ with no children on the props domain.
     */
    public static void getVipInfo() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "props", "jabber:props:vipinfo");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A get IQ with no children on the props domain.
     */
    public static void reqChatgiftRecommend(){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "props", "jabber:iq:moblove:props:chatgift:recommend");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Sends marryid, then dynamic, as a set IQ under the lovezone delete namespace.
     */
    public static void deleteMarryPillowTalk(String marryid,String dynamic){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);

        AlXmlTag dynamicTag = new AlXmlTag("dynamic");
        dynamicTag.setText(dynamic);
        childTagList.add(dynamicTag);


        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "marriage", "jabber:moblove:marriage:lovezone:dynamic:del");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Two text children: jid, then groupid, on the groupchat domain.
     */
    public static void requestGroupMemberInfo(String jid, String groupId){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag jidTag = new AlXmlTag("jid");
        jidTag.setText(jid);
        childTagList.add(jidTag);

        AlXmlTag groupIdTag = new AlXmlTag("groupid");
        groupIdTag.setText(groupId);
        childTagList.add(groupIdTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "groupchat", "jabber:moblove:groupchat:data");
        ALXmlCreator.sendXmppRequest(xml);
    }

   /**
    * Paged get IQ on the marriage domain; start and count are strings set as page attributes.
    */
   public static void requestWeddingHallData(String start,String count){
       List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

       AlXmlTag pageTag = new AlXmlTag("page");
       pageTag.setAtt("start", start);
       pageTag.setAtt("count", count);
       childTagList.add(pageTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "marriage", "jabber:moblove:marriage:curweddings");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A marryid-only get IQ under a namespace ending in tujian:list.
     */
    public static void requestLoveRingListData(String marryid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "marriage", "jabber:moblove:marriage:tujian:list");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Combines a marryid child with a page element, so the paging applies within that marriage.
     * The domain is "marriagegifts".
     */
    public static void requestWeddingGiftList(String marryid, String start, String count) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);

        AlXmlTag pageTag = new AlXmlTag("page");
        pageTag.setAtt("start", start);
        pageTag.setAtt("count", count);
        childTagList.add(pageTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "marriagegifts", "jabber:iq:marriage:gifts:rank");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A set IQ on the favorites domain with one destuser child.
     */
    public static void reqGiveCoins(String destuser) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag destuserTag = new AlXmlTag("destuser");
        destuserTag.setText(destuser);
        childTagList.add(destuserTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "favorites", "jabber:iq:friends:give:coins");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A get IQ with one username child on the vcard domain.
     */
    public static void requestChatTwoMinNoReply(String username) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);


        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "vcard", "jabber:search:chat:recommend:user");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Pages by msgid and count sent as text children, not as attributes of a page element like the
     * other paged requests. Four children go in argument order.
     */
    public static void requestHistoryChatMsg(String marryid, String msgtype, String msgid, String count) {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag marryidTag = new AlXmlTag("marryid");
        marryidTag.setText(marryid);
        childTagList.add(marryidTag);

        AlXmlTag msgtypeTag = new AlXmlTag("msgtype");
        msgtypeTag.setText(msgtype);
        childTagList.add(msgtypeTag);

        AlXmlTag msgidTag = new AlXmlTag("msgid");
        msgidTag.setText(msgid);
        childTagList.add(msgidTag);

        AlXmlTag countTag = new AlXmlTag("count");
        countTag.setText(count);
        childTagList.add(countTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "wedding", "jabber:moblove:wedding:livemsg:list");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A get IQ with no children on the groupchat domain.
     */
    public static void requestGroupNum() {
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "groupchat", "jabber:moblove:groupchat:groups");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * The carId argument travels in a tag named "props_id".
     */
    public static void getCarIsBuy(String carId){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag carIdTag = new AlXmlTag("props_id");
        carIdTag.setText(carId);
        childTagList.add(carIdTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "car", "jabber:moblove:car:props:check");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A get IQ with one id child on the groupchat domain.
     */
    public static void requestGroupHomepage(String id){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag idTag = new AlXmlTag("id");
        idTag.setText(id);
        childTagList.add(idTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "groupchat", "jabber:moblove:groupchat:page");
        ALXmlCreator.sendXmppRequest(xml);
    }


    /**
     * Sends username, lat and lng, then a gps_isopen tag hard-coded to "true" whatever the device
     * state.
     */
    public static void getBallPool(String username, String lat, String lng){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag usernameTag = new AlXmlTag("username");
        usernameTag.setText(username);
        childTagList.add(usernameTag);

        AlXmlTag latTag = new AlXmlTag("lat");
        latTag.setText(lat);
        childTagList.add(latTag);

        AlXmlTag lngTag = new AlXmlTag("lng");
        lngTag.setText(lng);
        childTagList.add(lngTag);

        AlXmlTag GpsIsopenTag = new AlXmlTag("gps_isopen");
        GpsIsopenTag.setText("true");
        childTagList.add(GpsIsopenTag);

        AlXml xml = ALXmlCreator.createGetIqXml(childTagList, "ball", "jabber:moblove:ball:ballpool:get");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * A set IQ with one ball_id child under the userball delete namespace.
     */
    public static void deleteThrowBall(String ball_id){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag ball_idTag = new AlXmlTag("ball_id");
        ball_idTag.setText(ball_id);
        childTagList.add(ball_idTag);

        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, "ball", "jabber:moblove:userball:del");
        ALXmlCreator.sendXmppRequest(xml);
    }

    /**
     * Three text children: type, then game_id and room_id. The tag names use underscores though
     * the parameters do not.
     */
    public static void sendInvite(String type, String gameid, String roomid){
        List<AlXmlTag> childTagList = new ArrayList<AlXmlTag>();

        AlXmlTag typeTag = new AlXmlTag("type");
        typeTag.setText(type);
        childTagList.add(typeTag);


        AlXmlTag gameidTag = new AlXmlTag("game_id");
        gameidTag.setText(gameid);
        childTagList.add(gameidTag);

        AlXmlTag roomidTag = new AlXmlTag("room_id");
        roomidTag.setText(roomid);
        childTagList.add(roomidTag);

        // The domain is looked up from the namespace through XmppDomainConfigure instead of
        // written as a literal. Both occurrences of the namespace string must match.
        AlXml xml = ALXmlCreator.createSetIqXml(childTagList, XmppDomainConfigure.getALXmppDomainConfig().getDomainByNameSpace("jabber:moblove:share:done"), "jabber:moblove:share:done");
        ALXmlCreator.sendXmppRequest(xml);

    }


}
