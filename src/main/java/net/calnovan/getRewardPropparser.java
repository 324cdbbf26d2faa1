/*
 * Parses an IQ reply listing reward-prop file ids and posts the outcome as a
 * GetRewardProparerEvent on the default EventBus. parseIQPackage resets the list and event, then
 * parseXml drives the process* callbacks. Inside a result, the text of each fileid element is read
 * at its start tag and added to the list at its end tag; an error element's code attribute becomes
 * the event code. When the document ends, the collected list is attached to the event and posted.
 */
package net.calnovan;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.dalrira.event.GetRewardProparerEvent;
import net.welvelix.parser.iq.BaseIQParser2;
import net.welvelix.parser.iq.IQParseEventHandler;

/**
 * 获取奖励道具的解析类
 */
public class getRewardPropparser extends BaseIQParser2 implements IQParseEventHandler.IQXmlParseEventCallback{

    /**
     * Replaced at each parseIQPackage call, so this initial value is only used if callbacks run
     * before parsing.
     */
    GetRewardProparerEvent retunEvent=new GetRewardProparerEvent();
    /**
     * Holds the text of the current fileid between its start and end tags.
     */
    String fileId;
    ArrayList<String> fileIdList;
    @Override
    public void parseIQPackage(IQ packet, String domain, XmppEventListener2 listener) throws Exception {
        this.listener=listener;
        fileIdList=new ArrayList<String>();
        // A fresh event per packet keeps an already-posted event from being changed by the next
        // parse.
        retunEvent=new GetRewardProparerEvent();
        parseXml(packet, domain, this);
    }

    @Override
    public void processStartDocument() {
        
    }

    @Override
    public void processEndDocument() {
        retunEvent.fielidList=fileIdList;
        // Posted once per document, carrying every fileid collected, or an empty list if there
        // were none.
        EventBus.getDefault().post(retunEvent);
    }

    @Override
    public void processEndTag(String tag) {
        if("fileid".equals(tag))
        {
            // Adds whatever fileId last held; its text was read when the start tag was handled.
            fileIdList.add(fileId);
        }
    }

    @Override
    public void processGetStartTag(String tag) {
        
    }

    @Override
    public void processSetStartTag(String tag) {
        
    }

    @Override
    public void processResultStartTag(String tag) {
        if("fileid".equals(tag))
        {
            fileId=readElementText();
        
        }
        
    }

    @Override
    public void processErrorStartTag(String tag) {
        String item = tag;
        switch (item) {
        case "error":
            // Integer.parseInt throws NumberFormatException if the code attribute is missing or
            // not numeric.
            retunEvent.code=Integer.parseInt(getAttValue("code"));
            break;
    
        default:
            break;
        }
    }

}
