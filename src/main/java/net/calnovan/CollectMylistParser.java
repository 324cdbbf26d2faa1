/*
 * Builds a CollectMylist of collected messages from one IQ packet and posts it on the default
 * EventBus when the document ends. parseIQPackage creates a new list object before parsing. The
 * items element supplies the more flag, and each item element appends one entry built from its
 * attributes. The list is posted even when the reply is an error, since the error handler records
 * nothing.
 */
package net.calnovan;

import com.elvavan.cnmeach.module.chat.fav.CollectMylist;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

public class CollectMylistParser  extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback {
    @Override
    public void parseIQPackage(IQ iq, String from, XmppEventListener2 callback)throws Exception{
        responseCode = 0;
        listener = callback;
        mylist = new CollectMylist();
        parseXml(iq, from,this);
    }


    CollectMylist mylist=new CollectMylist();

    @Override
    protected void dispatchEvent() {
        super.dispatchEvent();
        EventBus.getDefault().post(mylist);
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
    public void processSetStartTag(String tag) {

    }

    @Override
    public void processResultStartTag(String tag) {
        switch (tag) {
            case "items":
                // Relies on CollectMylist providing a non-null items object, as it is used
                // directly here.
                mylist.getItems().setMore(getAttValue("more"));
                break;
            case "item":
                // Entries are appended to the list returned by getItem in document order. Every
                // field is kept as the attribute's raw string, including dateline and timelen.
                List<CollectMylist.Items.Item> item = mylist.getItems().getItem();
                CollectMylist.Items.Item setitem = new CollectMylist.Items.Item();
                setitem.setAvatar(getAttValue("avatar"));
                setitem.setBody(getAttValue("body"));
                setitem.setDateline(getAttValue("dateline"));
                setitem.setFileid(getAttValue("fileid"));
                setitem.setFrom(getAttValue("from"));
                setitem.setId(getAttValue("id"));
                setitem.setNick(getAttValue("nick"));
                setitem.setTimelen(getAttValue("timelen"));
                setitem.setType(getAttValue("type"));
                item.add(setitem);
                break;
        }
    }

    @Override
    public void processEndTag(String tag) {

    }

    @Override
    public void processErrorStartTag(String tag) {
        switch (tag) {
            case "error":
                break;
        }
    }
}
